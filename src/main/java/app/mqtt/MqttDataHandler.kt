/*
 * Manages one user's messaging over MQTT through two clients built from the same broker settings:
 * a persistent client with the persistent queue and a non-persistent client with its own client id
 * and queue. Both are created lazily, and most events they report are passed straight on to the
 * outer callback. Connect and disconnect events instead update each client's own flag, so the
 * outer callback hears onConnected only once both are up and onDisconnected only once both are
 * down. Inbox, receipts, relay, translation and group inbox traffic use the persistent client;
 * typing, status and live upstream traffic use the non-persistent one. Every topic has the form
 * "communicator/0/<id>/<suffix>".
 */
package app.mqtt

import mqtt.MqttCallback
import com.example.mqttclient.models.MQTTConfig
import com.example.mqttclient.models.MQTTMessage
import java.util.Queue

/**
 * The user value fills the per-user topics, and userLinkId fills the relay topics. Each queue goes
 * to the client of the matching kind.
 */
class MqttDataHandler(val user: String, private val userLinkId: String, mqttConfig: MQTTConfig, val mqttCallback: MqttCallback, val persistentMQTTMessageQueue : Queue<MQTTMessage>, val nonPersistentMQTTMessageQueue : Queue<MQTTMessage>) {


    companion object {
        const val TAG = "MQTTDataHandler"
    }

    val userId: String
        get() = user

    /**
     * These flags are set only inside the two clients' connect and disconnect callbacks, and each
     * callback reads the other client's flag to decide whether to report a combined state.
     */
    private var persistentConnected : Boolean = false
    private var nonPersistentConnected : Boolean = false

    /**
     * Stays null until setSubscribedUsers or setMembers is called; each time the non-persistent
     * client connects, this list is reported again through onUsersUpdated.
     */
    private var subscribedUsers : List<String>? = null



    /**
     * Nothing is constructed until the first call that touches this client, such as a publish, a
     * subscribe or startPersistentThread.
     */
    private val persistentClient : MqttClient by lazy {
        // Copies each field of the given config into a new MQTTConfig and passes true with the
        // persistent queue to the client.
        MqttClient(MQTTConfig(mqttConfig.clientId,mqttConfig.broker,mqttConfig.port,mqttConfig.username,mqttConfig.password,mqttConfig.webSocket,mqttConfig.webSocketServerPath,mqttConfig.ssl,mqttConfig.sslConfig), object : MqttCallback {

            override fun onConnectivityChanged(connected: Boolean) {
                mqttCallback.onConnectivityChanged(connected)
            }

            override fun onMessageReceived(topics: List<String>, payload: String) {
                mqttCallback.onMessageReceived(topics, payload)
            }

            // Reports a disconnect upward only when the other client is already down, so the outer
            // callback gets a single onDisconnected for the pair.
            override fun onDisconnected() {
                persistentConnected = false
                if (!nonPersistentConnected) mqttCallback.onDisconnected()
            }

            // On every connect this client subscribes again to the user's own topics and to the
            // relay upstream topic, then reports onConnected only if the non-persistent client is
            // already connected.
            override fun onConnected() {
                persistentConnected = true
                persistentClient.subscribeAllForSingleUser(getUserSubscriptionTopics())
                persistentClient.subscribeAllForSingleUser(getUpstreamTopics())

                if (nonPersistentConnected) mqttCallback.onConnected()
            }

            override fun onMessageAck(messageId: String, topic: String) {
                mqttCallback.onMessageAck(messageId, topic)
            }

            override fun onUsersUpdated(usersList: List<String>) {
                mqttCallback.onUsersUpdated(usersList)
            }

            override fun onStateChanged(connected: Boolean) {
                mqttCallback.onStateChanged(connected)
            }

        },true,persistentMQTTMessageQueue)
    }



