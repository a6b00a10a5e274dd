// Stand-in for the recorder library's (com.nieldeokar.recorderlib, not served) result: the file
// that holds a finished recording.
package recorder;

public class RecordingResult {
    private final String filePath;

    public RecordingResult(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
