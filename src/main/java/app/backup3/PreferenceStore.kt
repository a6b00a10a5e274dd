/*
 * Manages app-private storage for one Context. It copies a named database into folders under
 * filesDir, deletes such folders, and reads and writes settings kept in several SharedPreferences
 * files. Structured settings (backup test settings and the MQTT client, MQTT server, WebSocket and
 * Nakama configurations) are stored as Gson JSON strings, and each getter treats an empty stored
 * string as absent. Simple values are read back with fixed defaults: the backup email, keyboard
 * height, the foreground-service and MQTT switches, and per-message translation flags.
 * exportDatabase and copyDatabaseToTemp write into exported_db and temp_db, and clearTempDb
 * removes temp_db.
 */
package app.backup3

import android.content.Context
import android.content.SharedPreferences
import app.auth.BackupStore
import app.backup.FileHelper
import app.logging.FileLogger
import com.selmetro.signalmessenger.netutils.responses.MqttServerConfiguration
import com.selmetro.signalmessenger.netutils.responses.NakamaConfiguration
import com.selmetro.signalmessenger.netutils.responses.WebSocketServerConfiguration
import com.google.gson.Gson
import java.io.File

class PreferenceStore(val context: Context) {
    companion object {
        private const val BACKUP_EMAIL_PREF = "backup_email_pref"
        /**
         * The MQTT client, MQTT server, WebSocket and Nakama configurations and both switches all
         * live in this one file, so their keys below must stay distinct.
         */
        private const val SETTINGS_PREF = "settings_pref"
        private const val KEYBOARD_HEIGHT_PREF = "keyboard_height_pref"
        private const val KEYBOARD_HEIGHT_KEY = "keyboard_height"
        private const val FOREGROUND_SERVICE_KEY = "enable_conversation_forground_service"
        private const val SETTINGS_MQTT_KEY = "settings_mqtt"
        private const val BACKUP_TEST_PREF = "backup_test_pref"
        private const val BACKUP_EMAIL_KEY = "backup_email"
        private const val BACKUP_TEST_SETTINGS_KEY = "backup_test_settings"
        private const val MQTT_CONFIG_KEY = "mqtt_config"
        private const val MQTT_SERVER_CONFIG_KEY = "mqtt_server_config"
        private const val NAKAMA_CONFIG_KEY = "nakama_config"
        /**
         * Serves both as the preferences file name and as the prefix of each per-message key, so
         * message id abc is stored under manual_translation_state_abc.
         */
        private const val MANUAL_TRANSLATION_PREF = "manual_translation_state_"

        private const val MODE_THREE = 2

        private const val INFO_TAG = "InfoHelper"

        const val STATE_ONE = 1
        const val STATE_TWO = 2
        private const val STATE_NONE: Int = -1

        private const val MODE_ONE = 1
        private const val MODE_TWO = 2
        private const val WEB_SOCKET_CONFIG_KEY = "web_socket_config"
    }

    /**
     * Exports the Database
     * @param ownerDBName Name of Database to export
     * @return File reference to exported Database
     */
    fun exportDatabase(ownerDBName: String): File? {
        // Get the private path of Database
        val dbPath = context.getDatabasePath(ownerDBName).absolutePath

        // The result is null in three cases: the database file is missing, copyFileToCache returns
        // null, or no entry in exported_db has the database's name.
        val dbFile = File(dbPath)
        var resultFile: File? = null
        if (dbFile.exists()) {
            //Create the destination Directory
            val targetDir = File(context.filesDir.absolutePath + "/exported_db/")
            if (!targetDir.exists()) {
                // mkdirs creates any missing parent folders, so the copy has a directory to write
                // into.
                targetDir.mkdirs()
            }

            // Copy Database files to exported dir
            val outFilePath = "${targetDir.absolutePath}/$ownerDBName"
            val resultPath = FileHelper(context).copyFileToCache(dbPath, outFilePath)
            FileLogger.v(INFO_TAG, "Database copied to exported dir")
            if (resultPath == null) {
                FileLogger.e(INFO_TAG, "Copying File to external storage failed")
            } else {
                // The returned File is found by scanning exported_db for an entry named
                // ownerDBName rather than being built from outFilePath.
                val externalFiles = targetDir.listFiles()
                if (externalFiles != null) {
                    for (extFile in externalFiles) {
                        if (extFile.name == ownerDBName) {
                            FileLogger.v(INFO_TAG, "Exported database file found")
                            resultFile = extFile
                            break
                        }
                    }
                } else {
                    FileLogger.e(INFO_TAG, "Copied file not available in given location")
                }
            }
        } else {
            FileLogger.e(INFO_TAG, "Database file not available")
        }
        return resultFile
    }
    fun copyDatabaseToTemp(ownerDBName: String) {
        // Get the private path of Database
        val dbPath = context.getDatabasePath(ownerDBName).absolutePath

        val dbFile = File(dbPath)
        if (dbFile.exists()) {
            //Create the destination Directory
            val targetDir = File(context.filesDir.absolutePath + "/temp_db/")
            if (!targetDir.exists()) {
                targetDir.mkdirs()
            }

            // Copy Database files to temp dir
            val outFilePath = "${targetDir.absolutePath}/$ownerDBName"

            // The copy's result is not checked, so callers get no sign of a failed copy apart from
            // the log.
            FileHelper(context).copyFileToCache(dbPath, outFilePath)
            FileLogger.v(INFO_TAG, "Database copied to temp dir")

        } else {
            FileLogger.e(INFO_TAG, "Database file not available")
        }
    }


