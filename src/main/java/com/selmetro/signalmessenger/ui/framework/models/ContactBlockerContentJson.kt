package com.selmetro.signalmessenger.ui.framework.models

/**
 * The unknown-contact notice (ContentType.UnknownContact): the sender's number and user id, and
 * whether that user is blocked now. The sender's name is the shared [name].
 */
class ContactBlockerContentJson : ContentJson() {
    var contactNumber: String = ""
    var userId: String = ""
    var blocked: Boolean = false
}
