package mapper

import app.backup3.MqttConfigInfo
import com.example.mqttclient.models.MQTTConfig
import com.selmetro.signalmessenger.netutils.responses.MqttServerConfiguration

/**
 * The MQTT client settings from the two stores: the broker's address and transport from the
 * server's config answer, this device's client id and credentials from the preference store (the
 * server's user and password, when it names them, take their place).
 */
object MqttConfigMapper {
    fun toMqttConfig(connectionInfo: MqttConfigInfo, server: MqttServerConfiguration?): MQTTConfig =
        MQTTConfig(
            clientId = connectionInfo.persistentClientID,
            broker = server?.url ?: "",
            port = server?.port ?: 1883,
            username = server?.user ?: connectionInfo.userName,
            password = server?.password ?: connectionInfo.password,
            webSocket = server?.websocket ?: false,
            webSocketServerPath = server?.serverPath ?: "",
            ssl = server?.ssl ?: false,
            sslConfig = null
        )
}
