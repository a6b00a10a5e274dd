/*
 * Weak reference to a View that still lets the view be garbage collected.
 */
package view.weakref;

import android.view.View;

import java.lang.ref.WeakReference;

public class ViewWeakReference extends WeakReference<View> {
    public ViewWeakReference(View referent) {
        super(referent);
    }
}
