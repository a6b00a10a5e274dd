package subscription;

/**
 * The MQTT request types of the subscription copies.
 */
public enum SubscriptionType {
    UNSUBSCRIBE
}
