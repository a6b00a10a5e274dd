package properties;

/**
 * The user properties of an MQTT 5 packet.
 */
@annotations.DoNotImplement
public interface Properties {
}
