package protocol;

/**
 * The MQTT control packet types that the auth and unsubscribe copies report.
 */
public enum PacketType {
    UNSUBACK,
    AUTH
}
