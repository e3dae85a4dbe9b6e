package com.app.model

/** Body of the account status update (AccountService.updateStatus). */
class UpdateStatusRequest

/** data of the account status update reply. */
class UpdateStatusResponse
