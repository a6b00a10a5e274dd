package com.selmetro.signalmessenger.netutils.requests

import js.c_2

/**
 * Carries only the target id, which is required and non-null.
 */
data class UserBlockRequest(
    @c_2("target_id") val targetId: String
)
