/*
 * Holds one conversation thread as a Room table row, including its group metadata, and makes it
 * Parcelable so it can be passed through Android Parcels. The primary constructor lists every
 * column. The secondary constructor fills neutral defaults from just a name, a picture and user
 * ids. writeToParcel and Creator.createFromParcel must handle the fields in exactly the same
 * order, because a Parcel has no field names, only a sequence of values. The companion supplies
 * the status-flag constants used as defaults and the CREATOR field.
 */
package com.selmetro.signalmessenger.database.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "conversation_thread", indices = [Index(value = ["members", "group_id"])])
data class ConversationThread(
    @PrimaryKey(autoGenerate = true)
    var id: Long,
    @ColumnInfo(name = "created_at")
    var createdAt: Long,
    @ColumnInfo(name = "modified_at")
    var modifiedAt: Long,
    @ColumnInfo(name = "name")
    var name: String?,
    @ColumnInfo(name = "group_info")
    var groupInformation: String?,
    @ColumnInfo(name = "group_announcement")
    var groupAnnouncement: String?,
    @ColumnInfo(name = "picture")
    var picture: String?,
    @ColumnInfo(name = "members")
    var userIds: List<Long>,
    @ColumnInfo(name = "group_id")
    var groupId: String,
    @ColumnInfo(name = "message_id")
    var messageId: String,
    @ColumnInfo(name = "group_admin")
    var groupOwner: String,
    @ColumnInfo(name = "group_co_admins")
    var groupAdmins: List<String>,
    @ColumnInfo(name = "group_members_userId")
    var groupMembersUserId: List<String>,
    @ColumnInfo(name = "group_banned_members")
    var groupBannedMembers: List<String>,
    @ColumnInfo(name = "isArchived")
    var isArchived: Int = UNARCHIVED,
    @ColumnInfo(name = "isDeleted")
    var isDeleted: Int = NOT_REMOVED,
    @ColumnInfo(name = "isPinned")
    var isPinned: Int = UNARCHIVED,
    @ColumnInfo(name = "isRemoved")
    var isRemoved: Int = NOT_REMOVED,
    @ColumnInfo(name = "showNotification")
    var showNotification: Int = NOTIFICATION_STATE_SHOWING,
    @ColumnInfo(name = "last_msg_update_time")
    var lastMsgUpdateTime: Long,
    @ColumnInfo(name = "group_category")
    var groupCategory: String? = "",
    @ColumnInfo(name = "custom_data")
    var customData: String? = "",
    @ColumnInfo(name = "member_count", defaultValue = "0")
    var memberCount: Int = 0,
    @ColumnInfo(name = "join_url_id", defaultValue = "")
    var joinUrlId: String = "",
    @ColumnInfo(name = "group_version", defaultValue = "0")
    var groupVersion: Long = 0,
    @ColumnInfo(name = "message_thread_id")
    var messageThreadId: String? = null,
    @ColumnInfo(name = "parent_message_id")
    var parentMessageId: String? = null,
    @ColumnInfo(name = "root_thread_id")
    var rootThreadId: Long? = null,
    @ColumnInfo(name = "chat_thread_background_image_url")
    var chatThreadBackgroundImageUrl: String? = null,
    @ColumnInfo(name = "chat_thread_background_file_path")
    var chatThreadBackgroundFilePath: String? = null,
    @Ignore
    var unSeenCount: Int = 0,
    @Ignore
    var isCallRunning: Int = 0,
    @ColumnInfo(name = "message_restriction")
    var messageRestriction: String? = "",
    @ColumnInfo(name = "ack_enabled")
    var ackEnabled: Int = 1
) : Parcelable {

    // id 0 together with autoGenerate lets Room assign the key on insert. Timestamps start at 0,
    // non-null strings start empty, and every list starts empty, so the required non-null columns
    // always have values.
    constructor(
        name: String?,
        picture: String?,
        userIds: List<Long>,
        isArchived: Int = UNARCHIVED,
        isDeleted: Int = NOT_REMOVED,
        isPinned: Int = UNARCHIVED,
        isRemoved: Int = NOT_REMOVED,
        showNotification: Int = NOTIFICATION_STATE_SHOWING
    ) : this(
        id = 0, createdAt = 0, modifiedAt = 0, name = name, groupAnnouncement = "", groupOwner = "", picture = picture, userIds = userIds, groupId = "", messageId = "", groupAdmins = listOf(), groupBannedMembers = listOf(), groupInformation = "", groupMembersUserId = listOf(), isArchived = isArchived, isDeleted = isDeleted, isPinned = isPinned, isRemoved = isRemoved, showNotification = showNotification, lastMsgUpdateTime = 0
    )

    // Every write here is matched by a read in Creator.createFromParcel at the same position.
    // Inserting, removing or reordering a write without doing the same there shifts every later
    // value into the wrong field.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(createdAt)
        parcel.writeLong(modifiedAt)
        parcel.writeString(name)
        parcel.writeString(groupInformation)
        parcel.writeString(groupAnnouncement)
        parcel.writeString(picture)
        // The count is written before the longs, so the reader knows how many longs to consume.
        // For example, [7, 9] writes 2, then 7, then 9.
        parcel.writeInt(userIds.size)
        for (eachId in userIds) {
            parcel.writeLong(eachId)
        }
        // These three are non-null Strings, and the reader asserts them with !!. Writing a null
        // here would make the read fail.
        parcel.writeString(groupId)
        parcel.writeString(messageId)
        parcel.writeString(groupOwner)
        // Each list is written with writeStringList and read back with createStringArrayList,
        // which keeps both sides in the same format.
        parcel.writeStringList(groupAdmins)
        parcel.writeStringList(groupMembersUserId)
        parcel.writeStringList(groupBannedMembers)
        parcel.writeInt(isArchived)
        parcel.writeInt(isDeleted)
        parcel.writeInt(isPinned)
        parcel.writeInt(isRemoved)
        parcel.writeInt(showNotification)
        parcel.writeLong(lastMsgUpdateTime)
        parcel.writeString(groupCategory)
        parcel.writeString(customData)
        parcel.writeInt(memberCount)
        parcel.writeString(joinUrlId)
        parcel.writeLong(groupVersion)
        parcel.writeString(messageThreadId)
        parcel.writeString(parentMessageId)
        // A leading flag tells whether a root thread id follows
        rootThreadId.let { rootId ->
            if (rootId == null) {
                parcel.writeInt(0)
            } else {
                // For example, a rootThreadId of 42 writes 1 and then 42, while null writes only
                // 0. The reader checks the flag before it tries to read a long.
                parcel.writeInt(1)
                parcel.writeLong(rootId)
            }
        }
        parcel.writeString(chatThreadBackgroundImageUrl)
        parcel.writeString(chatThreadBackgroundFilePath)
        // These fields are not Room columns, but they still travel through the parcel, so a thread
        // received from a Parcel keeps them.
        parcel.writeInt(unSeenCount)
        parcel.writeInt(isCallRunning)
        parcel.writeString(messageRestriction)
        parcel.writeInt(ackEnabled)
    }

    // 0 means the parcel carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Arguments are passed by position to the primary constructor. Their order must therefore
    // match both the constructor's parameter list and the write order in writeToParcel.
    class Creator : Parcelable.Creator<ConversationThread> {
        override fun createFromParcel(parcel: Parcel): ConversationThread = ConversationThread(
            parcel.readLong(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt().let { size ->
                ArrayList<Long>(size).apply {
                    // The list is preallocated with the count read just before it. For example, a
                    // count of 2 reads exactly two longs, and a count of 0 reads none and yields
                    // an empty list.
                    repeat(size) { add(parcel.readLong()) }
                }
            },
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.createStringArrayList()!!,
            parcel.createStringArrayList()!!,
            parcel.createStringArrayList()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt().let { hasValue ->
                if (hasValue == 0) null else parcel.readLong()
            },
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
        )

        /**
         * newArray returns a null-filled array of the requested size, which the Parcel machinery
         * then populates.
         */
        override fun newArray(size: Int): Array<ConversationThread?> = arrayOfNulls(size)
    }

    companion object {
        const val ALL = Integer.MAX_VALUE
        /**
         * ARCHIVED and UNARCHIVED are the values for isArchived, and UNARCHIVED is also the
         * default for isPinned.
         */
        const val ARCHIVED = 1
        const val UNARCHIVED = 0
        /**
         * REMOVED and NOT_REMOVED are the values used for isDeleted and isRemoved.
         */
        const val REMOVED = 1
        const val NOT_REMOVED = 0
        /**
         * NOTIFICATION_STATE_SHOWING and NOTIFICATION_STATE_IGNORING are the values for
         * showNotification, and new threads default to showing.
         */
        const val NOTIFICATION_STATE_SHOWING = 1
        const val NOTIFICATION_STATE_IGNORING = 0

        @JvmField
        val CREATOR: Parcelable.Creator<ConversationThread> = Creator()
    }
}