    fun clearInfoFiles() {
        val targetDir = File(context.filesDir.absolutePath + "/info/")
        if (targetDir.isDirectory && targetDir.exists()) {
            // File.delete removes a directory only when it is empty, so a non-empty subfolder
            // stays, and then the delete of info itself fails as well.
            targetDir.listFiles()?.forEach {
                if (it != null && it.exists()) {
                    FileLogger.v(INFO_TAG, "Deleting file :: ${it.name}")
                    it.delete()
                }
            }
            FileLogger.v(INFO_TAG, "Deleting dir :: $targetDir")
            targetDir.delete()
            FileLogger.v(INFO_TAG, "Deleted info files temporaryly")
        }
    }

//delete temp Db
fun clearTempDb() {
    val targetDir = File(context.filesDir.absolutePath + "/temp_db/")
    if (targetDir.isDirectory && targetDir.exists()) {
        // The same emptying happens as in clearInfoFiles, and temp_db is removed only when every
        // entry in it was deleted.
        targetDir.listFiles()?.forEach {
            if (it != null && it.exists()) {
                FileLogger.v(INFO_TAG, "Deleting file :: ${it.name}")
                it.delete()
            }
        }
        val tdir = targetDir.absolutePath

        targetDir.delete()

    }
}




    // Get / Set
    /**
     * Get the Backup Email
     * @return returns Backup Email
     */
    fun getBackupEmail(): String? {
        // This returns an empty string, not null, when no email has been saved.
        val backupPref: SharedPreferences = context.getSharedPreferences(BACKUP_EMAIL_PREF, Context.MODE_PRIVATE)
        return backupPref.getString(BACKUP_EMAIL_KEY, "")
    }



    /**
     * Set Backup account Email
     * @param email Google account Email
     */
    fun setBackupEmail(email: String) {
        val backupPref: SharedPreferences = context.getSharedPreferences(BACKUP_EMAIL_PREF, Context.MODE_PRIVATE)
        val editor = backupPref.edit()
        editor.putString(BACKUP_EMAIL_KEY, email)
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background, so a read right after sees the new value.
        editor.apply()
    }

    var backupTestSettings: BackupSettings?
        get() {
        // The getter gives null when nothing is stored. Setting null stores the JSON text null,
        // which Gson reads back as null as well.
        var result: BackupSettings? = null
        val backupPref: SharedPreferences = context.getSharedPreferences(BACKUP_TEST_PREF, Context.MODE_PRIVATE)
        val settingsStr = backupPref.getString(BACKUP_TEST_SETTINGS_KEY, "")
        if(settingsStr != null && settingsStr.isNotEmpty()) {
            result = Gson().fromJson(settingsStr, BackupSettings::class.java)
        }
        return result
    }
        set(value) {
        val backupTestPref: SharedPreferences = context.getSharedPreferences(BACKUP_TEST_PREF, Context.MODE_PRIVATE)
        val editor = backupTestPref.edit()
        editor.putString(BACKUP_TEST_SETTINGS_KEY, Gson().toJson(value))
        editor.apply()
    }


