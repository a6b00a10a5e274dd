package app.split;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;
import android.view.WindowMetrics;

import androidx.window.embedding.ActivityFilter;
import androidx.window.embedding.SplitPairFilter;
import androidx.window.embedding.SplitRule;

import java.util.Set;

/**
 * Turns the split rules into the checks behind the predicates of this package: a set of filters
 * matches when any one of its filters matches.
 */
public final class BackupHelper {

    static boolean matchesActivity(Set rules, Activity activity) {
        for (Object rule : rules) {
            if (((ActivityFilter) rule).matchesActivity(activity)) return true;
        }
        return false;
    }

    static boolean matchesIntent(Set rules, Intent intent) {
        for (Object rule : rules) {
            if (((ActivityFilter) rule).matchesIntent(intent)) return true;
        }
        return false;
    }

    /** An activity pair: the primary activity first, the secondary second. */
    static boolean matchesPairFilter(BackupHelper adapter, Set rules, Pair pair) {
        for (Object rule : rules) {
            if (((SplitPairFilter) rule).matchesActivityPair((Activity) pair.first, (Activity) pair.second)) return true;
        }
        return false;
    }

    /** A primary activity and the intent that starts the secondary one. */
    static boolean matchesPairPredicate(BackupHelper adapter, Set rules, Pair pair) {
        for (Object rule : rules) {
            if (((SplitPairFilter) rule).matchesActivityIntentPair((Activity) pair.first, (Intent) pair.second)) return true;
        }
        return false;
    }

    static boolean matchesWindowMetrics(SplitRule rule, WindowMetrics windowMetrics) {
        return rule.checkParentMetrics(windowMetrics);
    }
}
