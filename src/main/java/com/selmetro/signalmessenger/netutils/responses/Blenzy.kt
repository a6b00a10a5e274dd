package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * Both properties lack defaults and are non-null, so every construction must supply them.
 */
data class Blenzy(
    @c_2(value = "world_id") val worldId: String,
    @c_2(value = "deleted") val deleted: Boolean,
)
