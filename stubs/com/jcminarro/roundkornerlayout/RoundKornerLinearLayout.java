// Stand-in for com.jcminarro:RoundKornerLayout (not served): a LinearLayout that clips its
// children to rounded corners, each corner's radius set on its own.
package com.jcminarro.roundkornerlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RoundKornerLinearLayout extends LinearLayout {
    private final float[] radii = new float[8];
    private final Path clip = new Path();

    public RoundKornerLinearLayout(Context context) {
        super(context);
    }

    public RoundKornerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(float radius, CornerType corner) {
        // Path.addRoundRect takes x/y radius pairs clockwise from the top left, the enum's order.
        int i = corner.ordinal() * 2;
        radii[i] = radius;
        radii[i + 1] = radius;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
