package com.selmetro.signalmessenger.ui.framework.models

import android.os.Parcelable

import androidx.room.ColumnInfo

import kotlinx.parcelize.Parcelize

/**
 * Modal for maintaining reaction info.
 */
@Parcelize data class ReactionInfo(
    @ColumnInfo(name = "text") var text: String?,
    @ColumnInfo(name = "is_self") var isSelf: Int,
    @ColumnInfo(name = "message_id") var messageid: String,
    @ColumnInfo(name = "source_message_id") var sourceMessageId: String,
    @ColumnInfo(name = "name") var senderName: String?,
    @ColumnInfo(name = "picture") var profilePic: String?
) : Parcelable
