/*
 * Subscription that also exposes its stream configuration, a finishable session builder, its
 * subscription type and the list of items it holds, all declared non-null.
 */
package signaling;

import java.util.List;

import items.Item;

import config.StreamConfig;

import subscription.Subscription;
import subscription.SubscriptionType;

import org.jetbrains.annotations.NotNull;

import markers.XReadable;

@XReadable
public interface Session extends Subscription {

    @NotNull
    StreamConfig getStreamConfig();

    @NotNull
    SessionBuilder.Finishable getBuilder();

    @Override
    @NotNull
    SubscriptionType getType();

    @NotNull
    List<? extends Item> getTracks();
}
