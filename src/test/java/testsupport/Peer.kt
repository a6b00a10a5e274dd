package testsupport

import android.util.Base64
import app.mqtt.MqttDataHandler
import app.signal.SessionManager
import com.example.mqttclient.models.MQTTConfig
import com.google.gson.Gson
import com.selmetro.signalmessenger.netutils.interfaces.AuthService
import com.selmetro.signalmessenger.netutils.interfaces.GroupService
import com.selmetro.signalmessenger.netutils.models.MessageData
import com.selmetro.signalmessenger.netutils.models.MessageDetails
import com.selmetro.signalmessenger.netutils.requests.CreateGroupRequestV2
import com.selmetro.signalmessenger.netutils.requests.RegisterInfoRequest
import kotlinx.coroutines.runBlocking
import mqtt.MqttCallback
import org.whispersystems.libsignal.SignalProtocolAddress
import org.whispersystems.libsignal.protocol.PreKeySignalMessage
import org.whispersystems.libsignal.protocol.SignalMessage
import java.util.LinkedList
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class SessionManagerBundle(val address: SignalProtocolAddress, val bundle: org.whispersystems.libsignal.state.PreKeyBundle)

/**
 * Another user of [host]'s stand-in, named [name]: its own Signal store with keys registered at the stand-in, and its own MQTT
 * client on the broker (signed in, then [host]'s phone is signed back in). [disconnect] it after the test.
 */
class Peer(private val host: SignedInApp, val phone: String, val deviceId: Int, groupWith: String? = null, name: String = "Bob") : MqttCallback {
    private val gson = Gson()
    val messages = CopyOnWriteArrayList<Pair<List<String>, String>>()
    val id = signIn(host.app, host.server, phone)
        // A name, as UpdateProfileActivity requires before the app opens; the app's notification of this user's messages reads it.
        .also { host.server.users[it]!!.profile.addProperty("full_name", name) }
    val linkId = host.server.users[id]!!.linkId
    val session = SessionManager(host.app, SignalProtocolAddress(phone, deviceId)).apply { generateKeys() }
    val mqtt: MqttDataHandler
    var groupId = ""

    init {
        val auth = host.app.networkService.createService(AuthService::class.java) as AuthService
        runBlocking {
            auth.registerInfoSuspended(RegisterInfoRequest(session.registrationId, session.getIdentityKey(),
                session.signedPreKeyId, session.signedPreKey(), session.getSignature(), session.getPreKeys(), "", "", deviceId))
            // A small group of this user and [groupWith], created at the server as the group screens do.
            if (groupWith != null) groupId = (host.app.networkService.createService(GroupService::class.java) as GroupService)
                .createGroupV2(CreateGroupRequestV2(groupName = "friends", memberHandles = listOf(groupWith), groupType = "small"))!!
                .groupInfoResponseV2Success.groupId
        }
        signIn(host.app, host.server, host.phone)
        val config = MQTTConfig(id, "127.0.0.1", host.brokerPort, null, null, false, "", false, null)
        mqtt = MqttDataHandler(id, linkId, config, this, LinkedList(), LinkedList()).also { it.startPersistentThread() }
        Thread.sleep(500)
    }

    override fun onConnected() {}
    override fun onDisconnected() {}
    override fun onMessage(topics: List<String>, payload: String) { messages.add(topics to payload) }
    override fun onMessageArrived(messageId: String, topic: String) {}

    var lastSent: String? = null

    /**
     * Encrypts a text (or [details]) for the app's user, as the app's engine does, and publishes it to the user's inbox.
     * As the engine sends a stored row, modifyAt is its save time: the receiver stores that as the message's time.
     */
    fun send(text: String, to: SessionManagerBundle, publish: Boolean = true, group: String = "",
             details: MessageDetails = MessageDetails(UUID.randomUUID().toString(), group, from = id, fromLinkId = linkId,
                 msg = text, createAt = System.currentTimeMillis(), contentType = "Text").apply { modifyAt = createAt }): String {
        val messageId = details.messageId
        val cipher = session.createSessionCipher(to.address, to.bundle).encrypt(gson.toJson(details).toByteArray())
        val data = MessageData(from = id, messageId = messageId, cipherType = cipher.type,
            msg = Base64.encodeToString(cipher.serialize(), Base64.DEFAULT), sessionId = deviceId, fromLinkId = linkId, groupId = group)
        lastSent = gson.toJson(data)
        if (publish) mqtt.sendToInbox(host.userId, messageId, lastSent!!)
        return messageId
    }

    /** Decrypts what arrived in this user's inbox from [from]. */
    fun received(from: SignalProtocolAddress): List<MessageDetails> = messages.filter { it.first.last() == "inbox" }.map {
        val data = gson.fromJson(it.second, MessageData::class.java)
        val bytes = Base64.decode(data.msg, Base64.DEFAULT)
        val cipher = session.getCipher(SignalProtocolAddress(from.name, data.sessionId!!))
        val plain = if (data.cipherType == 3) cipher.decrypt(PreKeySignalMessage(bytes)) else cipher.decrypt(SignalMessage(bytes))
        gson.fromJson(String(plain), MessageDetails::class.java)
    }

    fun disconnect() = mqtt.disconnectThread()
}

/** The app's own Signal address and keys, as a peer encrypts to them. */
fun SignedInApp.signalSession(): SessionManagerBundle {
    val address = SignalProtocolAddress(phone, app.persistenceStorage.getDeviceId())
    return SessionManagerBundle(address, app.getOrCreateSession(address).getPreKeyBundle())
}
