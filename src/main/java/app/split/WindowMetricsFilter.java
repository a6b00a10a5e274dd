package app.split;

import android.view.WindowMetrics;

import java.util.function.Predicate;
import va0.f2_2;
import va0.g2_2;

public final class WindowMetricsFilter implements Predicate {

    public final SplitSizeRule splitInfo;

    public WindowMetricsFilter(final SplitSizeRule splitInfo) {
        this.splitInfo = splitInfo;
    }

    @Override
    public Predicate a(Predicate predicate) {
        return g2_2.a(this, predicate);
    }

    @Override
    public Predicate b(Predicate predicate) {
        return g2_2.c(this, predicate);
    }

    @Override
    public Predicate negate() {
        return new f2_2(this);
    }

    @Override
    public final boolean test(final Object pair) {
        // The argument must be a WindowMetrics, or ClassCastException is thrown. The rule is the
        // object passed in, not a copy.
        return BackupHelper.matchesWindowMetrics(splitInfo, (WindowMetrics) pair);
    }
}
