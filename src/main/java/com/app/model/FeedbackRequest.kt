/*
 * Mutable holder filled field by field; each text field starts null and feedbackType starts at 0.
 */
package com.app.model

/** Body of the feedback submission. */
class FeedbackRequest {
    var appSource: String? = null
    var appVersion: String? = null
    var deviceId: String? = null
    var content: String? = null
    var contactInformation: String? = null
    var feedbackType: Int = 0
}
