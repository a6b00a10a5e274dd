package app.split;

import android.app.Activity;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

import androidx.core.util.Consumer;

/**
 * API to register {@link SplitRule}s and receive callbacks with split info.
 */
@androidx.window.core.ExperimentalWindowApi
public interface SplitInfoApi {

    /**
     * Sets the {@link SplitRule}s.
     */
    void setSplitRules(@org.jetbrains.annotations.NotNull Set<? extends SplitRule> splitRules);

    /**
     * Returns the set of registered {@link SplitRule}s.
     * @return currently registered Split rules.
     */
    @org.jetbrains.annotations.NotNull
    Set<SplitRule> getSplitRules();

    /**
     * Registers a {@link SplitRule}.
     * @param splitRule the rule to register.
     */
    void registerRule(@org.jetbrains.annotations.NotNull SplitRule splitRule);

    /**
     * Unregisters a {@link SplitRule}.
     * @param splitRule the rule to unregister.
     */
    void unregisterRule(@org.jetbrains.annotations.NotNull SplitRule splitRule);

    /**
     * Returns if split is supported in this device.
     */
    boolean isSplitSupported();

    /**
     * Adds a {@link Consumer} to listen to split info changes for an {@link Activity}.
     * @param activity an activity to register for split info changes.
     * @param executor an executor to run callbacks on.
     * @param callback a callback to receive updates.
     */
    void addSplitListener(@org.jetbrains.annotations.NotNull Activity activity, @org.jetbrains.annotations.NotNull Executor executor,
            @org.jetbrains.annotations.NotNull Consumer<List<androidx.window.embedding.SplitInfo>> callback);

    /**
     * Removes a {@link Consumer} from listening to split info changes.
     *
     * @param callback a callback to stop receiving updates.
     */
    void removeSplitListener(
            @org.jetbrains.annotations.NotNull Consumer<List<androidx.window.embedding.SplitInfo>> callback);

}
