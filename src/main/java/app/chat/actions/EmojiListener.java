/*
 * Receives the tapped emoji string, or a long press with no argument.
 */
package app.chat.actions;

public interface EmojiListener {
    void onEmojiClicked(@org.jetbrains.annotations.NotNull String emoji);

    void onLongClicked();
}
