package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * The default Config() itself fills all three sections, yet config can still be set to null.
 */
data class ConfigSuccess(
    @c_2(value = "config") var config: Config? = Config(),
)
