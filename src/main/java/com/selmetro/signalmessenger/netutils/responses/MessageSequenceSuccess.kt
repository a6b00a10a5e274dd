/*
 * Gson model whose only property is read from the JSON "success" key.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

/**
 * The nested object is parsed as MessageSequenceResponse.
 */
data class MessageSequenceSuccess(@SerializedName("success") val response: MessageSequenceResponse
)
