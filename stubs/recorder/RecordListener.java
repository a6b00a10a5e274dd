// Stand-in for the recorder library's (com.nieldeokar.recorderlib, not served) record listener,
// which this app imports from package "recorder".
package recorder;

public interface RecordListener {
    void onRecordStarted();

    /** reason is RecordView.STOP_CANCELLED or RecordView.STOP_FAILED. */
    void onRecordStopped(int reason);

    void onRecordCompleted(RecordingResult result);
}
