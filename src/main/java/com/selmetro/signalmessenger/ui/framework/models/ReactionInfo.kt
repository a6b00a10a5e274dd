package com.selmetro.signalmessenger.ui.framework.models

import android.os.Parcelable

import d5.i_2

import kotlinx.parcelize.Parcelize

/**
 * Modal for maintaining reaction info.
 */
@Parcelize data class ReactionInfo(
    @i_2(name = "text") var text: String?,
    @i_2(name = "is_self") var isSelf: Int,
    @i_2(name = "message_id") var messageid: String,
    @i_2(name = "source_message_id") var sourceMessageId: String,
    @i_2(name = "name") var senderName: String?,
    @i_2(name = "picture") var profilePic: String?
) : Parcelable
