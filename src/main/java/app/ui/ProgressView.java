/*
 * Declares progress display, status and message text, cancel handling and three connection states:
 * connecting, connected and disconnected.
 */
package app.ui;

import org.jetbrains.annotations.NotNull;

public interface ProgressView {


    void showProgress();

    void showStatus(@NotNull String status);

    void hideProgress();

    void onCancel();

    void showConnecting();

    void showConnected();

    void showDisconnected();

    void showMessage(@NotNull String message);
}
