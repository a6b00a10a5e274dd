package com.selmetro.signalmessenger.call.ui

import androidx.lifecycle.ViewModelProvider
import app.calling.CallingScreenViewModel

/**
 * Hands the room's share link (the screen's CallingScreenViewModel) to shareLink and returns its result.
 */
suspend fun CallingActivity.delayedCallStart() = shareLink(ViewModelProvider(this)[CallingScreenViewModel::class.java].getShareWebLink())
