/*
 * An animation easing curve equal to 1 − e^(−f/decay)·cos(frequency·f), which starts at 0 for f =
 * 0 and swings around 1 with shrinking overshoot.
 */
package app.prefs;

import android.view.animation.Interpolator;

public final class DampedCosInterpolator implements Interpolator {
    public double decay;
    public double frequency;

    public DampedCosInterpolator(double decay, double frequency) {
        this.decay = decay;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float f) {
        // With decay 0.5, frequency 10 and f = 1, the result is 1 − e^−2·cos 10 ≈ 1 + 0.135·0.839
        // ≈ 1.11.
        return (float) (((Math.cos(this.frequency * f)) * (((Math.pow(Math.E, -f / this.decay)) * -1.0d))) + 1.0d);
    }
}