    // the non-persistent client uses its own client id, suffixed with "non"
    private val nonPersistentClient : MqttClient by lazy {
        // Apart from the client id, it uses the same broker settings, but passes false and the
        // non-persistent queue.
        MqttClient(MQTTConfig(mqttConfig.clientId+ "non",mqttConfig.broker,mqttConfig.port,mqttConfig.username,mqttConfig.password,mqttConfig.webSocket,mqttConfig.webSocketServerPath,mqttConfig.ssl,mqttConfig.sslConfig), object : MqttCallback {

            override fun onConnectivityChanged(connected: Boolean) {
                mqttCallback.onConnectivityChanged(connected)
            }

            override fun onMessageReceived(topics: List<String>, payload: String) {
                mqttCallback.onMessageReceived(topics, payload)
            }

            override fun onDisconnected() {
                nonPersistentConnected = false
                if (!persistentConnected) mqttCallback.onDisconnected()
            }

            // Subscribes to the call, typing and live upstream topics, replays the stored users,
            // and reports onConnected only when the persistent client is also up.
            override fun onConnected() {
                nonPersistentConnected = true
                nonPersistentClient.subscribeAllForSingleUser(getCallAndTypingTopics())
                nonPersistentClient.subscribeAllForSingleUser(getLiveUpstreamTopics())

                // The field is copied into a local value so the null check holds for the call
                // below.
                val users = subscribedUsers
                if (users != null) mqttCallback.onUsersUpdated(users)

                if (persistentConnected) mqttCallback.onConnected()
            }

            override fun onMessageAck(messageId: String, topic: String) {
                mqttCallback.onMessageAck(messageId, topic)
            }

            override fun onUsersUpdated(usersList: List<String>) {
                mqttCallback.onUsersUpdated(usersList)
            }

            override fun onStateChanged(connected: Boolean) {
                mqttCallback.onStateChanged(connected)
            }

        },false,nonPersistentMQTTMessageQueue)
    }

    /**
     * For a userLinkId of "L1", the result is the single topic
     * "communicator/0/L1/relay/live_upstream".
     */
    fun getLiveUpstreamTopics() : List<String>{
        val topics: MutableList<String> = ArrayList<String>()
        topics.add("communicator/0/" + userLinkId + "/relay/live_upstream")
        return topics
    }

    /**
     * For a user of "alice", this gives "communicator/0/alice/call_events" and
     * "communicator/0/alice/typing".
     */
    fun getCallAndTypingTopics() : List<String>{
        val topics: MutableList<String> = ArrayList<String>()
        topics.add("communicator/0/" + user + "/call_events")
        topics.add("communicator/0/" + user + "/typing")
        return topics
    }

    fun getUpstreamTopics() : List<String> {
        val topics: MutableList<String> = ArrayList<String>()
        topics.add("communicator/0/" + userLinkId + "/relay/upstream")
        return topics
    }

    /**
     * Lists the six per-user topics that the persistent client subscribes to on each connect, all
     * built from user.
     */
    fun getUserSubscriptionTopics(): List<String> {
        val topics: MutableList<String> = ArrayList<String>()
        topics.add("communicator/0/" + user + "/inbox")
        topics.add("communicator/0/" + user + "/delivered")
        topics.add("communicator/0/" + user + "/read")
        topics.add("communicator/0/" + user + "/events")
        topics.add("communicator/0/" + user + "/translation/response")
        topics.add("communicator/0/" + user + "/calbeza/response")
        return topics
    }

    /**
     * Returns delivered and read topics only when the flag is true and an empty list otherwise;
     * mergeGroupTopics always passes true.
     */
    private fun getGroupReceiptTopics(isLargeGroup: Boolean, groupId: String): List<String> {
        return if (isLargeGroup) {
            listOf("communicator/0/$groupId/delivered", "communicator/0/$groupId/read")
        } else listOf()
    }

    /**
     * True gives the group's events topic and false gives its typing topic; the callers send the
     * true list to the persistent client and the false list to the non-persistent one.
     */
    private fun getGroupEventTopics(isJoin: Boolean, groupId: String): List<String> {
        return if (isJoin) {
            listOf("communicator/0/$groupId/events")
        } else {
            listOf("communicator/0/$groupId/typing")
        }
    }

    /**
     * Each name is trimmed first, so " bob " becomes "communicator/0/bob/status"; an empty input
     * gives an empty list.
     */
    private fun getStatusTopics(usersList: List<String>): List<String> {
        val topics: MutableList<String> = ArrayList<String>()
        for (user in usersList) {
            topics.add("communicator/0/" + user.trim() + "/status")
        }
        return topics
    }

