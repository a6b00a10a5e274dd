/*
 * Carries a countdown's remaining minutes and seconds and a finished flag.
 */
package com.selmetro.signalmessenger.netutils.responses

data class CountDownModel(
        val minutes:Int,
        val seconds:Int,
        val finish:Boolean
)
