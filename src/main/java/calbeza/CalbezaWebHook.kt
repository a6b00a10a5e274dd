/*
 * Listens for relay messages but acts only when a translation payload arrives; every other
 * listener callback is empty. The payload is parsed as JSON into a response object, then on a
 * background IO coroutine the profile video it describes is sent to the user service, and the
 * outcome is written to a local repository keyed by the profile URL. The repository and the
 * service are built lazily, so the app's database and network service are first touched when they
 * are needed. The subscription path is built from the owner id held in preference storage.
 */
package calbeza

import app.auth.PreferenceStorage
import app.calls2.ProfileVideoRepository
import com.google.gson.Gson
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.interfaces.UserService
import com.selmetro.signalmessenger.netutils.requests.ProfileVideo
import com.selmetro.signalmessenger.netutils.requests.UpdateProfileRequest
import com.selmetro.signalmessenger.webhooks.calbeza.model.CalbezaResponse
import com.selmetro.signalmessenger.webhooks.relay.RelayMessage
import com.selmetro.signalmessenger.webhooks.relay.RelayMessageType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.relay.RelayListener
import relay.RelayCallback

class CalbezaWebHook(private val myApp: MyApp) : RelayListener {

    /**
     * Despite its name, this holds the preference storage; the only value read from it is ownerId,
     * in getResponsePath.
     */
    private val relayClient: PreferenceStorage = myApp.persistenceStorage
    private val profileStoreLazy = lazy {
        ProfileVideoRepository(myApp.database)
    }
    private val userServiceLazy = lazy {
        myApp.networkService.createService(UserService::class.java) as UserService
    }
    /**
     * Work launched on this scope runs on the IO dispatcher, so onTranslationReceived returns
     * before the upload or the repository writes finish.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    private val profileStore: ProfileVideoRepository by profileStoreLazy
    private val userService: UserService by userServiceLazy

    /**
     * Linear scan that compares with isEqual rather than ==; it stops at the first match and
     * returns false for an empty list.
     */
    fun containsVideo(video: ProfileVideo, videos: List<ProfileVideo>): Boolean {
        for (v in videos) {
            if (v.isEqual(video)) {
                return true
            }
        }
        return false
    }

    override fun onConversationsDeleted(type: RelayMessageType, deletedConversations: List<String>) {

    }

    override fun onTranslationReceived(message: String, callback: RelayCallback?) {
        // Parsing runs on the caller's thread before launch, so a JSON syntax error is thrown to
        // the caller instead of being recorded as "failure" by the catch below.
        val response: CalbezaResponse = Gson().fromJson(message, CalbezaResponse::class.java)

        // Uploads the generated profile video and records the outcome; any failure is stored as "failure".
        scope.launch {
            try {
                // Only an exact "failure" status skips the network call; that record stores the
                // URL with no animations.
                if (response.status == "failure") {
                    profileStore.addProfileVideo(
                        response.profileUrl, "failure"
                    )
                    return@launch
                }

                val videoRequest = ProfileVideo(
                    response.profileUrl,
                    response.talkingAnimation,
                    response.idleAnimation,
                )

                // Null is passed for the first three constructor parameters, and the list holds
                // exactly one video.
                val sr = UpdateProfileRequest(
                    null, null, null,
                    profileVideos = listOf(videoRequest)
                )

                val profileUpdateResponse = userService.updateProfile(sr)

                // A null response, null profileVideos or an empty list all count as failure; a
                // response whose profileVideos is [] stores "failure".
                if (profileUpdateResponse?.profileVideos?.isNotEmpty() == true) {
                    // The status saved here comes from the incoming message, not from the profile
                    // update response.
                    profileStore.addProfileVideo(
                        response.profileUrl, response.status,
                        response.talkingAnimation, response.idleAnimation
                    )
                } else {
                    profileStore.addProfileVideo(
                        response.profileUrl, "failure"
                    )
                }
            } catch (e: Exception) {
                // Any exception from updateProfile or from the repository writes above ends here,
                // recording "failure" for the same URL before the stack trace is printed.
                profileStore.addProfileVideo(
                    response.profileUrl, "failure"
                )
                e.printStackTrace()
            }
        }
    }

    override fun onThreadUpdated(type: RelayMessageType, conversationThread: ConversationThread) {

    }

    override fun onPresenceChanged(
        from: String,
        conversationThreadId: String?,
        memberNumbers: String?,
        callback: RelayCallback?
    ) {

    }

    override fun onConversationChanged(type: RelayMessageType, conversation: Conversation) {

    }

    override fun onCleared() {

    }

    override fun onThreadRead(conversationThread: ConversationThread, count: Int?, callback: RelayCallback?) {

    }

    override fun onTypingChanged(from: String, isActive: Boolean, timestamp: Long, callback: RelayCallback?) {

    }

    override fun onSyncComplete(callback: RelayCallback?) {

    }

    override fun onConversationAdded(conversation: Conversation) {

    }

    override fun getListenerKey(): String? {
        return ""
    }

    override fun onMessageDelivered(conversation: Conversation, callback: RelayCallback?) {

    }

    override fun onRelayMessage(relayMessage: RelayMessage) {

    }

    override fun onConversationRemoved(conversation: Conversation, callback: RelayCallback?) {

    }

    // Relay topic on which face recognition results arrive for the current user.
    override fun getResponsePath(): String? {
        // ownerId is read on each call; with ownerId 42, the result is
        // communicator/0/42/calbeza/response.
        return "communicator/0/${relayClient.ownerId}/calbeza/response"
    }

    override fun onUserUpdated(type: RelayMessageType, user: User) {

    }

    override fun onConversationRead(conversation: Conversation) {

    }

    override fun onMessageAcked(messageId: String, callback: RelayCallback?) {

    }

    override fun onMessageEdited(conversation: Conversation, callback: RelayCallback?) {

    }

    override fun onPeerMessage(
        from: String,
        groupId: String?,
        conversationThreadId: String?,
        callback: RelayCallback?
    ) {

    }

    override fun translateIfNeeded(conversation: Conversation, callback: RelayCallback?) {

    }

    companion object {
        private const val TAG = "CalbezaWebHook"
    }

}
