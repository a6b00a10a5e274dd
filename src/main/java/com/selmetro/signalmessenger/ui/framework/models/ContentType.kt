/*
 * Kinds of message content, with Default, Error and Unsupported as their own values.
 */
package com.selmetro.signalmessenger.ui.framework.models

enum class ContentType {
    File,
    Document,
    Image,
    Camera,
    Video,
    Audio,
    Voice,
    Text,
    Contact,
    Location,
    WebLink,
    UnknownContact,
    Call,
    Giphy,
    Reaction,
    Default,
    Error,
    Unsupported,
    /**
     * This is the only constant that overrides toString, so it prints as System Message while name
     * still returns SystemMessage.
     */
    SystemMessage{
        override fun toString(): String {
            return "System Message"
        }
    }
}
