/*
 * Defines two string status constants; ERROR holds the value "failure".
 */
package com.selmetro.signalmessenger.netutils.models

class TranslationServiceStatus {
    companion object{
        const val SUCCESS = "success"
        const val ERROR = "failure"
    }
}
