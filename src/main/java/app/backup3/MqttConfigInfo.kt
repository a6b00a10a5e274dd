package app.backup3

import js.c_2

data class MqttConfigInfo(@c_2("nonPersistentClientID") var nonPersistentClientID: String,
                          @c_2("persistentClientID") var persistentClientID: String,
                          @c_2("userName") var userName: String,
                          @c_2("password") var password: String) {

    /**
     * Overrides the generated data-class text so the printed name reads MQTTConfigInfo rather than
     * MqttConfigInfo.
     */
    override fun toString(): String {
        return "MQTTConfigInfo(nonPersistentClientID=$nonPersistentClientID, persistentClientID=$persistentClientID, userName=$userName, password=$password)"
    }

}
