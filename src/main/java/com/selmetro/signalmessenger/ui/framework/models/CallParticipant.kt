/*
 * Pairs a call participant's user id with a user type and can express both as an org.json object.
 */
package com.selmetro.signalmessenger.ui.framework.models

import org.json.JSONObject

data class CallParticipant(
    val userId: String,
    val userType: USER_TYPE
) {
    /**
     * Builds a new JSONObject with exactly the keys userId and userType.
     */
    fun toJson(): JSONObject = JSONObject().also {
        it.put("userId", userId)
        it.put("userType", userType)
    }
}
