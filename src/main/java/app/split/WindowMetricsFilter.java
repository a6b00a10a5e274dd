/*
 * A raw Predicate over WindowMetrics: test casts its argument to WindowMetrics and passes it, with
 * the stored androidx.window.embedding.SplitRule, to BackupHelper.matchesWindowMetrics. and, or
 * and negate defer to the interface defaults.
 */
package app.split;

import android.view.WindowMetrics;

import java.util.function.Predicate;

public final class WindowMetricsFilter implements Predicate {

    public final androidx.window.embedding.SplitRule splitInfo;

    public WindowMetricsFilter(final androidx.window.embedding.SplitRule splitInfo) {
        this.splitInfo = splitInfo;
    }

    @Override
    public Predicate and(Predicate predicate) {
        return Predicate.super.and(predicate);
    }

    @Override
    public Predicate or(Predicate predicate) {
        return Predicate.super.or(predicate);
    }

    @Override
    public Predicate negate() {
        return Predicate.super.negate();
    }

    @Override
    public final boolean test(final Object pair) {
        // An argument that is not a WindowMetrics throws ClassCastException at this cast.
        return BackupHelper.matchesWindowMetrics(splitInfo, (WindowMetrics) pair);
    }
}
