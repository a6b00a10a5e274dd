/*
 * Checks EmojiManager's text replacement: processEdit converts an emoticon before the cursor, and
 * prepareForSend converts each standalone emoticon in a whole message.
 */
package app.ui.widget

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** MessageInput feeds processEdit's output back into it, and sends prepareForSend's output. */
class EmojiManagerTest {
    @Test
    fun emoticonAtTheCursorBecomesEmojiOnceAndOnlyAsAWord() {
        val edit = EmojiManager.processEdit("hi :) there", 5)
        assertTrue(edit.changed)
        assertEquals("hi \uD83D\uDE42 there", edit.text)
        // The selection stays at 5 because the two-character emoticon becomes one emoji of two
        // UTF-16 units.
        assertEquals(5, edit.selection)
        assertFalse(EmojiManager.processEdit(edit.text, edit.selection).changed)
        assertFalse(EmojiManager.processEdit("http:)", 6).changed)
    }

    @Test
    fun sendReplacesEveryStandaloneEmoticon() {
        assertEquals("\u2764\uFE0F ok \uD83D\uDE00 a:D", EmojiManager.prepareForSend("<3 ok :D a:D"))
    }
}
