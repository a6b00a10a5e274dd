/*
 * Holds one room identifier, which defaults to an empty string.
 */
package com.selmetro.signalmessenger.models

data class ContentJsonData(
        var roomId: String = ""
)
