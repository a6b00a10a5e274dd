package app.chat.actions;

/**
 * A click carries the chosen emoji. A long click carries no value.
 */
public interface EmojiListener {
    void onEmojiClicked(@vp0.l_2 String emoji);

    void onLongClicked();
}
