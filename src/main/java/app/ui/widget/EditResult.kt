package app.ui.widget

/**
 * The input after EmojiManager.processEdit: the new text and cursor, and whether they differ from
 * what was typed.
 */
class EditResult(
    @JvmField val changed: Boolean,
    @JvmField val text: String,
    @JvmField val selection: Int
)
