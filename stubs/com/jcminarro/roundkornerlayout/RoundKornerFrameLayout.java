// Stand-in for com.jcminarro:RoundKornerLayout (not served): the FrameLayout variant, which this
// app only names as a view type.
package com.jcminarro.roundkornerlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RoundKornerFrameLayout extends FrameLayout {
    public RoundKornerFrameLayout(Context context) {
        super(context);
    }

    public RoundKornerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
