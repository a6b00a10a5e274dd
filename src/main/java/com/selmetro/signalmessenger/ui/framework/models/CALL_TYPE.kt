/*
 * Call direction with exactly two values; CallContentJson defaults to INCOMING.
 */
package com.selmetro.signalmessenger.ui.framework.models

enum class CALL_TYPE {
    INCOMING,
    OUTGOING
}
