/*
 * Call states and outcomes; CallContentJson starts its status at Started.
 */
package com.selmetro.signalmessenger.ui.framework.models

enum class CallStatus {
    Incoming,
    OutGoing,
    Pending,
    Started,
    Ended,
    None,
    Unanswered,
    Declined,
    JoinedInOtherDevice,
    Missed, origin_desktop
}
