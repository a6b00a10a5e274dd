package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * Unlike GroupInfoResponseSuccess, the "success" body here is declared non-null.
 */
data class GroupInfoResponseV2(
    @c_2("success")
    val groupInfoResponseV2Success: GroupInfoResponseV2Success
)
