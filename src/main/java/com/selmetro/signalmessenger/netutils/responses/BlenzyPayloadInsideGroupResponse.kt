package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * The single blenzy property is non-null with no default value.
 */
data class BlenzyPayloadInsideGroupResponse(
    @c_2(value = "blenzy") val blenzy: Blenzy,
)
