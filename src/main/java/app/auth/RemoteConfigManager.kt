/*
 * Wraps the shared Firebase Remote Config instance. Construction applies the fetch settings and
 * the XML defaults. fetchConfig pulls and activates server values, and the getters read activated
 * strings, treating an empty value as absent.
 */
package app.auth

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

import com.ccp.comm.R

class RemoteConfigManager {

    companion object {
        const val TAG = "Firebase.Remote.Config"

        const val AES_PASSWORD_KEY = "device_aes_password"
        const val AES_VERSION_KEY = "device_aes_version"
    }

    enum class FetchStatus {
        CACHED,
        FETCHED,
        FAILED,
    }

    private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    init {
        // A fetch times out after 60 seconds, and a fetch within 43200 seconds of the last one is
        // served from cache.
        val setting: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
            .setFetchTimeoutInSeconds(60L)
            .setMinimumFetchIntervalInSeconds(43200L) // 1/2 day
            .build()

        remoteConfig.setConfigSettingsAsync(setting)
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
    }

    fun fetchConfig(callback: (FetchStatus) -> Unit) {
        try {
            // The callback runs asynchronously on completion. An exception thrown while starting
            // the fetch is only printed, and the callback is then never called.
            remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
                callback(if (task.isSuccessful) FetchStatus.FETCHED else FetchStatus.FAILED)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * A key that is missing from both the server and the defaults reads as empty, so it comes back
     * as null.
     */
    fun getStringOrNull(key: String): String? = remoteConfig.getString(key).let { if (it == "") null else it }

    fun getAesPassword(): String? = getStringOrNull(AES_PASSWORD_KEY)

    fun getAesVersion(): String? = getStringOrNull(AES_VERSION_KEY)
}
