/*
 * Animates a View's horizontal and vertical scale together, either to double size or back to
 * normal, over 150 milliseconds with an accelerate-decelerate curve. Each call builds and starts a
 * new AnimatorSet.
 */
package ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class ViewScaler {

    public View view;

    public ViewScaler(View view) {
        this.view = view;
    }

    public void scaleUp() {
        final AnimatorSet scaler = new AnimatorSet();
        // With a single target value, each axis animates from its current scale to 2.0, so
        // repeated calls stay at 2.0.
        ObjectAnimator s1 = ObjectAnimator.ofFloat(view, "scaleY", 2.0f);
        ObjectAnimator s2 = ObjectAnimator.ofFloat(view, "scaleX", 2.0f);

        scaler.setDuration(150);
        scaler.setInterpolator(new AccelerateDecelerateInterpolator());
        scaler.playTogether(s1, s2);
        scaler.start();
    }

    public void scaleDown() {
        final AnimatorSet scaler = new AnimatorSet();
        // Returns both axes to 1.0, the view's normal size.
        ObjectAnimator s1 = ObjectAnimator.ofFloat(view, "scaleY", 1.0f);
        ObjectAnimator s2 = ObjectAnimator.ofFloat(view, "scaleX", 1.0f);

        scaler.setDuration(150);
        scaler.setInterpolator(new AccelerateDecelerateInterpolator());
        scaler.playTogether(s1,s2);
        scaler.start();
    }

}