    /**
     * The receipt goes to the recipient's delivered topic at QoS 1 and is not retained, with
     * messageId passed along to the client.
     */
    fun sendDelivered(toUser: String, messageId: String, payload: String, isEncrypted: Boolean = false) {
        if (isEncrypted) {
            persistentClient.publish(
                "communicator/0/$toUser/delivered",
                messageId, payload, 1, false
            )
        } else {
            persistentClient.publish(
                "communicator/0/$toUser/delivered",
                messageId, payload, 1, false
            )
        }
    }

    /**
     * Routes a raw publish to one of the two clients by the nonPersistent flag; topic, QoS and
     * retain are passed through unchanged.
     */
    fun publish(messageId: String, topic : String, payload: String, qos : Int, retain : Boolean, nonPersistent: Boolean){
        if (nonPersistent){
            nonPersistentClient.publish(topic,messageId,payload, qos, retain)
        } else{
            persistentClient.publish(topic,messageId,payload, qos, retain)

        }
    }

    /**
     * When isPlain is true, the payload goes to the target's ginbox topic; otherwise it goes to
     * the inbox topic. In both cases it is sent at QoS 1.
     */
    fun sendToInbox(topic: String, conversationId: String, message: String, isPlain: Boolean = false): Boolean {
        if (isPlain) {
            persistentClient.publish(
                "communicator/0/$topic/ginbox",
                conversationId, message, 1, false
            )
        } else {
            persistentClient.publish(
                "communicator/0/$topic/inbox",
                conversationId, message, 1, false
            )
        }
        // The client sends it now or keeps it until it reconnects.
        return true
    }

    fun sendRead(toUser: String, messageId: String, payload: String,isEncrypted: Boolean=false) {
        if (isEncrypted){
            persistentClient.publish("communicator/0/$toUser/read",
                messageId, payload, 1, false)
        }else{
            persistentClient.publish("communicator/0/$toUser/read",
                messageId, payload, 1, false)
        }

    }

    /**
     * Publishes on this user's relay downstream topic, which is built from userLinkId, not from
     * user.
     */
    fun sendRelayDownstream(messageId: String, payload: String) {
        persistentClient.publish("communicator/0/$userLinkId/relay/downstream", messageId, payload, 1, false)
    }

    /**
     * Retained at QoS 1, so under MQTT the broker keeps the last status and hands it to anyone who
     * subscribes later; the message id is empty.
     */
    fun publishStatus(payload: String) {
        nonPersistentClient.publish("communicator/0/$user/status", "", payload, 1, true)
    }

    /**
     * The topic is built from the userId parameter, which shadows the userId property of the same
     * name.
     */
    fun sendTranslationRequest(userId: String, messageId: String, payload: String) {
        persistentClient.publish("communicator/0/$userId/translation/request", messageId, payload, 1, false)


    }

    /**
     * Typing is sent at QoS 0, which under MQTT means at most once with no acknowledgement.
     */
    fun sendTyping(toUser: String, messageId: String, payload: String, isEncrypted: Boolean = false) {
        if (isEncrypted) {
            nonPersistentClient.publish("communicator/0/$toUser/typing", messageId, payload, 0, false)
        } else {
            nonPersistentClient.publish("communicator/0/$toUser/typing", messageId, payload, 0, false)
        }
    }

    /**
     * Neither path calls connect() directly; each asks the chosen client to
     * disconnectForReconnect, and the first call also creates that client.
     */
    fun connect(persistent: Boolean) {
        if (persistent) connectPersistent() else connectNonPersistent()
    }

    fun connectNonPersistent() {
        nonPersistentClient.disconnectForReconnect()
    }

    fun connectPersistent() {
        persistentClient.disconnectForReconnect()
    }

    fun setSubscribedUsers(users : MutableList<String>) {
        subscribedUsers = users
    }

    /**
     * Status subscriptions always go through the non-persistent client, and the status flag is
     * passed on unchanged.
     */
    fun subscribeStatusTopics(userList: List<String>, status: Boolean) = nonPersistentClient.subscribeAllOnlineStatus(getStatusTopics(userList),status)

