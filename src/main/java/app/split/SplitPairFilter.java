package app.split;

import android.util.Pair;

import java.util.Set;

import java.util.function.Predicate;
import va0.f2_2;
import va0.g2_2;

public final class SplitPairFilter implements Predicate {

    public final BackupHelper splitInfo;

    public final Set rules;

    public SplitPairFilter(final BackupHelper splitInfo, Set rules) {
        this.splitInfo = splitInfo;
        this.rules = rules;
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
        // The argument must be an android.util.Pair; any other type throws ClassCastException. The
        // rules set is kept by reference, not copied.
        return BackupHelper.matchesPairFilter(splitInfo, rules, (Pair) pair);
    }
}
