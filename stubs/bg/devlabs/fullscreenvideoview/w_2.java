// Stand-in for the layout helper of bg.devlabs.fullscreenvideoview (library not served): hides
// and restores the views beside the fullscreen content.
package bg.devlabs.fullscreenvideoview;

import android.view.View;
import android.view.ViewGroup;

public class w_2 {
    private ViewGroup content;
    private int[] visibilities = new int[0];

    /** Fullscreen: the content view's children are hidden, their visibilities kept for d(). */
    public void b(ViewGroup contentView) {
        content = contentView;
        visibilities = new int[contentView.getChildCount()];
        for (int i = 0; i < visibilities.length; i++) {
            View child = contentView.getChildAt(i);
            visibilities[i] = child.getVisibility();
            child.setVisibility(View.GONE);
        }
    }

    /** Restores what b() hid. */
    public void d() {
        if (content == null) return;
        for (int i = 0; i < visibilities.length && i < content.getChildCount(); i++) {
            content.getChildAt(i).setVisibility(visibilities[i]);
        }
        content = null;
    }
}
