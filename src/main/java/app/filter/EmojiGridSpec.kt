package app.filter

/** The emoji picker's grid: the size of one emoji and the gap around it, both in dp. */
data class EmojiGridSpec(val emojiSizeDp: Int, val spacingDp: Int)
