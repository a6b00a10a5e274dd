package com.selmetro.signalmessenger.ui.activities

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J22: a received GIF opens full screen with its sender and time; the close button leaves. */
@RunWith(RobolectricTestRunner::class)
class GifyFullScreenActivityTest {

    @Test
    fun gifViewerShowsSenderAndCloses() {
        val chat = Robolectric.buildActivity(Activity::class.java).setup().get()
        GifyFullScreenActivity.start(chat, "abc123", "Alice", "10:42")
        val intent = shadowOf(chat).nextStartedActivity
        val activity = Robolectric.buildActivity(GifyFullScreenActivity::class.java, intent).setup().get()

        assertEquals("Alice", activity.binding.tvSenderName.text.toString())
        assertEquals("10:42", activity.binding.tvSentTime.text.toString())

        activity.binding.ivCloseBtn.performClick()
        assertTrue(activity.isFinishing)
    }
}
