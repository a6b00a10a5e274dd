package codes;

/**
 * Reason codes that several MQTT 5 packets share, with their values from the protocol.
 */
public enum CommonReasonCode {
    SUCCESS(0x00),
    UNSPECIFIED_ERROR(0x80),
    IMPLEMENTATION_SPECIFIC_ERROR(0x83),
    NOT_AUTHORIZED(0x87),
    TOPIC_FILTER_INVALID(0x8F),
    PACKET_IDENTIFIER_IN_USE(0x91);

    public final int code;

    CommonReasonCode(int code) {
        this.code = code;
    }
}
