package app.relay

import android.content.SharedPreferences
import app.auth.PreferenceStorage
import app.media.util.MediaUtils
import callback.RelayCallback
import com.google.gson.Gson
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.ui.viewmodels.NewChatViewModel
import com.selmetro.signalmessenger.webhooks.relay.RelayContact
import com.selmetro.signalmessenger.webhooks.relay.RelayMessageType
import com.selmetro.signalmessenger.webhooks.relay.model.RelayContactConv
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import listener.RelayListener
import time.TimeSource

class RelayWebHook internal constructor(
    val app: MyApp,
    val chatViewModel: NewChatViewModel,
    val storage: PreferenceStorage,
    val callbacks: RelayWorkScheduler,
    val prefs: SharedPreferences,
    val scope2: CoroutineScope,
) : RelayListener {

    var listener: RelayCallback? = null
    var pending = false

    companion object {
        const val RELAY_ENABLED_KEY = "relay_enabled"
    }


    /**
     * Collects all non-owner users as relay contacts and publishes them as JSON
     * to the relay live downstream topic through the given callback.
     */
    fun sendRelayContacts(userId: String, relayMessageType: RelayMessageType, requestId: String,
                          from: String, callback: RelayCallback?,) {
        // Runs on scope2, so this returns before the list is built or published.
        scope2.launch {
            val uid = userId
            val groups = arrayListOf<String>()

            val userList: List<User> = threadStore.getUsersList()
            val contactList : MutableList<RelayContact> = ArrayList()
            // An empty user list still publishes a conversation, with an empty contact list.
            if(userList != null && userList.isNotEmpty()){
                for (user in userList) {
                    // Owner entries are skipped, so only other users are sent.
                    if(!user.getOwner()){
                        // Null id, name, number, picture and link id are sent as empty strings.
                        // Blocked and muted are true only when stored as 1.
                        contactList.add(RelayContact(
                            if(user.getUserId() != null) user.getUserId() else "",
                            if (user.getName() != null) user.getName(
                            ) else "",
                            if (user.getNumber() != null) user.getNumber(
                            ) else "",
                            if (user.getPicture() != null) user.getPicture() else "",
                            user.getCreatedAt(),
                            user.getModifiedAt(),
                            user.getBlocked() == 1,
                            user.getMuted() == 1,
                            false,
                            false,
                            user.getHasInContact(),
                            user.getServerName(),
                            user.getSignedUp(),
                            if (user.getLinkId() != null) user.getLinkId() else ""
                        ))
                    }
                }
            }
            // The groups list is always empty here; contacts travel in the last argument.
            val conversation = RelayContactConv(from,
                relayMessageType,
                requestId,
                uid,
                groups,
                TimeSource.currentTime(),
                0,
                1,
                "",
                "",
                null,
                0,
                "",
                0,
                0,
                0,
                "",
                "",
                "android_" + MediaUtils.getAppVersionName(app.getApplicationContext()),
                ArrayList(),
                contactList)

            if(callback != null){
                // The topic uses the stored user id, not the userId argument. For a stored id of
                // 42 it is "communicator/0/42/relay/live_downstream".
                callback.publish(
                    from,
                    "communicator/0/" + storage.getUserId() + "/relay/live_downstream",
                    Gson().toJson(conversation),
                    1,
                    false,
                    true
                )
            }
        }
    }

    /**
     * Inner so that it can clear the enclosing pending flag.
     */
    inner class CallbackRunnable(val callback: RelayCallback?) : Runnable {

        override fun run() {
            // Cleared before notifying, so the callback always receives false.
            pending = false
            if (callback != null) {
                callback.onStatusChanged(pending)
            }
        }
    }
}
