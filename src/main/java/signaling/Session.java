package signaling;

import java.util.List;

import items.Item;

import config.StreamConfig;

import subscription.Subscription;
import subscription.SubscriptionType;

import nullness.NonNull;

import markers.XReadable;

@XReadable
public interface Session extends Subscription {

    @NonNull
    StreamConfig getStreamConfig();

    @NonNull
    SessionBuilder2.Finishable getBuilder();

    /**
     * Redeclared from Subscription to add the non-null guarantee.
     */
    @Override
    @NonNull
    SubscriptionType getType();

    /**
     * The wildcard element type lets callers read items but not add them.
     */
    @NonNull
    List<? extends Item> getTracks();
}
