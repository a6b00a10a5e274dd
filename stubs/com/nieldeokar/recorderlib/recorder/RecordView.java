// Stand-in for com.nieldeokar.recorderlib (not served): records a voice note with MediaRecorder
// into the audio directory while its RecordButton is held. showPanel() and hidePanel() show and
// hide the recording panel.
package com.nieldeokar.recorderlib.recorder;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;

import recorder.RecordListener;
import recorder.RecordingResult;

/**
 * start() names the file voice_<millis>.m4a in the audio directory, or in the cache directory when
 * none is set, then reports onRecordStarted, or STOP_FAILED when MediaRecorder setup fails.
 * finish() reports onRecordCompleted with the path, or deletes the file and reports STOP_CANCELLED
 * when the note is discarded or stop() fails.
 */
public class RecordView extends FrameLayout {
    public static final int STOP_CANCELLED = 0;
    public static final int STOP_FAILED = 1;

    private File audioDirectory;
    private RecordListener listener;
    private MediaRecorder recorder;
    private File output;

    public RecordView(Context context) {
        super(context);
    }

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAudioDirectory(File directory) {
        audioDirectory = directory;
    }

    public void setOnRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    public void showPanel() {
        setVisibility(VISIBLE);
    }

    public void hidePanel() {
        setVisibility(GONE);
    }

    void start() {
        output = new File(audioDirectory != null ? audioDirectory : getContext().getCacheDir(),
                "voice_" + System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(output.getAbsolutePath());
            output.createNewFile(); // the file that the recorder writes, there from the start
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            release();
            if (listener != null) {
                listener.onRecordStopped(STOP_FAILED);
            }
            return;
        }
        if (listener != null) {
            listener.onRecordStarted();
        }
    }

    void finish(boolean keep) {
        if (recorder == null) {
            return;
        }
        boolean saved = keep;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            saved = false;
        }
        release();
        setVisibility(GONE); // the recording panel closes with the recording
        if (listener == null) {
            return;
        }
        if (saved) {
            listener.onRecordCompleted(new RecordingResult(output.getAbsolutePath()));
        } else {
            output.delete();
            listener.onRecordStopped(STOP_CANCELLED);
        }
    }

    private void release() {
        recorder.release();
        recorder = null;
    }
}
