/*
 * Handles clicks on a View, with an enabled check and reset hook.
 */
package ui;

import android.view.View;

public interface ClickHandler {

    boolean isEnabled();

    void onReset();

    void onClick(View view);
}
