package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * The property is named response but tagged "success", so the tag and the Kotlin name differ.
 */
data class MessageSequenceSuccess(@c_2("success") val response: MessageSequenceResponse
)
