package app.split;

import android.util.Pair;

import java.util.Set;

import java.util.function.Predicate;
import va0.f2_2;
import va0.g2_2;

public final class SplitPairPredicate implements Predicate {

    public final BackupHelper splitInfo;

    public final Set rules;

    public SplitPairPredicate(final BackupHelper splitInfo, Set rules) {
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
        // Only android.util.Pair arguments are accepted; anything else throws ClassCastException.
        // splitInfo and rules are the exact objects given to the constructor.
        return BackupHelper.matchesPairPredicate(splitInfo, rules, (Pair) pair);
    }
}
