// Stand-in for com.nieldeokar.recorderlib (not served): holding the button records into its
// RecordView, releasing it inside the button keeps the note and releasing outside discards it.
package com.nieldeokar.recorderlib.recorder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import recorder.RecordClickListener;

/**
 * A long press records only if the listener's canRecord() allows it; otherwise onRecordRequested()
 * runs instead, and ACTION_CANCEL always discards the note.
 */
public class RecordButton extends AppCompatImageView {
    private RecordView recordView;
    private RecordClickListener listener;
    private boolean recording;

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnLongClickListener(v -> {
            if (listener != null && !listener.canRecord()) {
                listener.onRecordRequested();
                return true;
            }
            if (recordView != null) {
                recording = true;
                recordView.start();
            }
            return true;
        });
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    public void setRecordView(RecordView recordView) {
        this.recordView = recordView;
    }

    public void setOnRecordClickListener(RecordClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (recording && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            recording = false;
            boolean inside = action == MotionEvent.ACTION_UP && event.getX() >= 0 && event.getY() >= 0
                    && event.getX() <= getWidth() && event.getY() <= getHeight();
            recordView.finish(inside);
        }
        return super.onTouchEvent(event);
    }
}
