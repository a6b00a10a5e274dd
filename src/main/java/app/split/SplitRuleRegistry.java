package app.split;

import java.util.List;
import java.util.Set;

/**
 * Holds the split rules to apply and notifies each added listener with the current SplitInfo list
 * when split info changes.
 */
@androidx.window.core.ExperimentalWindowApi
public interface SplitRuleRegistry {

    /**
     * Sets split rules to apply.
     */
    void setRules(@org.jetbrains.annotations.NotNull Set<? extends SplitRule> rules);

    /**
     * Adds a {@link SplitInfoListener} to listen to split info changes.
     */
    void addListener(@org.jetbrains.annotations.NotNull SplitInfoListener listener);

    /**
     * A callback that receives the current split info.
     */
    interface SplitInfoListener {
        /**
         * Called with up-to-date info when it changes.
         */
        void onSplitInfoChanged(@org.jetbrains.annotations.NotNull List<androidx.window.embedding.SplitInfo> activityStates);
    }
}
