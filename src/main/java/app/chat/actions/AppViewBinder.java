package app.chat.actions;

import android.view.View;

/**
 * The binder writes into a view it is given rather than creating one.
 */
public interface AppViewBinder {
    /** Called to bind an app view. */
    void bindToView(@vp0.l_2 View view);

    int getId();

    @vp0.l_2
    String localizeText(@vp0.l_2 String text);
}
