package app.mqtt

import com.example.mqttclient.models.MQTTConfig
import com.example.mqttclient.models.MQTTMessage
import mqtt.MqttCallback
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import java.util.Queue

/**
 * One broker connection (Eclipse Paho). A persistent client keeps its session on the broker
 * (clean session off); the other starts clean. Both subscribe again on each connect. Publishes made
 * while the connection is down wait in [queue] and go out on the next connect.
 */
class MqttClient(
    private val config: MQTTConfig,
    private val callback: MqttCallback,
    private val persistent: Boolean,
    private val queue: Queue<MQTTMessage>
) {
    private val client = MqttAsyncClient(serverUri(), config.clientId ?: MqttAsyncClient.generateClientId(), MemoryPersistence())
    private val topics = LinkedHashSet<String>()
    @Volatile private var stopped = false

    init {
        client.setCallback(object : MqttCallbackExtended {
            override fun connectComplete(reconnect: Boolean, serverURI: String?) {
                callback.onConnectivityChanged(true)
                callback.onConnected()
                synchronized(topics) { subscribe(topics.toList()) }
                flushQueue()
            }

            override fun connectionLost(cause: Throwable?) {
                callback.onConnectivityChanged(false)
                callback.onDisconnected()
            }

            override fun messageArrived(topic: String, message: MqttMessage) {
                callback.onMessageReceived(topic.split("/"), String(message.payload, Charsets.UTF_8))
            }

            override fun deliveryComplete(token: IMqttDeliveryToken?) {}
        })
    }

    private fun serverUri(): String {
        val scheme = if (config.webSocket) (if (config.ssl) "wss" else "ws") else (if (config.ssl) "ssl" else "tcp")
        val path = if (config.webSocket) "/" + config.webSocketServerPath.trimStart('/') else ""
        return "$scheme://${config.broker}:${config.port}$path"
    }

    private fun options() = MqttConnectOptions().apply {
        isCleanSession = !persistent
        isAutomaticReconnect = true
        config.username?.let { userName = it }
        config.password?.let { password = it.toCharArray() }
    }

    /** Connects, trying again every two seconds until it succeeds or the client is stopped. */
    fun connect() {
        stopped = false
        while (!stopped && !client.isConnected) {
            try {
                client.connect(options()).waitForCompletion()
            } catch (e: Exception) {
                callback.onConnectivityChanged(false)
                Thread.sleep(RETRY_MILLIS)
            }
        }
    }

    /**
     * Connects again on a new thread when the connection is down. A live connection is kept: the engine
     * calls this after the group sync that each connect starts, so dropping it would reconnect without end.
     */
    fun disconnectForReconnect() {
        if (!client.isConnected) Thread { connect() }.start()
    }

    fun disconnect() {
        stopped = true
        if (client.isConnected) try { client.disconnect().waitForCompletion() } catch (_: Exception) {}
        callback.onDisconnected()
    }

    fun destroy() {
        disconnect()
        // A connect still in progress makes close throw; the client is stopped either way.
        try { client.close(true) } catch (_: Exception) {}
    }

    fun publish(topic: String, messageId: String, payload: String, qos: Int, retain: Boolean) {
        val message = MQTTMessage(messageId, topic, payload, qos, retain)
        if (!client.isConnected || !send(message)) queue.add(message)
    }

    private fun send(message: MQTTMessage): Boolean = try {
        client.publish(message.topic, message.payload.toByteArray(Charsets.UTF_8), message.qos, message.retain, null,
            object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken?) {
                    callback.onMessageAck(message.messageId, message.topic)
                }

                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                    queue.add(message)
                }
            })
        true
    } catch (e: Exception) {
        false
    }

    private fun flushQueue() {
        while (client.isConnected) {
            val message = synchronized(queue) { queue.poll() } ?: return
            if (!send(message)) { queue.add(message); return }
        }
    }

    fun subscribeAllForSingleUser(topicList: List<String>) = subscribe(topicList)

    fun subscribeAllForGroups(topicList: List<String>) = subscribe(topicList)

    /** Subscribes with either flag: the engine's status action subscribes with false (unsubscribing has its own call). */
    fun subscribeAllOnlineStatus(topicList: List<String>, status: Boolean) = subscribe(topicList)

    fun unsubscribeAllForOnlineStatus(topicList: List<String>) = unsubscribeGroups(topicList)

    fun unsubscribe(topic: String) = unsubscribeGroups(listOf(topic))

    private fun subscribe(topicList: List<String>) {
        if (topicList.isEmpty()) return
        synchronized(topics) { topics.addAll(topicList) }
        if (!client.isConnected) return
        try {
            client.subscribe(topicList.toTypedArray(), IntArray(topicList.size) { 1 })
        } catch (_: Exception) {
        }
    }

    fun unsubscribeGroups(topicList: List<String>) {
        if (topicList.isEmpty()) return
        synchronized(topics) { topics.removeAll(topicList.toSet()) }
        if (!client.isConnected) return
        try {
            client.unsubscribe(topicList.toTypedArray())
        } catch (_: Exception) {
        }
    }

    companion object {
        const val RETRY_MILLIS = 2000L
    }
}
