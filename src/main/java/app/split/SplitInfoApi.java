package app.split;

import android.app.Activity;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

import lru.cache.e_2;

/**
 * API to register {@link SplitRule}s and receive callbacks with split info.
 */
@e6.d_2
public interface SplitInfoApi {

    /**
     * Sets the {@link SplitRule}s.
     */
    void setSplitRules(@vp0.l_2 Set<? extends SplitRule> splitRules);

    /**
     * Returns the set of registered {@link SplitRule}s.
     * @return currently registered Split rules.
     */
    @vp0.l_2
    Set<SplitRule> getSplitRules();

    /**
     * Registers a {@link SplitRule}.
     * @param splitRule the rule to register.
     */
    void registerRule(@vp0.l_2 SplitRule splitRule);

    /**
     * Unregisters a {@link SplitRule}.
     * @param splitRule the rule to unregister.
     */
    void unregisterRule(@vp0.l_2 SplitRule splitRule);

    /**
     * Returns if split is supported in this device.
     */
    boolean isSplitSupported();

    /**
     * Adds a {@link e_2} to listen to split info changes for an {@link Activity}.
     * @param activity an activity to register for split info changes.
     * @param executor an executor to run callbacks on.
     * @param callback a callback to receive updates.
     */
    void addSplitListener(@vp0.l_2 Activity activity, @vp0.l_2 Executor executor,
            @vp0.l_2 e_2<List<UserDao>> callback);

    /**
     * Removes a {@link e_2} from listening to split info changes.
     *
     * @param callback a callback to stop receiving updates.
     */
    void removeSplitListener(
            @vp0.l_2 e_2<List<UserDao>> callback);

}
