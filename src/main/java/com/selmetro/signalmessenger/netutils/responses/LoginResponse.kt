/*
 * Reads the login reply; with no SerializedName, the JSON key is verify_token.
 */
package com.selmetro.signalmessenger.netutils.responses

data class LoginResponse(
    val verify_token: String
)
