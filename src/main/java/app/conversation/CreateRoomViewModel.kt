/*
 * Creates a new call room and saves outgoing Message objects as Conversation rows. createRoom
 * picks a random UUID, records a CallSession for the owner in roomRequest and returns the LiveData
 * from CallServiceHelper as it is. saveMessageAsConversation runs on ioCoroutineScope, skips
 * message ids that are already stored, copies the message fields onto a Conversation, gets its
 * order from ChatHelper and saves it. Both methods read the owner's id or link id from the base
 * class's storage.
 */
package app.conversation

import android.app.Application
import androidx.lifecycle.LiveData
import app.call.CallServiceHelper
import app.call.session.CallSession
import app.call.status.ChatHelper
import app.calls2.ConversationManager
import app.calls2.UserRepository
import app.logging.FileLogger
import time.TimeSource
import com.google.gson.Gson
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.netutils.responses.CreateRoomResponse
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.ui.framework.models.DispatchState
import com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus
import com.selmetro.signalmessenger.ui.framework.models.Message
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.UUID

class CreateRoomViewModel(val app: Application): BaseAndroidViewModel(app) {

    /**
     * Stays null until createRoom runs; each call replaces it.
     */
    var roomRequest: CallSession? = null


    val roomRepository by lazy {
        CallServiceHelper(app as MyApp)
    }

    private val conversationDao by lazy {
        ConversationManager((app as MyApp).database)
    }

    private val messageHelper by lazy {
        UserRepository(
            app,
            (app as MyApp).database
        )
    }


    private fun generateRoomId():String {
        // A new random id per call, so calling createRoom twice asks for two separate rooms.
        return UUID.randomUUID().toString()
    }

    fun createRoom(): LiveData<Resource<CreateRoomResponse>>{
        val roomId = generateRoomId()
        roomRequest = CallSession(true, storage.ownerId)
        return roomRepository.createRoom(roomId,null,null,7,true)
    }

    fun saveMessageAsConversation(thread: com.selmetro.signalmessenger.database.entities.ConversationThread,
                                  message: Message
    ): Job {

        return ioCoroutineScope.launch {
            FileLogger.d(TAG, "saving message")

            // If a conversation with this message id already exists nothing is saved, so saving
            // the same message again does nothing.
            val existingMsg = conversationDao.getConversationByMsgId(message.messageId)
            if (existingMsg == null) {

                val conversation: Conversation = Conversation(
                    thread.id,
                    message.senderId,
                    message.messageId,
                    message.messageText, "")


                conversation.fromUserLinkId = (storage.ownerLinkId)

                // The boolean is stored as an int: 1 for hidden, 0 otherwise.
                conversation.isHidden = if (message.isHiddenMessage()) 1 else 0
                conversation.contentType = (message.contentType.toString())
                // Content and quote are turned into JSON only when present; otherwise those fields
                // keep their defaults.
                if (message.contentJson != null)
                    conversation.contentJson = Gson().toJson(message.contentJson)

                if (message.quoteJson != null)
                    conversation.quoteJson = (Gson().toJson(message.quoteJson))


                conversation.quoteLocalThumbUrl = (message.quoteThumbUrl)


                conversation.headerIconStr = (message.headerIcon)


                conversation.headerText = (message.headerText)


                conversation.status = (getStatusCode(message.dispatchState))
                // Pending is only the default; a non-null contentAsyncStatus on the message
                // overwrites it below.
                conversation.contentAsyncStatus = (FileAsyncStatus.Pending.toString())
                if (message.contentJson?.contentUrl != null) {
                    // The single URL is stored as a one-element JSON array, for example a
                    // contentUrl "a.jpg" becomes ["a.jpg"].
                    conversation.localContentUrls = (Gson().toJson(listOf(message.contentJson?.contentUrl!!)))
                }
                if (message.contentJson?.thumbUrl != null) {
                    conversation.localThumbUrls = (Gson().toJson(listOf(message.contentJson?.thumbUrl!!)))
                }

                if (message.contentAsyncStatus != null) {
                    conversation.contentAsyncStatus = (message.contentAsyncStatus.toString())
                }


                // One timestamp is used both for ordering and for the two time arguments of
                // saveIncomingMessage.
                val time = TimeSource.now()
                val assignedConversation = ChatHelper.assignMessageOrder(app.applicationContext,
                    time, conversation
                )
                // Set again on the object returned by assignMessageOrder, because that object is
                // the one that gets saved.
                assignedConversation.fromUserLinkId = storage.ownerLinkId

                conversationDao.saveIncomingMessage(assignedConversation, time,time)
                FileLogger.log(
                    TAG,
                    "saved message !id:" + conversation.messageId
                )
            }

        }
    }

    // Only cached messages get a non-zero status code
    private fun getStatusCode(state: DispatchState): Int {
        // For example, DispatchState.Cached returns 6, and every other state goes through the
        // empty else and returns 0.
        var statusCode = 0

        when (state) {
            DispatchState.Cached -> {
                statusCode = 6
            }

            else -> {}
        }

        return statusCode
    }

    companion object {
        const val TAG = "CreateRoomViewModel"
    }
}
