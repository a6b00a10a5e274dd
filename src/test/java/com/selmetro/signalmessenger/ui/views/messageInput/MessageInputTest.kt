/*
 * Inflates the real chat-screen layout in a Robolectric activity under the app theme and drives
 * its MessageInput through public methods. Two listeners record what the input reports: sent texts
 * go into sent, and typing and clearing events go into one ordered list. acceptSend chooses what
 * onSendMessage returns. The tests check when the send button is enabled, when the record button
 * is shown and whether the text survives a send.
 */
package com.selmetro.signalmessenger.ui.views.messageInput

import android.app.Activity
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import app.ui.binding.ActivityDefaultMessagesBinding
import com.ccp.comm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Typing and sending a text: the chat screen's input, as its layout inflates it on screen. */
@RunWith(RobolectricTestRunner::class)
class MessageInputTest {
    private lateinit var input: MessageInput
    private val sent = mutableListOf<String>()
    private val typing = mutableListOf<String>()
    /**
     * Returned from onSendMessage; setting it to false shows how the input reacts to a refused
     * send.
     */
    private var acceptSend = true

    @Before
    fun inflateChatScreen() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The layout is inflated through the app theme wrapped around the plain activity.
        val context = ContextThemeWrapper(activity, R.style.AppTheme)
        val binding = ActivityDefaultMessagesBinding.inflate(LayoutInflater.from(context))
        activity.setContentView(binding.root)
        input = binding.messageInput
        input.setInputListener(object : MessageInput.InputListener {
            override fun onInputTap() {}
            override fun onSendMessage(text: CharSequence): Boolean {
                sent.add(text.toString())
                return acceptSend
            }
            // "cleared" goes into the typing list, so its place between "started" and "stopped"
            // can be checked.
            override fun onInputCleared() { typing.add("cleared") }
        })
        input.setTypingListener(object : MessageInput.TypingListener {
            override fun onTypingStarted() { typing.add("started") }
            override fun onTypingStopped() { typing.add("stopped") }
            override fun onTextUpdated(text: CharSequence) {}
        })
    }

    @Test
    fun typedTextIsSentAndTheInputCleared() {
        // With empty input, send is disabled and the record button is shown.
        assertFalse(input.sendButton.isEnabled)
        assertEquals(View.VISIBLE, input.recordButton.visibility)

        input.setInputText("Hello there")
        assertTrue(input.sendButton.isEnabled)
        assertEquals(View.GONE, input.recordButton.visibility)

        input.sendButton.performClick()
        // Runs whatever the input posted to the main looper after the click before the checks
        // below.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("Hello there"), sent)
        assertEquals("", input.inputEditText.text.toString())
        assertEquals(View.VISIBLE, input.recordButton.visibility)
        // Typing starts, an accepted send clears the input, and typing stops last.
        assertEquals(listOf("started", "cleared", "stopped"), typing)
    }

    @Test
    fun blankTextKeepsTheRecordButtonAndARefusedSendKeepsTheText() {
        // Whitespace-only text counts as blank: send stays disabled and the record button stays.
        input.setInputText("   ")
        assertFalse(input.sendButton.isEnabled)
        assertEquals(View.VISIBLE, input.recordButton.visibility)

        acceptSend = false
        input.setInputText("draft")
        input.sendButton.performClick()

        // A refused send still reaches the listener once, but the typed text is kept.
        assertEquals(listOf("draft"), sent)
        assertEquals("draft", input.inputEditText.text.toString())
    }

    @Test
    fun aShowingPreviewCanBeSentWithoutText() {
        // With the preview flag set, send is enabled and the record button is hidden even though
        // there is no text.
        input.setShowingPreviewflag(true)
        assertTrue(input.sendButton.isEnabled)
        assertEquals(View.GONE, input.recordButton.visibility)
    }
}
