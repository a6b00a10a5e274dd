/*
 * A VideoView that in FULL_SCREEN mode sizes itself from the measure specs and an integer aspect
 * ratio rather than from the video, and in ORIGINAL mode leaves measuring to VideoView.
 * setFixedSurfaceSize stores the video size, fixes the surface buffer to it and requests a new
 * layout. Mode and ratio setters only store values, so they take effect at the next measure pass.
 */
package com.selmetro.signalmessenger.ui.views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

public class ScalableVideoView extends VideoView {

    public enum DisplayMode {
        ORIGINAL,
        FULL_SCREEN;

        public static DisplayMode[] allModes() {
            return new DisplayMode[]{ORIGINAL, FULL_SCREEN};
        }
    }

    public ScalableVideoView(Context context) {
        super(context);
    }

    public ScalableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScalableVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        videoWidth = 0;
        videoHeight = 0;
    }

    public DisplayMode displayMode = DisplayMode.FULL_SCREEN;
    /**
     * Integer width-to-height ratio used in integer math; 0 would make the landscape branch of
     * onMeasure divide by zero.
     */
    public int aspectRatio = 1;
    public int videoWidth;
    public int videoHeight;

    public void setFixedSurfaceSize(int videoWidth, int videoHeight){
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;

        // Fixes the surface buffer at the video size, then requestLayout reruns onMeasure and
        // invalidate redraws.
        getHolder().setFixedSize(videoWidth, videoHeight);
        requestLayout();
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (displayMode == DisplayMode.FULL_SCREEN) {
            int maxWidth = View.getDefaultSize(0, widthMeasureSpec);
            int maxHeight = View.getDefaultSize(0, heightMeasureSpec);

            // Landscape keeps the full width and derives height, portrait keeps the height and
            // derives width. For 1080x720 with ratio 2 the result is 1080x540; for 720x1280 with
            // ratio 1 it is 1280x1280, wider than the space offered.
            if (maxWidth > maxHeight) {
                setMeasuredDimension(maxWidth, maxWidth / aspectRatio);
            } else {
                setMeasuredDimension(aspectRatio * maxHeight, maxHeight);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setAspectRatio(int aspectRatio) {
        // Nothing is remeasured here; callers must trigger layout for the new ratio to apply.
        this.aspectRatio = aspectRatio;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    public void setVideoURI(Uri uri) {
        super.setVideoURI(uri);
    }
}
