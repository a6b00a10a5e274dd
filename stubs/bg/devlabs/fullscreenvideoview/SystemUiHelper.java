// Stand-in for the system-UI helper of bg.devlabs.fullscreenvideoview (library not served):
// shows or hides the action bar and the status bar.
package bg.devlabs.fullscreenvideoview;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class SystemUiHelper {
    private boolean visible = true;

    /** Shows or hides the action bar; applyStatusBar() then applies the same to the status bar. */
    public void setActionBarVisible(Context context, boolean visible) {
        this.visible = visible;
        if (context instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) context).getSupportActionBar();
            if (bar != null) {
                if (visible) bar.show(); else bar.hide();
            }
        }
    }

    public void applyStatusBar(Context context) {
        if (!(context instanceof Activity)) return;
        if (visible) {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
