package suback;

/**
 * The return code of each subscription in an MQTT 3 SUBACK, with its protocol value.
 */
public enum SubAckReasonCode {
    SUCCESS_MAXIMUM_QOS_0(0x00),
    SUCCESS_MAXIMUM_QOS_1(0x01),
    SUCCESS_MAXIMUM_QOS_2(0x02),
    FAILURE(0x80);

    public final int code;

    SubAckReasonCode(int code) {
        this.code = code;
    }
}
