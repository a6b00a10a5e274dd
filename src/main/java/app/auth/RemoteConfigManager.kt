package app.auth

import bs.p_2
import bs.v_2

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

    private val remoteConfig: p_2 = ds.c_2.c(tr.b_2.a)

    init {
        val setting: v_2 = v_2.b_2()
            .f(60L)
            .g(43200L) // 1/2 day
            .c()

        // The minimum fetch interval comes from these settings, so fetchConfig can report FETCHED
        // while serving values from the cache.
        remoteConfig.L(setting)
        remoteConfig.N(R.xml.remote_config_defaults)
    }

    fun fetchConfig(callback: (FetchStatus) -> Unit) {
        try {
            // The callback runs only when the task completes; if the call throws, it is never
            // invoked.
            remoteConfig.o().f { task ->
                callback(if (task.v()) FetchStatus.FETCHED else FetchStatus.FAILED)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * A missing key and an empty value both come back as null.
     */
    fun getStringOrNull(key: String): String? = remoteConfig.x(key).let { if (it == "") null else it }

    fun getAesPassword(): String? = getStringOrNull(AES_PASSWORD_KEY)

    fun getAesVersion(): String? = getStringOrNull(AES_VERSION_KEY)
}
