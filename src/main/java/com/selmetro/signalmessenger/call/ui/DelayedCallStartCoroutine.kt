package com.selmetro.signalmessenger.call.ui

/**
 * Hands the current callData.link to shareLink and returns its result.
 */
suspend fun CallingActivity.delayedCallStart() = shareLink(callData.link)
