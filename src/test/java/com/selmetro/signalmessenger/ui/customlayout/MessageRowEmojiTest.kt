/*
 * Inflates an incoming message row with the app theme and passes a spannable through its text
 * view's setFormattedText, using a fresh Markwon instance. The first case expects the emoji to
 * stay in the text and to be covered by exactly one DynamicDrawableSpan that has a drawable. The
 * second expects markdown that follows a run of four emoji to be applied, so the bold markers are
 * gone from the shown text.
 */
package com.selmetro.signalmessenger.ui.customlayout

import android.text.SpannableString
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.test.core.app.ApplicationProvider
import app.ui.binding.IncomingMessageBinding
import com.ccp.comm.R
import com.selmetro.signalmessenger.application.MyApp
import io.noties.markwon.Markwon
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A message row (its text an EmojiTextView) inflates once the app has started, and shows emoji as images. */
@RunWith(RobolectricTestRunner::class)
class MessageRowEmojiTest {
    @Test
    fun aMessageRowInflatesAndDrawsItsEmoji() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext<MyApp>(), R.style.AppTheme)
        val row = IncomingMessageBinding.inflate(LayoutInflater.from(context))

        row.messageText.setFormattedText(Markwon.create(context), SpannableString("hi \uD83D\uDE00"), false, null, null, null)

        val text = row.messageText.text as Spanned
        assertEquals("hi \uD83D\uDE00", text.toString())
        // single() fails if the emoji got no span or more than one, for example one span per
        // surrogate half.
        val emoji = text.getSpans(0, text.length, DynamicDrawableSpan::class.java).single()
        // The prefix "hi " is three chars long, so the emoji's span starts at index 3 and covers
        // the two UTF-16 chars after it.
        assertEquals(3, text.getSpanStart(emoji))
        assertNotNull(emoji.drawable)
    }

    @Test
    fun textAfterFourEmojiIsRenderedAsMarkdown() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext<MyApp>(), R.style.AppTheme)
        val row = IncomingMessageBinding.inflate(LayoutInflater.from(context))

        row.messageText.setFormattedText(Markwon.create(context), SpannableString("\uD83D\uDE00\uD83D\uDE00\uD83D\uDE00\uD83D\uDE00 **hi**"), false, null, null, null)

        assertEquals("\uD83D\uDE00\uD83D\uDE00\uD83D\uDE00\uD83D\uDE00 hi", row.messageText.text.toString())
    }
}
