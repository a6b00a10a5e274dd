package app.call

import androidx.lifecycle.MutableLiveData
import app.logging.FileLogger
import app.repository.ThreadRepoInterface
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.netutils.interfaces.CallNetworkService
import com.selmetro.signalmessenger.netutils.requests.SwitchToVideoCallRequest
import com.selmetro.signalmessenger.ui.framework.models.CallContentJson
import `is`.e_2

class CallServiceHelper(private val callNetworkService: CallNetworkService, private val threadRepository: ThreadRepoInterface) {

    /**
     * Does nothing when msgId is null or no conversation matches it. Only roomId and hasVideo are
     * overwritten; other fields are kept because the whole JSON is parsed and written back.
     */
    private suspend fun setRoomId(msgId: String?, roomId: String, hasVideo: Boolean) {
        val conversation: Conversation? = if (msgId != null) threadRepository.getConversationByMsgId(msgId) else null
        if (conversation != null) {
            val json = e_2().o(conversation.contentJson, CallContentJson::class.java)
            json.roomId = roomId
            json.hasVideo = hasVideo
            val contentJsonStr = e_2().D(json)
            // The in-memory conversation and the stored row get the same string, so the caller's
            // object stays in step with the store.
            conversation.contentJson = contentJsonStr
            threadRepository.updateMessageStatus(conversation.messageId, contentJsonStr)
        }
    }

    /**
     * Failures are never thrown to the caller; they are logged and reported by posting false to
     * result.
     */
    private suspend fun switchToVideo(callId: String, result: MutableLiveData<Boolean>) {
        try {
            val request = SwitchToVideoCallRequest(callId, callId, "video")
            callNetworkService.switchToVideoCall(request)
            result.o(true)
        } catch (e: Exception) {
            e.printStackTrace()
            FileLogger.printLog("switchToVideo :", "switchToVideo: error: ${e.message}")
            result.o(false)
        }
    }

    /**
     * Replaces maxParticipantJoined with the given value rather than keeping the larger one. A
     * missing conversation is skipped without a log entry.
     */
    private suspend fun setMaxParticipants(maxParticipants: Int, msgId: String) {
        FileLogger.printLog("admin_group_call :", "setMaxParticipants: updating msgId:$msgId with $maxParticipants")
        val conversation: Conversation? = threadRepository.getConversationByMsgId(msgId)
        if (conversation != null) {
            val json = e_2().o(conversation.contentJson, CallContentJson::class.java)
            json.maxParticipantJoined = maxParticipants
            val contentJsonStr = e_2().D(json)
            conversation.contentJson = contentJsonStr
            threadRepository.updateMessageStatus(conversation.messageId, contentJsonStr)
            FileLogger.printLog("admin_group_call :", "setMaxParticipants: updated msgId:$msgId with $maxParticipants")
        }
    }
}
