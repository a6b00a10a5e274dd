// Stand-in for com.andremion:counterfab (not served): a FloatingActionButton that draws a count
// badge in its top-right corner when the count is above zero.
package com.andremion.counterfab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class CounterFab extends FloatingActionButton {
    private final Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;

    public CounterFab(Context context) {
        this(context, null);
    }

    public CounterFab(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The badge colours are fixed at red and white, and attrs is not read for them, unlike the
        // library, which takes its badge colours from XML attributes.
        circle.setColor(Color.RED);
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public void setCount(int count) {
        this.count = Math.max(0, count);
        invalidate();
    }

    /** Sizes the button to width x height pixels. */
    public void setDimensions(int width, int height) {
        android.view.ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new android.view.ViewGroup.LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count > 0) {
            float r = getWidth() / 6f;
            float cx = getWidth() - r;
            text.setTextSize(r);
            canvas.drawCircle(cx, r, r, circle);
            canvas.drawText(count > 99 ? "99+" : String.valueOf(count), cx, r * 1.35f, text);
        }
    }
}
