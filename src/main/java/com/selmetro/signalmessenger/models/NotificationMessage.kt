/*
 * Carries one notification message's thread, sender, text, unread count and its attachment,
 * content and quote strings, and makes it Parcelable by hand. writeToParcel and the CREATOR's
 * createFromParcel must keep the same field order, because a Parcel is read back by position.
 */
package com.selmetro.signalmessenger.models

import android.os.Parcel
import android.os.Parcelable


data class NotificationMessage(
    val threadID: Long,
    val messageId: String,
    val messageSenderId: String,
    val messageSender: String,
    val messageText: String,
    val unreadCount: Int,
    var attachmentLink : String = "",
    var attachmentType: String = "",
    var contentJson : String = "",
    var quoteJson : String = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes fields in constructor order, so a new field must be added here and in
     * createFromParcel at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(threadID)
        parcel.writeString(messageId)
        parcel.writeString(messageSenderId)
        parcel.writeString(messageSender)
        parcel.writeString(messageText)
        parcel.writeInt(unreadCount)
        parcel.writeString(attachmentLink)
        parcel.writeString(attachmentType)
        parcel.writeString(contentJson)
        parcel.writeString(quoteJson)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android Parcelable framework looks
         * up by name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationMessage> =
            object : Parcelable.Creator<NotificationMessage> {
                // Each readString is asserted non-null, so a null string read from the parcel
                // throws NullPointerException.
                override fun createFromParcel(`in`: Parcel): NotificationMessage {
                    return NotificationMessage(
                        `in`.readLong(),
                        `in`.readString()!!,
                        `in`.readString()!!,
                        `in`.readString()!!,
                        `in`.readString()!!,
                        `in`.readInt(),
                        `in`.readString()!!,
                        `in`.readString()!!,
                        `in`.readString()!!,
                        `in`.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<NotificationMessage?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
