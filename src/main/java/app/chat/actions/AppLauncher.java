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

    void onAppMessageBound(@org.jetbrains.annotations.NotNull Message message);

    /** Creates an app session and provides a task that can be cancelled or awaited. */
    @org.jetbrains.annotations.NotNull
    CancellableTask createAppSession(@org.jetbrains.annotations.NotNull Message message, boolean didCreate);

    void onAppMessageSent(@org.jetbrains.annotations.NotNull Message message);

    void onAppMessageFailed(@org.jetbrains.annotations.NotNull Message message);

    void onAppOpened();

    void onAppClosed();

    void onAppRefreshed();

    boolean hasAppIntent();

    void clearAppState();

    /** A reply quote was put above the input. */
    void onQuoteUpdated();

    /** Recording was asked for while it is not allowed yet (the microphone permission). */
    void requestRecording();

    void startActivityForResult(
        @org.jetbrains.annotations.NotNull Intent intent,
        @org.jetbrains.annotations.NotNull AppBlockProvider appBlockProvider,
        @org.jetbrains.annotations.Nullable AppIntentData appIntentData
    );
}
