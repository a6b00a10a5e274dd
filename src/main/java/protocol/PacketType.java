package protocol;

/**
 * The MQTT control packet types that the subscribe-ack, unsubscribe-ack and auth copies report.
 */
public enum PacketType {
    SUBACK,
    UNSUBACK,
    AUTH
}
