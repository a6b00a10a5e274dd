package app.chat.actions;

import com.selmetro.signalmessenger.ui.framework.models.AppIntentData;
import com.selmetro.signalmessenger.ui.framework.models.MenuItem;

import kotlin.coroutines.Continuation;

public interface AppActionListener {
    /** Called every time in the progress of action in app. */
    void onProgressChanged(int progress);

    void onCompleted();

    /** Called when an error occurred. */
    void onFailure(int responseCode, @vp0.l_2 String message);

    void onRequestPermissionsResult(boolean isInternet);

    /**
     * Returns a boolean, so the implementation can say whether it handled the click.
     */
    boolean onAppDockViewClicked();

    void clearAppIntentData();

    /** Called when a menu item is clicked. */
    boolean onMenuItemClicked(@vp0.l_2 MenuItem menuItem);

    /**
     * Takes a Continuation and returns Object, which is how Java sees a Kotlin suspend function.
     * The Boolean may arrive through the continuation.
     */
    @vp0.m_2
    Object setAppIntentData(@vp0.l_2 AppIntentData appIntentData, @vp0.l_2 Continuation<? super Boolean> continuation);

    boolean onAppSendingBlockViewClicked();

    boolean onAppReceivingBlockViewClicked();

}
