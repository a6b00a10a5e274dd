package app.filter

import android.content.Context
import app.menu.Emoji

/**
 * The emojis picked most recently, newest first, at most [MAX_RECENT]: load() reads them from the
 * preferences, addEmoji puts one in front (once), persist() writes them back. Reactions keep their
 * own list apart from the keyboard's.
 */
class ConversationRepository(context: Context, forReactions: Boolean) {
    private val prefs = context.getSharedPreferences(
        if (forReactions) "recent-reaction-emojis" else "recent-emojis", Context.MODE_PRIVATE
    )
    private val recent = ArrayList<Emoji>()

    fun getRecentEmojis(): List<Emoji> = recent

    fun load() {
        recent.clear()
        prefs.getString(KEY, null)?.split(SEPARATOR)?.filter { it.isNotEmpty() }?.forEach {
            recent.add(Emoji(it.codePoints().toArray(), arrayOf(), 0, false))
        }
    }

    fun addEmoji(emoji: Emoji?) {
        if (emoji == null) return
        recent.removeAll { it.title == emoji.title }
        recent.add(0, emoji)
        while (recent.size > MAX_RECENT) recent.removeAt(recent.size - 1)
    }

    fun persist() {
        prefs.edit().putString(KEY, recent.joinToString(SEPARATOR) { it.title }).apply()
    }

    companion object {
        const val MAX_RECENT = 40
        private const val KEY = "recent"
        private const val SEPARATOR = "~"
    }
}
