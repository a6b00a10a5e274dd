package signaling;

import nullness.NonNull;

import repository.UserRepository;

import subscription.SubscriptionType;

public final class Callbacks {

    @NonNull
    public static SubscriptionType unsubscribe(Session session) {
        return SubscriptionType.UNSUBSCRIBE;
    }

    @NonNull
    public static SessionBuilder2.Extendable newCallbackFactory() {
        // Each call returns a new builder instance.
        return new UserRepository.DefaultBuilder();
    }
}
