package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * Generic Success class
 *
 * @param <T> - Model type of the response
*/
data class SucceedResponse<T>(
    @c_2("success")
    var response: T?
)
