/*
 * Defines three string status constants; ERROR holds the value "failure", not "error".
 */
package com.selmetro.signalmessenger.netutils.models

class ProfileVideoStatus {
    companion object {
        const val PENDING = "pending"
        const val SUCCESS = "success"
        const val ERROR = "failure"
    }
}
