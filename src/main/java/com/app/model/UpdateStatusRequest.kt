package com.app.model

/** Body of the account status update (AccountService.updateStatu). */
class UpdateStatusRequest

/** data of the account status update reply. */
class UpdateStatusResponse
