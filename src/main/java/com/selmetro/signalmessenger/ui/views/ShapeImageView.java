/*
 * An image view that clips its drawing to a closed two-lobed path, rebuilt from the width in
 * onSizeChanged. onDraw clips to the path when it is non-empty and draws unclipped otherwise. Both
 * constructors switch to a software layer before any drawing happens. onDraw expects onSizeChanged
 * to have built the path first.
 */
package com.selmetro.signalmessenger.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class ShapeImageView extends AppCompatImageView {

    public Path shapePath;

    public ShapeImageView(Context context) {
        super(context, null);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }


    @Override
    public void onDraw(Canvas canvas) {
        if (shapePath.isEmpty()) {
            super.onDraw(canvas);
            return;
        }

        // Saving and restoring keeps the clip from affecting anything drawn after this view's
        // content.
        int saveCount = canvas.save();
        canvas.clipPath(shapePath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        shapePath = new Path();

        // Only the width is used, so the shape fills a w by w square. For w = 200 it starts at
        // (100, 200), with control points at 20 and 177.5.
        float halfSize = ((float) w)/2;

        float leftControl = w * 0.1f;
        float rightControl = w * 0.8875f;

        //start point
        shapePath.moveTo(halfSize, w);

        //draw first leaf
        shapePath.cubicTo(leftControl, w, 0f, rightControl, 0f, halfSize);
        shapePath.cubicTo(0, leftControl, leftControl, 0f, halfSize, 0);

        //draw second leaf
        shapePath.cubicTo(rightControl, 0f, w, leftControl, w, halfSize);
        shapePath.cubicTo(w, rightControl, rightControl, w, halfSize, w);

        shapePath.close();
    }

}
