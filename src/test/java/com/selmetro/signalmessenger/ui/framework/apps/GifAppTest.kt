/*
 * Tests the GIF app's failure handling. pick builds the app through AppFactory with a themed
 * activity context and a Giphy message, routes its async callbacks to a dynamic proxy that records
 * shown fragments and cleared selections, opens it from the dock, and feeds one media item to the
 * Giphy dialog's selection listener. One case removes the network's capabilities first and expects
 * no content, no editor block and the no-internet toast. The other passes media without a
 * fixed-width image and expects the loading dialog to be closed.
 */
package com.selmetro.signalmessenger.ui.framework.apps

import android.app.Activity
import android.net.ConnectivityManager
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import app.chat.actions.MessageActionListener
import app.factory.AppFactory
import com.ccp.comm.R
import com.giphy.sdk.core.models.Image
import com.giphy.sdk.core.models.Images
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.ui.GPHContentType
import com.giphy.sdk.ui.views.GiphyDialogFragment
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.ui.framework.models.Message
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Proxy

/** The GIF picker's error path: a GIF picked while offline is dropped (the pick itself runs in ChatExtrasTest). */
@RunWith(RobolectricTestRunner::class)
class GifAppTest {
    /**
     * These fields are built when the test class is constructed, and JUnit constructs it anew for
     * each test, so every test gets its own activity, message and cleared list.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val message = Message(ContentType.Giphy, 1L)
    private val cleared = mutableListOf<Any>()

    /** Opens the picker from the dock, as the chat input does, and picks a 480x240 GIF in it. */
    private fun pick(fixedWidth: Image? = Image(200, 100, gifUrl = "http://127.0.0.1:9/media/abc/200w.gif")): GifApp {
        val app = AppFactory.createApp(GifApp::class, ContextThemeWrapper(activity, R.style.AppTheme), message) as GifApp
        val shown = mutableListOf<DialogFragment>()
        // The proxy answers every listener call: methods returning a primitive Boolean get false
        // and all others get null, so callbacks that are not recorded do nothing.
        app.setAppAsyncMethods(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MessageActionListener::class.java)) { _, method, args ->
            when (method.name) { "showFragment" -> shown.add(args[0] as DialogFragment); "onSelectionCleared" -> cleared.add(args[0]) }
            if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as MessageActionListener)
        app.onAppDockViewClicked()
        (shown.single() as GiphyDialogFragment).gifSelectionListener!!.onGifSelected(
            Media("abc", Images(original = Image(480, 240), fixedWidth = fixedWidth)), null, GPHContentType.gif
        )
        // Both cases need exactly one selection-cleared call after the pick, and that call must
        // carry the app itself.
        assertEquals(listOf<Any>(app), cleared)
        return app
    }

    @Test
    fun offlinePickIsDroppedAndTheEditorSaysSo() {
        val network = activity.getSystemService(ConnectivityManager::class.java)
        // Giving the active network an empty capabilities object is the offline state this case
        // relies on.
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, ShadowNetworkCapabilities.newInstance())
        val app = pick()
        assertEquals(emptyList<Any>(), message.contentJsonList)
        assertNull(app.getAppEditorBlock())
        assertEquals(activity.getString(R.string.internet_not_available), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aGifWithoutAFixedWidthRenditionLeavesNoLoadingDialogOpen() {
        assertFalse(pick(fixedWidth = null).genericDialog!!.isShowing)
    }
}
