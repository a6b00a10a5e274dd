/*
 * Static helpers: one maps any session, whatever its content, to UNSUBSCRIBE; the other creates a
 * fresh default session builder on every call.
 */
package signaling;

import org.jetbrains.annotations.NotNull;

import repository.UserRepository;

import subscription.SubscriptionType;

public final class Callbacks {

    @NotNull
    public static SubscriptionType unsubscribe(Session session) {
        return SubscriptionType.UNSUBSCRIBE;
    }

    @NotNull
    public static SessionBuilder.Extendable newCallbackFactory() {
        return new UserRepository.DefaultBuilder();
    }
}