    /**
     * For large group ["g1"] and regular group ["g2"], this subscribes the persistent client to
     * the delivered and read topics of both groups.
     */
    fun subscribeGroupTopics(largeGroupIds: List<String>, regularGroupIds: List<String>) {
        val message: MutableList<String> = mergeGroupTopics(largeGroupIds, regularGroupIds)
        persistentClient.subscribeAllForGroups(message)
    }

    /**
     * Subscribes only to the group's delivered and read topics, which are the same ones
     * unsubscribeGroup removes.
     */
    fun subscribeGroup(groupId: String) {
        val topics = mutableListOf<String>()
        topics.addAll(getGroupMessageTopics(true, groupId))
        persistentClient.subscribeAllForGroups(topics)
    }

    /**
     * For large group "g1", the persistent client gets g1/ginbox and g1/events and the
     * non-persistent client gets g1/typing; for regular group "g2", they get g2/events and
     * g2/typing.
     */
    fun subscribeGroupSets(largeGroupIdSet: Set<String>, regularGroupIdSet: Set<String>) {
        val persistent = mutableListOf<String>()
        for (newGroup in largeGroupIdSet) {
            persistent.addAll(getGroupInboxTopics(true, newGroup))
        }
        for (newGroup in regularGroupIdSet) {
            persistent.addAll(getGroupEventTopics(true, newGroup))
        }
        persistentClient.subscribeAllForGroups(persistent)
        val nonPersistent = mutableListOf<String>()
        for (newGroup in largeGroupIdSet) {
            nonPersistent.addAll(getGroupInboxTopics(false, newGroup))
        }
        for (newGroup in regularGroupIdSet) {
            nonPersistent.addAll(getGroupEventTopics(false, newGroup))
        }
        nonPersistentClient.subscribeAllForGroups(nonPersistent)
    }

    fun unsubscribeGroup(groupId: String) {
        val topics: List<String> =
            getGroupMessageTopics(true, groupId) // unsubscribing for delivered and read
        persistentClient.unsubscribeGroups(topics)
    }

    /** The status topics of a group's members; true when the client is connected to take them. */
    fun subscribeMembers(members: List<String>, subscribe: Boolean): Boolean {
        // The flag is read after the subscribe request is handed over, so a false result means the
        // non-persistent client was not connected at that moment.
        subscribeStatusTopics(members, subscribe)
        return nonPersistentConnected
    }

    /** The users whose status topics are replayed after a reconnect. */
    fun setMembers(members: List<String>) = setSubscribedUsers(members.toMutableList())

    /**
     * Uses the default isPlain of false, so the payload goes to the recipient's inbox topic.
     */
    fun sendToInboxDefault(toUser: String, messageId: String, payload: String) = sendToInbox(toUser, messageId, payload)

    /** Group typing goes out like one-to-one typing, on the group's typing topic. */
    fun sendGroupTyping(groupId: String, messageId: String, payload: String, isLargeGroup: Boolean) =
        nonPersistentClient.publish("communicator/0/$groupId/typing", messageId, payload, 0, false)

    fun dispatchMessage(messageId: String, topic: String, payload: String, qos: Int, retain: Boolean, nonPersistent: Boolean) =
        publish(messageId, topic, payload, qos, retain, nonPersistent)

    /** The service stops: both clients disconnect, then close. */
    fun stop() = disconnectThread()

    /**
     * Destruction runs on a background thread, so this returns before either client is destroyed.
     */
    fun close() = destroyThread()

    /**
     * Builds the same trimmed status topics as subscribeStatusTopics, so passing the same list
     * removes exactly those subscriptions.
     */
    fun unsubscribeStatusTopics(userList: List<String>) {
        nonPersistentClient.unsubscribeAllForOnlineStatus(getStatusTopics(userList))
    }

    fun unsubscribeGroupTopics(largeGroupIds: List<String>, regularGroupIds: List<String>) {
        val topics: MutableList<String> = mergeGroupTopics(largeGroupIds, regularGroupIds)
        persistentClient.unsubscribeGroups(topics)
    }

