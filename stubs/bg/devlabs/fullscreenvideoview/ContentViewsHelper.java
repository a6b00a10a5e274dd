// Stand-in for the layout helper of bg.devlabs.fullscreenvideoview (library not served): hides
// and restores the views beside the fullscreen content.
package bg.devlabs.fullscreenvideoview;

import android.view.View;
import android.view.ViewGroup;

public class ContentViewsHelper {
    private ViewGroup content;
    private int[] visibilities = new int[0];

    /** Fullscreen: hides the content view's children, keeping their visibility for showViews(). */
    public void hideViews(ViewGroup contentView) {
        content = contentView;
        visibilities = new int[contentView.getChildCount()];
        for (int i = 0; i < visibilities.length; i++) {
            View child = contentView.getChildAt(i);
            visibilities[i] = child.getVisibility();
            child.setVisibility(View.GONE);
        }
    }

    /** Restores what hideViews() hid. */
    public void showViews() {
        if (content == null) return;
        for (int i = 0; i < visibilities.length && i < content.getChildCount(); i++) {
            content.getChildAt(i).setVisibility(visibilities[i]);
        }
        content = null;
    }
}
