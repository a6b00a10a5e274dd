/*
 * A raw Predicate over intents: test casts its argument to Intent and passes it, with the stored
 * rule set, to BackupHelper.matchesIntent. and, or and negate defer to the interface defaults.
 */
package app.split;

import android.content.Intent;

import java.util.Set;

import java.util.function.Predicate;

public final class IntentPredicate implements Predicate {

    public final Set rules;

    public IntentPredicate(final Set rules) {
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
        // An argument that is not an Intent throws ClassCastException at this cast.
        return BackupHelper.matchesIntent(rules, (Intent) pair);
    }
}
