package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * group_id keeps its snake_case name, unlike camelCase fields in sibling types.
 */
data class CreateShareUrlSuccess(
        @c_2("id")
        val id:String,
        @c_2("ttl")
        val ttl:Int,
        @c_2("expiry")
        val expiry:Boolean,
        @c_2("group_id")
        val group_id:String,
)
