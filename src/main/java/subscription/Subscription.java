package subscription;

import org.jetbrains.annotations.NotNull;

/**
 * A subscribe or unsubscribe request.
 */
@markers.XReadable
public interface Subscription {

    @NotNull
    SubscriptionType getType();
}
