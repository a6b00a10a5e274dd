/*
 * Holds three message strings as compile-time constants in a companion object, so callers read
 * them as ResponseMessages.NAME without an instance.
 */
package com.selmetro.signalmessenger.netutils.responses

class ResponseMessages {
    companion object {
        const val UNBLOCK_SUCCESS_MSG = "successfully unblocked"
        const val BLOCK_SUCCESS_MSG = "successfully blocked"
        const val USER_PREFERENCE_UPDATE_SUCCESS_MSG = "User preferences updated successfully"
    }
}
