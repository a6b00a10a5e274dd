package app.ui.widget

/**
 * Turns typed emoticons such as ":)" into emoji. An emoticon counts only as a word of its own:
 * at the start of the text or after whitespace.
 */
object EmojiManager {

    private val emoticons = linkedMapOf(
        ":'(" to "\uD83D\uDE22",
        ":)" to "\uD83D\uDE42",
        ":(" to "\uD83D\uDE41",
        ";)" to "\uD83D\uDE09",
        ":D" to "\uD83D\uDE00",
        ":P" to "\uD83D\uDE1B",
        ":O" to "\uD83D\uDE2E",
        "<3" to "\u2764\uFE0F"
    )

    private fun startsWord(text: CharSequence, index: Int) = index == 0 || text[index - 1].isWhitespace()

    /**
     * Replaces an emoticon that ends at the cursor and moves the cursor past its emoji. Text with
     * no emoticon there comes back unchanged, so feeding the result back in changes nothing.
     */
    fun processEdit(text: String, selection: Int): EditResult {
        if (selection in 1..text.length) {
            for ((emoticon, emoji) in emoticons) {
                val start = selection - emoticon.length
                if (start >= 0 && text.startsWith(emoticon, start) && startsWord(text, start)) {
                    val replaced = text.substring(0, start) + emoji + text.substring(selection)
                    return EditResult(true, replaced, start + emoji.length)
                }
            }
        }
        return EditResult(false, text, selection)
    }

    /** Replaces every emoticon left in text that stands as a word of its own. */
    fun prepareForSend(text: String): String {
        val out = StringBuilder()
        var i = 0
        outer@ while (i < text.length) {
            if (startsWord(text, i)) {
                for ((emoticon, emoji) in emoticons) {
                    val end = i + emoticon.length
                    if (text.startsWith(emoticon, i) && (end == text.length || text[end].isWhitespace())) {
                        out.append(emoji)
                        i = end
                        continue@outer
                    }
                }
            }
            out.append(text[i])
            i++
        }
        return out.toString()
    }
}
