/*
 * Serializable description of an outgoing call in a conversation thread, with helpers that treat a
 * group thread or more than two users as a group call.
 */
package app.calls

import android.text.TextUtils
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.google.gson.annotations.SerializedName

data class OutgoingCallInfo(
    @SerializedName("threadId")
    var threadId: Long,
    @SerializedName("thread")
    var thread: ConversationThread,
    @SerializedName("userIds")
    var userIds: List<Long>,
    @SerializedName("roomAlwaysOn")
    var roomAlwaysOn: Boolean,
    var roomId: String? = null,
) {
    fun getNonEmptyGroupId(): String? {
        return if (TextUtils.isEmpty(thread.groupId)) {
            null
        } else {
            thread.groupId
        }
    }

    /**
     * A null or zero-length groupId counts as no group. For example, two userIds with no group
     * give null, and three give 7.
     */
    fun getMaxParticipants(): Int? {
        return when {
            userIds.size > 2 -> 7
            getNonEmptyGroupId() != null -> 7
            else -> null
        }
    }
}
