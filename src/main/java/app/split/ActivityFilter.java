/*
 * A raw Predicate over activities: test casts its argument to Activity and passes it, with the
 * stored rule set, to BackupHelper.matchesActivity. and, or and negate defer to the interface
 * defaults.
 */
package app.split;

import android.app.Activity;

import java.util.Set;

import java.util.function.Predicate;

public final class ActivityFilter implements Predicate {

    public final Set rules;

    public ActivityFilter(final Set rules) {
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
        // An argument that is not an Activity throws ClassCastException at this cast.
        return BackupHelper.matchesActivity(rules, (Activity) pair);
    }
}
