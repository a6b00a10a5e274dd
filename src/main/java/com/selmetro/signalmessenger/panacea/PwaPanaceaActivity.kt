/*
 * Hosts the Capacitor web app with CommPlugin registered, and keeps ConversationService's
 * foreground state in step with this screen's visibility. On resume it matches the WebView's
 * force-dark setting to the system night mode. If an access token is stored, it also posts a
 * foreground start of the service after 200 ms. On pause it drops any pending post and asks the
 * service to leave the foreground. It also answers UserInfoProvider queries from the stored tokens
 * and the owner user in UserRepository, both created lazily from MyApp on first use.
 */
package com.selmetro.signalmessenger.panacea

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.webkit.WebSettings
import com.getcapacitor.BridgeActivity
import com.selmetro.plugins.CommPlugin
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.service.ConversationService
import com.selmetro.signalmessenger.service.helper.ServiceStarter as ServiceLauncher
import app.calls2.UserRepository
import app.auth.BackupStore
import app.logging.FileLogger
import app.call.status.log
import java.util.Locale

class PwaPanaceaActivity : BridgeActivity(), UserInfoProvider {

    /**
     * Lazy-initialised reference to the MyApp.getPersistenceStorage
     */
    private val storageLazy = lazy { (application as MyApp).persistenceStorage }


    /**
     * Built on first access from MyApp's database; the cast fails if the application is not MyApp.
     */
    private val userDataLazy = lazy { UserRepository(application, (application as MyApp).database) }

    companion object PwaPanaceaCompanion {
        const val LOG_TAG = "PwaPanaceaActivity"
        /**
         * Helper for launching PwaPanaceaActivity with given context and supplied intent contents.
         */
        fun launch(callerContext: Context, suppliedIntent: Intent) {
            // The intent is started exactly as supplied; nothing here points it at this activity.
            callerContext.startActivity(suppliedIntent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init(savedInstanceState, listOf(CommPlugin::class.java), null)
    }

    override fun onPause() {
        // Clears every pending post, so a foreground start queued by onResume less than 200 ms
        // earlier cannot run after the background request below.
        handler.removeCallbacksAndMessages(null)
        this.moveConversationToBackground()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        this.updateForceDark()
        this.scheduleForegroundStart()
    }

    override fun onStart() {
        super.onStart()
        this.updateForceDark()
    }

    /**
     * @return  Lazy-initialised reference to the UserRepository.
     */
    fun getUserDataStore(): UserRepository = userDataLazy.value

    fun getStorage(): BackupStore = storageLazy.value

    /**
     * Tell the ConversationService to leave the foreground
     * if an access token is stored.
     */
    fun moveConversationToBackground() {
        if (getStorage().accessToken != null) {
            val intent = Intent(this, ConversationService::class.java)
            intent.putExtra("extra_foreground_action", false)
            ServiceLauncher.launch(this, intent, ServiceLauncher.ServiceType.ConversationService)
        }
    }

    /**
     * Helper for updating the dark mode setting based on the setting from app resources.
     */
    fun updateForceDark() {
        val settings = bridge.webView.settings
        // On API levels below Q the WebView's dark setting is left untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Query the app's underlying night mode configuration
            val mode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            if (mode == Configuration.UI_MODE_NIGHT_YES) {
                settings.setForceDark(WebSettings.FORCE_DARK_ON)
            } else { // Night mode off or undefined
                settings.setForceDark(WebSettings.FORCE_DARK_OFF)
            }
        }
    }

    /**
     * Created with the activity, so it posts to the looper of the thread that built the activity.
     */
    private val handler = Handler()

    /**
     * Schedule the ConversationService to bring into the foreground
     * if the user is currently logged in.
     */
    fun scheduleForegroundStart() {
        if (getStorage().accessToken != null) {
            val that = this
            // Runs 200 ms later on the handler's thread; any exception from startService is
            // printed and written to FileLogger instead of propagating.
            handler.postDelayed({
                try {
                    val intent = Intent(that, ConversationService::class.java)
                    intent.putExtra("extra_foreground_action", true)
                    that.startService(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    FileLogger.log(e)
                }
            }, 200)
        }
    }

    override fun getLanguageCode(): String {
        // Only a default language of "bn" is kept; any other, such as "fr", yields "en".
        return if (Locale.getDefault().language != "bn") "en" else "bn"
    }

    override fun getSessionId(): String {
        // The session id is the stored refresh token, while getBackupToken below returns the
        // access token.
        return getStorage().refreshToken
    }

    override fun getBackupToken(): String {
        return getStorage().accessToken
    }

    override fun getUserName(): String {
        // Returns an empty string when there is no owner user, and the three getters below do the
        // same.
        return getUserDataStore().getOwnerUser()?.name ?: ""
    }

    override fun getUserNumber(): String {
        return getUserDataStore().getOwnerUser()?.number ?: ""
    }

    override fun getSessionUserId(): String {
        return getUserDataStore().getOwnerUser()?.userId ?: ""
    }

    override fun getUserDeviceId(): String {
        // The numeric device id is converted to text, for example 3 becomes "3".
        return getUserDataStore().getOwnerUser()?.device_id?.toString() ?: ""
    }
}
