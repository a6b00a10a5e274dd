/*
 * Notified with the view once that view is attached.
 */
package app.listeners;

import android.view.View;

public interface ViewListener {

    void onViewAttached(View view);
}
