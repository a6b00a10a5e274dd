/*
 * Runs CommPlugin inside a minimal Capacitor BridgeActivity that is also the plugin's
 * UserInfoProvider. The test checks what sendSticker puts in the activity's result intent when
 * called with empty options.
 */
package com.selmetro.plugins

import android.os.Bundle
import com.getcapacitor.BridgeActivity
import com.getcapacitor.JSObject
import com.getcapacitor.PluginCall
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.selmetro.signalmessenger.panacea.UserInfoProvider

@RunWith(RobolectricTestRunner::class)
class CommPluginTest {

    /** A mini-app host as PwaPanaceaActivity is one: a BridgeActivity that loads CommPlugin. */
    class HostActivity : BridgeActivity(), UserInfoProvider {
        /**
         * The theme is set before super.onCreate, and init then registers CommPlugin as the
         * bridge's only plugin.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(com.ccp.comm.R.style.AppTheme)
            super.onCreate(savedInstanceState)
            init(savedInstanceState, listOf(CommPlugin::class.java), null)
        }

        /**
         * Fixed user and session values the plugin reads from its host.
         */
        override fun getLanguageCode() = "en"
        override fun getSessionId() = "refresh-1"
        override fun getBackupToken() = "access-1"
        override fun getUserName() = "Ann"
        override fun getUserNumber() = "+15550001"
        override fun getSessionUserId() = "u-7"
        override fun getUserDeviceId() = "3"
    }

    /**
     * JUnit makes a new test instance per test, so each test gets its own freshly set-up host.
     */
    private val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()

    private fun call(method: String, options: String): JSObject? {
        var result: JSObject? = null
        // callPluginMethod returns false when the plugin or method is not found, which the assert
        // turns into a failure.
        val found = host.bridge.callPluginMethod("CommPlugin", method, PluginCall(JSObject(options)) { result = it })
        assertTrue(found)
        return result
    }

    @Test
    fun stickerWithoutFieldsStillCarriesTheFourExtras() {
        call("sendSticker", "{}")
        val data = shadowOf(host).resultIntent
        assertEquals("", data.getStringExtra("stickerUrl"))
        assertEquals("", data.getStringExtra("stickerId"))
        // Width and height come back as empty strings, read as serializables, even though the mini
        // app sends numbers. A missing thumbnailUrl is left out rather than set to an empty
        // string.
        assertEquals("", data.getSerializableExtra("stickerWidth"))
        assertEquals("", data.getSerializableExtra("stickerHeight"))
        assertFalse(data.hasExtra("thumbnailUrl"))
    }
}
