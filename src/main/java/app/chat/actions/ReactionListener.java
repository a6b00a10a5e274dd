package app.chat.actions;

import com.selmetro.signalmessenger.ui.framework.models.Reaction;

/**
 * A click carries the Reaction. A long click carries no value.
 */
public interface ReactionListener {
    void onReactionItemClicked(@vp0.l_2 Reaction reaction);

    void onLongClicked();
}
