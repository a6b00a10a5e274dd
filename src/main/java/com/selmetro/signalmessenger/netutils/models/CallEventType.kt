/*
 * Tags how a participant's presence changed; CallStatusEvent treats LEFT as departed.
 */
package com.selmetro.signalmessenger.netutils.models

enum class CallEventType {
    INITIAL,
    ADDED,
    LEFT
}
