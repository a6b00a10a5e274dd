/*
 * Receives a clicked non-null Reaction, and long clicks with no argument.
 */
package app.chat.actions;

import com.selmetro.signalmessenger.ui.framework.models.Reaction;

public interface ReactionListener {
    void onReactionItemClicked(@org.jetbrains.annotations.NotNull Reaction reaction);

    void onLongClicked();
}
