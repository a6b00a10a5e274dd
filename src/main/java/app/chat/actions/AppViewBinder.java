package app.chat.actions;

import android.view.View;

/**
 * The binder writes into a view it is given rather than creating one.
 */
public interface AppViewBinder {
    /** Called to bind an app view. */
    void bindToView(@org.jetbrains.annotations.NotNull View view);

    int getId();

    @org.jetbrains.annotations.NotNull
    String localizeText(@org.jetbrains.annotations.NotNull String text);
}
