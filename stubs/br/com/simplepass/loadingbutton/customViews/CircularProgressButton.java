// Stand-in for br.com.simplepass:loading-button-android (not served): CircularProgressButton with
// only the members this app calls. While "animating" the button is disabled and shows no text. The
// app also calls it by the names of the loading states (showLoading, showProgress, startLoading,
// playAnimation start it; hideLoading, hideProgress, showSuccess, showError end it).
package br.com.simplepass.loadingbutton.customViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class CircularProgressButton extends AppCompatButton {
    private CharSequence idleText;

    public CircularProgressButton(Context context) {
        super(context);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        if (idleText == null) {
            idleText = getText();
            setText("");
            setEnabled(false);
        }
    }

    public void stopAnimation() {
        revertAnimation();
    }

    public void revertAnimation() {
        if (idleText != null) {
            setText(idleText);
            idleText = null;
            setEnabled(true);
        }
    }

    public void dispose() {
        idleText = null;
    }

    public void startLoading() {
        startAnimation();
    }

    public void showLoading() {
        startAnimation();
    }

    public void showProgress() {
        startAnimation();
    }

    public void playAnimation() {
        startAnimation();
    }

    public void hideLoading() {
        revertAnimation();
    }

    public void hideProgress() {
        revertAnimation();
    }

    public void showSuccess() {
        revertAnimation();
    }

    public void showError() {
        revertAnimation();
    }
}
