/*
 * Groups a message's dispatch state, read count and incoming status code.
 */
package com.selmetro.signalmessenger.ui.framework.models

data class QuotesInfo(var dispatchState: DispatchState,
var readCount: Int,
var imcomingMessageStatus: Int)