    fun getKeyboardHeight(): Int {
        val keyboardPref: SharedPreferences = context.getSharedPreferences(KEYBOARD_HEIGHT_PREF, Context.MODE_PRIVATE)
        // This returns 0 until a height has been saved.
        return keyboardPref.getInt(KEYBOARD_HEIGHT_KEY, 0)
    }

    fun setKeyboardHeight(height: Int) {
        val keyboardPref: SharedPreferences = context.getSharedPreferences(KEYBOARD_HEIGHT_PREF, Context.MODE_PRIVATE)
        keyboardPref.edit().putInt(KEYBOARD_HEIGHT_KEY, height).apply()
    }


    fun getMqttConfig(storage: BackupStore): MqttConfigInfo {
        var result: MqttConfigInfo
        val settingsPref: SharedPreferences = context.getSharedPreferences(SETTINGS_PREF, Context.MODE_PRIVATE)
        val configString = settingsPref.getString(MQTT_CONFIG_KEY, "")
        FileLogger.v(INFO_TAG, "Mqtt Config: $configString")
        // There are three outcomes. A stored and valid config is returned as read. A stored config
        // with any empty field is replaced from storage.mqttUserHash and saved. With nothing
        // stored, defaults are built each time.
        if (configString != null && configString.isNotEmpty()) {
            result = Gson().fromJson(configString, MqttConfigInfo::class.java)
            if (!isMqttConfigValid(result)) {
                // Generate new CLient Object with new MQTT_CONFIG_KEY values.
                result = MqttConfigInfo(
                    storage.mqttUserHash,
                    storage.mqttUserHash,
                    "client",
                    "MQTT_PASSWORD_PLACEHOLDER")
                // The fresh instance on the application context writes to the same settings_pref
                // file, so the next call reads the replacement.
                PreferenceStore(context.applicationContext).setMqttConfig(result)
            }
        } else {
            // Put default values
            result = MqttConfigInfo(
                storage.mqttUserHash,
                storage.mqttUserHash,
                "client",
                "MQTT_PASSWORD_PLACEHOLDER"
            )
        }

        FileLogger.v(INFO_TAG, "Returning Mqtt Config")
        return result
    }
    fun setMqttConfig(value: MqttConfigInfo) {
        FileLogger.v(INFO_TAG, "Updating Mqtt Config")
        val settingsPref: SharedPreferences = context.getSharedPreferences(SETTINGS_PREF, Context.MODE_PRIVATE)
        val editor = settingsPref.edit()
        val configStr = Gson().toJson(value, MqttConfigInfo::class.java)
        editor.putString(MQTT_CONFIG_KEY, configStr)
        editor.apply()
    }

    fun setMqttServerConfig(value: MqttServerConfiguration){
        FileLogger.v(INFO_TAG,"Updating mqtt server config")
        val settingsPref: SharedPreferences = context.getSharedPreferences(SETTINGS_PREF, Context.MODE_PRIVATE)
        val editor = settingsPref.edit()
        val configStr = Gson().toJson(value,MqttServerConfiguration::class.java)
        editor.putString(MQTT_SERVER_CONFIG_KEY,configStr)
        editor.apply()
    }

    fun getMqttServerConfig():MqttServerConfiguration? {
        val settingsPref: SharedPreferences = context.getSharedPreferences(SETTINGS_PREF, Context.MODE_PRIVATE)
        // The elvis operator turns a null from getString into an empty string, so the single
        // isEmpty check covers both null and empty.
        val configString  = settingsPref.getString(MQTT_SERVER_CONFIG_KEY,"")?:""
        FileLogger.v(INFO_TAG,"getting mqtt server config")

        return if(configString.isEmpty()){
            null
        }
        else {
            try {
                Gson().fromJson(configString, MqttServerConfiguration::class.java)
            }
            catch (e: Throwable){
                null
            }
        }
    }

    fun setWebSocketConfig(value: WebSocketServerConfiguration){
        FileLogger.v(INFO_TAG,"Updating Websocket config")
        val settingsPref: SharedPreferences = context.getSharedPreferences(SETTINGS_PREF, Context.MODE_PRIVATE)
        val editor = settingsPref.edit()
        val configStr = Gson().toJson(value,WebSocketServerConfiguration::class.java)
        editor.putString(WEB_SOCKET_CONFIG_KEY,configStr)
        editor.apply()

    }

