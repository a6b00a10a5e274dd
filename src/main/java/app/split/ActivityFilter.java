package app.split;

import android.app.Activity;

import java.util.Set;

import java.util.function.Predicate;
import va0.f2_2;
import va0.g2_2;

public final class ActivityFilter implements Predicate {

    public final Set rules;

    public ActivityFilter(final Set rules) {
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
        // The argument must be an Activity, or ClassCastException is thrown. Rules is the caller's
        // own set, not a copy.
        return BackupHelper.matchesActivity(rules, (Activity) pair);
    }
}
