/*
 * Checks that GifyFullScreenActivity, when started through its start helper, shows the sender and
 * time it was given, loads the GIF for that id from a local GiphyServer, and finishes on close.
 * The server's URL reaches the app through the "comm.giphy.url" system property. The finally block
 * stops the server and clears the property even when an assertion fails, so later tests never see
 * the property.
 */
package com.selmetro.signalmessenger.ui.activities

import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.giphy.GiphyServer

/** A received GIF opens full screen with its sender and time, fetched from the Giphy host by id; the close button leaves. */
@RunWith(RobolectricTestRunner::class)
class GifyFullScreenActivityTest {

    @Test
    fun gifViewerShowsSenderAndCloses() {
        // The id registered here is the same one passed to start below, so the viewer's fetch
        // finds it on this server.
        val giphy = GiphyServer().apply { add("abc123", "wave", 100, 50, 0x3366FF) }
        // start() returns the server's address, and it is set before any activity is built.
        System.setProperty("comm.giphy.url", giphy.start())
        try {
            val chat = Robolectric.buildActivity(Activity::class.java).setup().get()
            GifyFullScreenActivity.start(chat, "abc123", "Alice", "10:42")
            // Robolectric records the launch instead of running it; building the viewer from this
            // intent checks that the extras added by start arrive intact.
            val intent = shadowOf(chat).nextStartedActivity
            val activity = Robolectric.buildActivity(GifyFullScreenActivity::class.java, intent).setup().get()

            assertEquals("Alice", activity.binding.tvSenderName.text.toString())
            assertEquals("10:42", activity.binding.tvSentTime.text.toString())
            val end = System.currentTimeMillis() + 10_000
            // The image arrives on another thread. Each pass drains the main looper so posted
            // results get applied, then sleeps 20 ms, until a drawable appears or the 10 s
            // deadline passes.
            while (activity.binding.zoomView.drawable == null && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
            assertNotNull(activity.binding.zoomView.drawable)

            activity.binding.ivCloseBtn.performClick()
            // isFinishing turns true once the close click has called finish().
            assertTrue(activity.isFinishing)
        } finally {
            giphy.stop()
            System.clearProperty("comm.giphy.url")
        }
    }
}