    /**
     * Mirrors subscribeGroupSets topic for topic, so passing the same group ids removes what it
     * added from each client.
     */
    fun unsubscribeGroupSets(
        largeGroupIds: List<String>,
        regularGroupIds: List<String>
    ) {
        val persistent: MutableList<String> = mutableListOf<String>()
        for (oldGroup in largeGroupIds) {
            persistent.addAll(
                getGroupInboxTopics(
                    true,
                    oldGroup
                )
            )
        }
        for (oldGroup in regularGroupIds) {
            persistent.addAll(
                getGroupEventTopics(
                    true,
                    oldGroup
                )
            ) // unsubscribe events topic of regular groups
        }
        persistentClient.unsubscribeGroups(persistent)
        val nonPersistent: MutableList<String> = mutableListOf<String>()
        for (oldGroup in largeGroupIds) {
            nonPersistent.addAll(
                getGroupInboxTopics(
                    false,
                    oldGroup
                )
            )
        }
        for (oldGroup in regularGroupIds) {
            nonPersistent.addAll(getGroupEventTopics(false, oldGroup))
        }
        nonPersistentClient.unsubscribeGroups(nonPersistent)
    }

    /**
     * Touches only the persistent client and only the delivered and read topics; the group's
     * inbox, events and typing subscriptions stay in place.
     */
    fun unsubscribeGroupReceipts(groupId: String) {
        val persistent: MutableList<String> = mutableListOf<String>()
        persistent.addAll(
            getGroupMessageTopics(
                true,
                groupId
            )
        ) // delivered and read receipts
        persistentClient.unsubscribeGroups(persistent)
    }

    /**
     * Unlike the batch methods, this unsubscribes one topic at a time: ginbox and events on the
     * persistent client and typing on the non-persistent one.
     */
    fun unsubscribeGroupMessages(groupId: String) {
        for (topic in getGroupInboxTopics(true, groupId)) {
            persistentClient.unsubscribe(topic)
        }
        for (topic in getGroupInboxTopics(false, groupId)) {
            nonPersistentClient.unsubscribe(topic)
        }
    }

    /**
     * For group "g2", this removes g2/events from the persistent client and g2/typing from the
     * non-persistent client.
     */
    fun unsubscribeGroupEvents(groupId: String) {
        for (topic in getGroupEventTopics(true, groupId)) {
            persistentClient.unsubscribe(topic)
        }
        for (topic in getGroupEventTopics(false, groupId)) {
            nonPersistentClient.unsubscribe(topic)
        }
    }

    /**
     * Both connects run in order on one new thread, persistent first; the method returns at once,
     * and the combined onConnected comes later from the callbacks.
     */
    fun startPersistentThread() {
        Thread() {
            persistentClient.connect()
            nonPersistentClient.connect()
        }.start()
    }

    fun destroyThread() {
        Thread() {
            persistentClient.destroy()
            nonPersistentClient.destroy()
        }.start()
    }

    /**
     * Disconnects both clients in order on a new thread; disconnectThread itself returns before
     * either disconnect completes.
     */
    fun disconnectThread() {
        Thread() {
            persistentClient.disconnect()
            nonPersistentClient.disconnect()
        }.start()
    }

    /**
     * Large and regular groups both contribute delivered and read topics, through
     * getGroupMessageTopics and getGroupReceiptTopics respectively.
     */
    private fun mergeGroupTopics(
        largeGroups: List<String>,
        normalGroups: List<String>
    ): ArrayList<String> {
        val result = ArrayList<String>()
        for (group in largeGroups) {
            result.addAll(getGroupMessageTopics(true, group))
        }
        for (group in normalGroups) {
            result.addAll(getGroupReceiptTopics(true, group))
        }
        return result
    }

    private fun getGroupMessageTopics(isLargeGroup: Boolean, groupId: String) = if (isLargeGroup) {
        listOf("communicator/0/$groupId/delivered", "communicator/0/$groupId/read")
    } else {
        listOf()
    }


    /**
     * True gives the group's ginbox and events topics for the persistent client; false gives its
     * typing topic for the non-persistent one.
     */
    private fun getGroupInboxTopics(isReceived: Boolean, groupId: String): List<String> {
        return if (isReceived) {
            listOf("communicator/0/$groupId/ginbox", "communicator/0/$groupId/events")
        } else {
            listOf("communicator/0/$groupId/typing")
        }
    }

}
