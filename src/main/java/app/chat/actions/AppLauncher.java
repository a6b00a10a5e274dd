package app.chat.actions;

import android.content.Intent;

import com.selmetro.signalmessenger.ui.framework.models.AppIntentData;
import com.selmetro.signalmessenger.ui.framework.models.Message;

/**
 * Message callbacks (bound, sent, failed) and app callbacks (opened, closed, refreshed) are
 * separate. createAppSession returns a task that can be awaited or cancelled.
 */
public interface AppLauncher {
    boolean isAppAvailable();

    void onAppMessageBound(@vp0.l_2 Message message);

    /** Creates an app session and provides a task that can be cancelled or awaited. */
    @vp0.l_2
    CancellableTask createAppSession(@vp0.l_2 Message message, boolean didCreate);

    void onAppMessageSent(@vp0.l_2 Message message);

    void onAppMessageFailed(@vp0.l_2 Message message);

    void onAppOpened();

    void onAppClosed();

    void onAppRefreshed();

    boolean hasAppIntent();

    void clearAppState();

    void startActivityForResult(
        @vp0.l_2 Intent intent,
        @vp0.l_2 AppBlockProvider appBlockProvider,
        @vp0.m_2 AppIntentData appIntentData
    );
}
