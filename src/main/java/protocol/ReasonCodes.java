package protocol;

public final class ReasonCodes {

    private ReasonCodes() {
    }

    /** MQTT 5 codes from 0x80 up are errors. */
    public static boolean isError(ReasonCode reasonCode) {
        return reasonCode.getCode() >= 0x80;
    }
}
