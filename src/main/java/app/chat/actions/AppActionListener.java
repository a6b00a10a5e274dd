package app.chat.actions;

import com.selmetro.signalmessenger.ui.framework.models.AppIntentData;
import com.selmetro.signalmessenger.ui.framework.models.MenuItem;

import kotlin.coroutines.Continuation;

public interface AppActionListener {
    /** Called every time in the progress of action in app. */
    void onProgressChanged(int progress);

    void onCompleted();

    /** Called when an error occurred. */
    void onFailure(int responseCode, @org.jetbrains.annotations.NotNull String message);

    void onRequestPermissionsResult(boolean isInternet);

    /**
     * Returns a boolean, so the implementation can say whether it handled the click.
     */
    boolean onAppDockViewClicked();

    void clearAppIntentData();

    /** Called when a menu item is clicked. */
    boolean onMenuItemClicked(@org.jetbrains.annotations.NotNull MenuItem menuItem);

    /**
     * Takes a Continuation and returns Object, which is how Java sees a Kotlin suspend function.
     * The Boolean may arrive through the continuation.
     */
    @org.jetbrains.annotations.Nullable
    Object setAppIntentData(@org.jetbrains.annotations.NotNull AppIntentData appIntentData, @org.jetbrains.annotations.NotNull Continuation<? super Boolean> continuation);

    boolean onAppSendingBlockViewClicked();

    boolean onAppReceivingBlockViewClicked();

}
