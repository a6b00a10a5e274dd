/*
 * A raw Predicate over android.util.Pair values: test casts its argument to Pair and passes it,
 * together with the stored BackupHelper and rule set, to BackupHelper.matchesPairPredicate. and,
 * or and negate defer to the interface defaults.
 */
package app.split;

import android.util.Pair;

import java.util.Set;

import java.util.function.Predicate;

public final class SplitPairPredicate implements Predicate {

    public final BackupHelper splitInfo;

    public final Set rules;

    public SplitPairPredicate(final BackupHelper splitInfo, Set rules) {
        this.splitInfo = splitInfo;
        this.rules = rules;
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
        // An argument that is not a Pair throws ClassCastException at this cast.
        return BackupHelper.matchesPairPredicate(splitInfo, rules, (Pair) pair);
    }
}
