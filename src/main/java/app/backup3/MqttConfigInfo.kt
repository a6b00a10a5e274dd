/*
 * Holds MQTT client IDs and login credentials for Gson mapping; toString renders every field, the
 * password included.
 */
package app.backup3

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName key equals its property name, so JSON keys stay fixed if properties are
 * renamed.
 */
data class MqttConfigInfo(@SerializedName("nonPersistentClientID") var nonPersistentClientID: String,
                          @SerializedName("persistentClientID") var persistentClientID: String,
                          @SerializedName("userName") var userName: String,
                          @SerializedName("password") var password: String) {

    override fun toString(): String {
        return "MQTTConfigInfo(nonPersistentClientID=$nonPersistentClientID, persistentClientID=$persistentClientID, userName=$userName, password=$password)"
    }

}
