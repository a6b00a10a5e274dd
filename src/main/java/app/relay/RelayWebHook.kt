package app.relay

import android.content.Context
import app.calls2.UserRepository
import app.logging.FileLogger
import app.media.util.MediaUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.models.MentionUser
import com.selmetro.signalmessenger.netutils.models.MessageDetails
import com.selmetro.signalmessenger.webhooks.relay.RelayContact
import com.selmetro.signalmessenger.webhooks.relay.RelayMessageType
import com.selmetro.signalmessenger.webhooks.relay.model.RelayContactConv
import com.selmetro.signalmessenger.webhooks.relay.model.RelayInboxConv
import mqtt.RelayCallback
import time.TimeSource
import java.util.ArrayList
import java.util.HashMap
import javax.inject.Inject

class RelayWebHook @Inject constructor(
    private val threadDao: UserRepository,
    private val storage: Storage,
    private val myApp: Context
) {
    /**
     * UsersRelayJob reads this when it publishes. While it is null, user updates are dropped with
     * no error.
     */
    var listener: RelayCallback? = null

    private fun getApp(): Context {
        return myApp
    }

    private fun getConfig(): Storage {
        return storage
    }

    private fun getThreadStore(): UserRepository {
        return threadDao
    }


    /**
     * Publishes a snapshot of contacts for threadId on the live downstream topic. source both
     * selects the users and is echoed in the message.
     */
    class ContactsRelayJob(private val source: String, private val webHook: RelayWebHook, private val threadId: String, private val messageType: RelayMessageType, private val subject: String, private val callback: RelayCallback?) {
        suspend fun run() {
            val users: List<User>
            // Any source other than exactly "CONTACT" (case-sensitive) sends every registered
            // user. "CONTACT" limits the list to users matching the owner's link id.
            if ("CONTACT" != source) {
                users = webHook.getThreadStore().getRegisteredUsers()
            } else {
                users = webHook.getThreadStore().getUsersByLinkIds(webHook.getConfig().ownerLinkId)
            }

            val relayOnline = ArrayList<String>()

            val gson = Gson()

            val contacts = ArrayList<RelayContact>()

            for (user in users) {
                // Null text fields go out as empty strings, so each contact always carries them as
                // strings.
                val id = user.userId ?: ""
                val name = user.name ?: ""
                val number = user.number ?: ""
                val picture = user.picture ?: ""
                val createdAt = user.createdAt
                val modifiedAt = user.modifiedAt
                // Only the stored value 1 means blocked. The same holds for muted below. 0 or any
                // other number maps to false.
                val blocked = user.blocked == 1
                val muted = user.muted == 1
                val hasInContact = user.hasInContact
                val serverName = user.serverName
                val signedUp = user.signedUp
                val linkId = user.linkId ?: ""
                contacts.add(
                    RelayContact(
                        id,
                        name,
                        number,
                        picture,
                        createdAt,
                        modifiedAt,
                        blocked,
                        muted,
                        false,
                        false,
                        hasInContact,
                        serverName,
                        signedUp,
                        linkId
                    )
                )
            }

            val relayMessage = RelayContactConv(
                threadId,
                messageType,
                source,
                subject,
                relayOnline,
                TimeSource.now(),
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
                "android_" + MediaUtils.getAppVersionName(webHook.getApp().applicationContext), arrayListOf(),
                contacts
            )

            // With no callback the snapshot is still built, but nothing is published.
            if (callback != null) {
                // For ownerLinkId "L1" the topic is communicator/0/L1/relay/live_downstream.
                callback.publish(
                    threadId,
                    "communicator" + "/" + "0" + "/" + webHook.getConfig()
                        .ownerLinkId + "/relay/live_downstream", gson.toJson(relayMessage), 1, false, true
                )
            }

            FileLogger.Companion
        }
    }

    /**
     * Publishes one status entry from `from`, carrying flag and timestamp, on the relay downstream
     * topic. The message has no thread id.
     */
    class StatusRelayJob(
        private val from: String,
        private val webHook: RelayWebHook,
        private val flag: Boolean,
        private val timestamp: Long,
        private val callback: RelayCallback?
    ) {
        suspend fun run() {
            val recipients = ArrayList<String>()
            val lockedAt = ArrayList<MessageDetails>()

            // The entry is typed "Status" and carries only the sender. Its other fields stay empty
            // or null.
            val messageDetails = MessageDetails("", null, null, null, null, "")
            messageDetails.type = "Status"
            messageDetails.from = from
            lockedAt.add(messageDetails)
            // The owner's link id falls back to an empty string in the message body.
            val relayMessage = RelayInboxConv("", RelayMessageType.STATUS, "", webHook.getConfig().ownerLinkId ?: "", recipients, TimeSource.now(), 0, 1, "", "", flag, timestamp, "", 0, 0, 0, "", "", "android_" + MediaUtils.getAppVersionName(webHook.getApp().getApplicationContext()), arrayListOf(), lockedAt, "")
            callback?.publish(
                "",
                "communicator" + "/" + "0" + "/" + webHook.getConfig()
                    .ownerLinkId + "/relay/downstream",
                Gson().toJson(relayMessage),
                1,
                false,
                false
            )
        }
    }

    /**
     * Publishes at most one contact, the given user, on the relay downstream topic.
     */
    class UsersRelayJob(private val user: User, private val webHook: RelayWebHook) {
        suspend fun run() {
            val grab = ArrayList<String>()

            val gson = Gson()

            val namegs = ArrayList<String>()

            val relayContacts = ArrayList<RelayContact>()

            // The owner is never relayed as a contact
            if (!user.owner) {
                val id = user.userId ?: ""
                val name = user.name ?: ""
                val number = user.number ?: ""
                val picture = user.picture ?: ""
                val createdAt = user.createdAt
                val modifiedAt = user.modifiedAt
                val blocked = user.blocked == 1
                val muted = user.muted == 1
                val hasInContact = user.hasInContact
                val serverName = user.serverName
                val signedUp = user.signedUp
                val linkId = user.linkId ?: ""
                relayContacts.add(
                    RelayContact(
                        id,
                        name,
                        number,
                        picture,
                        createdAt,
                        modifiedAt,
                        blocked,
                        muted,
                        false,
                        false,
                        hasInContact,
                        serverName,
                        signedUp,
                        linkId
                    )
                )
            }

            // For the owner the message is still published, only with an empty contact list.
            val relayMessage = RelayContactConv("", RelayMessageType.USERS, "", "", grab, TimeSource.now(), 0, 1, "", "", null, 0, "", 0, 0, 0, "", "", "android_" + MediaUtils.getAppVersionName(webHook.getApp().getApplicationContext()), namegs,
                relayContacts)

            // This job uses the webhook's listener, not a passed-in callback. It is read at
            // publish time, so a null listener means nothing is sent.
            webHook.listener?.publish(
                "",
                "communicator" + "/" + "0" + "/" + webHook.getConfig()
                    .ownerLinkId + "/relay/downstream",
                gson.toJson(relayMessage),
                1,
                false,
                false
            )

            FileLogger.Companion
        }
    }

    // Gson type tokens for the generic collections read from JSON
    class StringListTypeToken : TypeToken<List<String>>() {}

    class StringListTypeToken2 : TypeToken<List<String>>() {}

    class MentionMapTypeToken : TypeToken<HashMap<String, MentionUser>>() {}

    class StringArrayListTypeToken : TypeToken<ArrayList<String>>() {}

    class MentionTypeTokens {
        class MentionMapTypeToken : TypeToken<HashMap<String, MentionUser>>() {}

        class StringArrayListTypeToken : TypeToken<ArrayList<String>>() {}

        class StringArrayListTypeToken2 : TypeToken<ArrayList<String>>() {}

        class StringArrayListTypeToken3 : TypeToken<ArrayList<String>>() {}

        class StringArrayListTypeToken4 : TypeToken<ArrayList<String>>() {}

        class StringArrayListTypeToken5 : TypeToken<ArrayList<String>>() {}

        class StringListTypeToken : TypeToken<List<String>>() {}
    }
}