    fun getWebSocketConfig():  WebSocketServerConfiguration?{
        val pref = context.getSharedPreferences(SETTINGS_PREF,Context.MODE_PRIVATE)
        // This reads and decodes the same way as getMqttServerConfig: empty or undecodable text
        // gives null.
        val configString = pref.getString(WEB_SOCKET_CONFIG_KEY,"")?:""
        FileLogger.v(INFO_TAG,"Getting websocket config")

        return if(configString.isEmpty()){
            null
        }else{
            try{
            Gson().fromJson(configString,WebSocketServerConfiguration::class.java)
        }
            catch ( e: Throwable ){
                null
            }
        }

    }


    fun setNakamaConfig(config: NakamaConfiguration) {
        FileLogger.v(INFO_TAG, "Updating Nakama Config")
        val settingsPref: SharedPreferences = context.getSharedPreferences(SETTINGS_PREF, Context.MODE_PRIVATE)
        val editor = settingsPref.edit()
        val configStr = Gson().toJson(config, NakamaConfiguration::class.java)
        editor.putString(NAKAMA_CONFIG_KEY, configStr)
        editor.apply()
    }

    fun getNakamaConfig(): NakamaConfiguration? {
        var result: NakamaConfiguration? = null

        val settingsPref: SharedPreferences = context.getSharedPreferences(SETTINGS_PREF, Context.MODE_PRIVATE)
        val config = settingsPref.getString(NAKAMA_CONFIG_KEY, "")
        // isNullOrEmpty covers both a null and an empty stored string, and either leaves result
        // null.
        if(!config.isNullOrEmpty()) {
            try {
                result = Gson().fromJson(config, NakamaConfiguration::class.java)
            }
            catch (ignored: Exception) {

            }
        }

        return result
    }

    fun setForegroundServiceEnabled(enabled: Boolean) {
        val settingsPref: SharedPreferences = context.getSharedPreferences(SETTINGS_PREF, Context.MODE_PRIVATE)
        val editor = settingsPref.edit()
        editor.putBoolean(FOREGROUND_SERVICE_KEY, enabled)
        editor.apply()
    }

    fun isForegroundServiceEnabled(): Boolean {
        val settingsPref: SharedPreferences = context.getSharedPreferences(SETTINGS_PREF, Context.MODE_PRIVATE)
        // The foreground service counts as off until enabled.
        return settingsPref.getBoolean(FOREGROUND_SERVICE_KEY, false)
    }

    fun setMqttEnabled(enabled: Boolean) {
        val settingsPref: SharedPreferences = context.getSharedPreferences(SETTINGS_PREF, Context.MODE_PRIVATE)
        val editor = settingsPref.edit()
        editor.putBoolean(SETTINGS_MQTT_KEY, enabled)
        editor.apply()
    }

    fun isMqttEnabled(): Boolean {
        val settingsPref: SharedPreferences = context.getSharedPreferences(SETTINGS_PREF, Context.MODE_PRIVATE)
        // MQTT counts as on when the switch has never been written, unlike the foreground-service
        // switch.
        return settingsPref.getBoolean(SETTINGS_MQTT_KEY, true)
    }

    fun isManualTranslationEnabled(messageId: String): Boolean {
        // Unknown message ids read as false. Entries are never removed here, so the file grows by
        // one key per message whose state was set.
        return context.getSharedPreferences(MANUAL_TRANSLATION_PREF, Context.MODE_PRIVATE)
            .getBoolean(MANUAL_TRANSLATION_PREF+messageId, false)
    }

    fun setManualTranslationState(state: Boolean, messageId: String) {
        val manualTranslationPreference = context.getSharedPreferences(MANUAL_TRANSLATION_PREF, Context.MODE_PRIVATE)
        val editor = manualTranslationPreference.edit()
        editor.putBoolean("${MANUAL_TRANSLATION_PREF}${messageId}",state)
        editor.apply()
    }

    /**
     * All four fields must be non-null and non-empty; one empty field is enough to give false.
     */
    private fun isMqttConfigValid(config: MqttConfigInfo): Boolean {
        FileLogger.v(INFO_TAG, "Checking provided Mqtt Config is valid or not")
        var result = true
        if (config.nonPersistentClientID.isNullOrEmpty()) {
            result = false
        }
        if (config.persistentClientID.isNullOrEmpty()) {
            result = false
        }
        if (config.userName.isNullOrEmpty()) {
            result = false
        }
        if (config.password.isNullOrEmpty()) {
            result = false
        }

        return result
    }
}
