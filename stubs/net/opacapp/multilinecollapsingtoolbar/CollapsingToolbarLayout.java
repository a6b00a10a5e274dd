// Stand-in for net.opacapp:multiline-collapsingtoolbar (not served): material's
// CollapsingToolbarLayout with its expanded title wrapped over up to three lines.
package net.opacapp.multilinecollapsingtoolbar;

import android.content.Context;
import android.util.AttributeSet;

public class CollapsingToolbarLayout extends com.google.android.material.appbar.CollapsingToolbarLayout {
    public CollapsingToolbarLayout(Context context) {
        this(context, null);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(3);
    }
}
