/*
 * Takes a snapshot of a finished call from a CallSession in the init block. It copies the token,
 * timing, counts, flags, room key, media type and status text into read-only fields. Only
 * callStatus, conversation, conversationThread and isHandled can change afterwards, so callers
 * fill in the outcome and the linked records after construction. isMissedCall is derived from
 * callStatus each time it is read. toString prints the stored fields except isVideoCall and
 * isHandled.
 */
package app.call.session

import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.ui.framework.models.CallStatus

class CallEndMetaData(callingSession: CallSession, ownerId: String) {

    val messageId: String?
    val callStartTime: Long
    val callEndTime: Long
    val isGroupCall: Boolean
    val maxParticipantJoined: Int
    val isAccepted: Boolean
    val isDeclined: Boolean
    val roomId: String?
    val isNobodyJoined: Boolean
    val alwaysOn: Boolean?
    val endCause: String
    /**
     * Starts as None, so isMissedCall stays false until a caller assigns Missed.
     */
    var callStatus: CallStatus = CallStatus.None
    var conversation: Conversation? = null
    var conversationThread: ConversationThread? = null
    var isHandled: Boolean
    val isVideoCall: Boolean

    val isMissedCall: Boolean
        get() = callStatus == CallStatus.Missed

    /**
     * Runs once, so later changes to the session do not show up in these fields.
     */
    init {
        this.messageId = callingSession.reconnectToken
        this.callStartTime = callingSession.callStartTime
        this.callEndTime = callingSession.lastUpdateTime
        this.isGroupCall = callingSession.isHost
        this.maxParticipantJoined = callingSession.visibleCount
        this.isAccepted = callingSession.cameraOn
        this.isDeclined = callingSession.sharingAllowed
        this.roomId = callingSession.sessionKey
        // Computed once with the ownerId passed to the constructor and never re-evaluated.
        this.isNobodyJoined = callingSession.allOthersAwaiting(ownerId)
        // True only when mediaType equals CallType.VIDEO; any other value gives false.
        this.isVideoCall = callingSession.mediaType == CallType.VIDEO
        this.alwaysOn = callingSession.ownerAudioOverride
        this.endCause = callingSession.statusText
        this.isHandled = callingSession.declined
    }

    override fun toString(): String {
        return "CallEndMetaData(" +
                "messageId=$messageId," +
                " callStartTime=$callStartTime," +
                " callEndTime=$callEndTime," +
                " initiator=$isGroupCall," +
                " maxParticipantJoined=$maxParticipantJoined," +
                " isAccepted=$isAccepted," +
                " isDeclined=$isDeclined," +
                " roomId=$roomId," +
                " isNobodyJoined=$isNobodyJoined," +
                " alwaysOn=$alwaysOn," +
                " endCause='$endCause'," +
                " callStatus=$callStatus," +
                " callConversation=$conversation," +
                " callConversationThread=$conversationThread" +
                ")"
    }
}
