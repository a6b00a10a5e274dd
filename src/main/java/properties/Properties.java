package properties;

/**
 * The user properties of an MQTT 5 packet.
 */
@annotations.DoNotImplement
public interface Properties {

    /** No user properties. */
    Properties EMPTY = new Properties() {
    };
}
