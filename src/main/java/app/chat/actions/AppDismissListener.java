/*
 * Callbacks reporting that something was dismissed, retried or cancelled.
 */
package app.chat.actions;

public interface AppDismissListener {
    void onDismissed();

    void onRetry();

    void onCancelled();
}
