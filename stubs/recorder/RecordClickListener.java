// Stand-in for the recorder library's (com.nieldeokar.recorderlib, not served) button listener,
// which this app imports from package "recorder".
package recorder;

import android.view.View;

public interface RecordClickListener {
    boolean canRecord();

    void onRecordRequested();

    void onClick(View view);
}
