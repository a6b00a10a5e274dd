/*
 * Inflates an outgoing message bubble into a frame, attaches it to a set-up activity, then
 * measures and lays it out to check where its children land. One case expects short text to keep
 * its time on the same row, with the time right-aligned inside the bubble's padding and the bubble
 * exactly as tall as the text. The other hides the text and expects the deleted-message line to
 * start at the bubble's left padding with a non-zero width.
 */
package com.selmetro.signalmessenger.ui.customlayout

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import app.ui.binding.OutgoingMessageBinding
import com.ccp.comm.R
import com.vanniktech.emoji.EmojiManager
import com.vanniktech.emoji.emoji.Emoji
import com.vanniktech.emoji.emoji.EmojiCategory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A message bubble lays out its text, time, deleted-message line and reply row. */
@RunWith(RobolectricTestRunner::class)
class ImFlexboxLayoutTest {
    private lateinit var binding: OutgoingMessageBinding
    private lateinit var parent: FrameLayout

    @Before
    fun inflate() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
        // Installs a provider with one category of one emoji before inflating, so the emoji
        // manager is already installed when the bubble's views are created.
        EmojiManager.install {
            arrayOf(object : EmojiCategory {
                override fun getEmojis() = arrayOf(Emoji(0x1F600, arrayOf("smile"), 0, false))
                override fun getIcon() = 0
                override fun getCategoryName() = 0
            })
        }
        parent = FrameLayout(context)
        binding = OutgoingMessageBinding.inflate(LayoutInflater.from(context), parent, true)
        // The bubble finds its parts when it is attached, as a list row is.
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(parent)
    }

    private fun layOut() {
        // AT_MOST lets the frame take its content's own size, up to 1000 px on each axis, so the
        // children are measured at their natural widths rather than stretched to fill.
        val spec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST)
        parent.measure(spec, spec)
        parent.layout(0, 0, parent.measuredWidth, parent.measuredHeight)
    }

    @Test
    fun shortTextKeepsItsTimeOnTheSameLineAtTheRight() {
        binding.messageText.text = "hi"
        binding.messageTime.text = "10:00"
        binding.newLineMessageText.visibility = View.GONE
        binding.replyCountLayout.visibility = View.GONE
        layOut()
        val bubble = binding.msgLayout
        assertTrue(binding.messageTime.left >= binding.messageText.right)
        // The time's right edge equals the bubble width minus its right padding, so the time sits
        // at the far right even though the text is only two characters.
        assertEquals(bubble.width - bubble.paddingRight, binding.messageTime.right)
        // Equal heights mean the bubble added no second row for the time.
        assertEquals(binding.messageText.height, bubble.height)
    }

    @Test
    fun deletedMessageLineTakesTheTextsPlace() {
        binding.messageText.visibility = View.GONE
        // The holder shows the deleted-message line (OutgoingMessageHolder), hidden in the layout.
        binding.newLineMessageText.visibility = View.VISIBLE
        binding.newLineMessageText.text = "This message was deleted"
        binding.replyCountLayout.visibility = View.GONE
        layOut()
        assertEquals(binding.msgLayout.paddingLeft, binding.newLineMessageText.left)
        assertTrue(binding.newLineMessageText.width > 0)
    }
}
