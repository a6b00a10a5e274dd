/*
 * Turns a call status into display text; the Java class name is fixed as CallStatusKt.
 */
@file:JvmName("CallStatusKt")

package com.selmetro.signalmessenger.ui.framework.models

fun getCallStatusText(callStatus: CallStatus?): String {
    if (callStatus == null) return ""
    // Null gives an empty string, and JoinedInOtherDevice gets a spaced label. Every other status
    // prints its enum name, so Missed gives Missed.
    return when (callStatus) {
        CallStatus.JoinedInOtherDevice -> "Joined in Other Device"
        else -> callStatus.toString()
    }
}
