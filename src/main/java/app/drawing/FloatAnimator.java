package app.drawing;

import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * A "micro-animation" for smoothly changing a float value from one value to the other. This is
 * like a {@link android.animation.ValueAnimator}, except manually updated.
 */
public class FloatAnimator {

    /**
     * In milliseconds, because it is compared against differences of SystemClock.elapsedRealtime.
     */
    public static final long DEFAULT_DURATION = 250;

    // True if the animation is not currently running.
    public boolean finished = true;

    // The time the animation last started.
    public long startTime;

    // The desired animation duration.
    public long duration = DEFAULT_DURATION;

    // The current value of the animation.
    public float currentValue;

    // Fraction-to-fraction interpolator for easing values.
    public final Interpolator interpolator = new AccelerateDecelerateInterpolator();

    // The state to start interpolating from.
    public float startValue;

    // The end state to interpolate to.
    public float endValue;

    public float getCurrentValue() {
        return currentValue;
    }

    public long getDuration() {
        return duration;
    }

    public float getEndValue() {
        return endValue;
    }

    public float getStartValue() {
        return startValue;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Progress 0 gives start and 1 gives end; lerp(10, 20, 0.25) is 12.5. Values outside 0..1
     * extrapolate.
     */
    public static float lerp(float start, float end, float progress) {
        return start + progress * (end - start);
    }

    /**
     * Finishes the animation, making the current value equal to the endValue.
     */
    public void finish() {
        finished = true;
        currentValue = endValue;
    }

    /**
     * Interpolates from the start value to the end value over a period of time. If the finish
     * method is called in the middle of the animation, the current value will jump instantly
     * to the endValue. When the animation finishes, the instance of this class can be re-used
     * by re-calling this method.
     * <p>
     * Duration starts at {@link #DEFAULT_DURATION} and is adjusted by calling {@link #setDuration}.
     */
    public void start(float startValue, float endValue) {
        finished = false;
        // elapsedRealtime is monotonic, so changes to the wall clock do not disturb the animation.
        startTime = SystemClock.elapsedRealtime();
        this.startValue = startValue;
        this.endValue = endValue;
        currentValue = startValue;
    }

    /**
     * Cancels the animation. The current value will remain unchanged.
     */
    public void cancel() {
        // Unlike finish, the current value stays wherever it was, possibly mid-way.
        finished = true;
    }

    /**
     * Updates the current value with the next frame of animation. Returns false once the
     * animation is finished.
     */
    public boolean update() {
        if (finished) {
            return false;
        }
        long elapsed = SystemClock.elapsedRealtime() - startTime;
        // A duration of 0 or less ends the animation on the first update, jumping straight to
        // endValue.
        if (elapsed >= duration) {
            finished = true;
            currentValue = endValue;
            return false;
        } else {
            // For example, 125 ms into 250 gives 0.5. The accelerate-decelerate curve makes both
            // ends slower than the middle.
            float linear = elapsed / (float) duration;
            float eased = interpolator.getInterpolation(linear);
            currentValue = lerp(startValue, endValue, eased);
            return true;
        }
    }

    /**
     * This also affects a running animation, because update reads duration on every frame.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }
}
