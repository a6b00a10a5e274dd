/*
 * Lists the reason codes an UNSUBACK packet can carry, each holding a numeric code taken from
 * CommonReasonCode or given directly. fromCode maps numbers back to constants. These codes may be
 * sent only by the server and cannot be sent by the client or set by the user.
 */
package unsuback;

import codes.CommonReasonCode;

import protocol.ReasonCode;
import protocol.ReasonCodes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The reason codes of UNSUBACK packets.
 */
public enum UnsubAckReasonCode implements ReasonCode {

    SUCCESS(CommonReasonCode.SUCCESS),
    /**
     * Given as a literal number rather than taken from CommonReasonCode.
     */
    NO_SUBSCRIPTIONS_EXISTED(0x11),
    UNSPECIFIED_ERROR(CommonReasonCode.UNSPECIFIED_ERROR),
    IMPLEMENTATION_SPECIFIC_ERROR(CommonReasonCode.IMPLEMENTATION_SPECIFIC_ERROR),
    NOT_AUTHORIZED(CommonReasonCode.NOT_AUTHORIZED),
    TOPIC_FILTER_INVALID(CommonReasonCode.TOPIC_FILTER_INVALID),
    PACKET_IDENTIFIER_IN_USE(CommonReasonCode.PACKET_IDENTIFIER_IN_USE),;

    /**
     * Cached once, because values() returns a new array on every call. The array is shared, so
     * callers must not modify it.
     */
    @NotNull
    public static final UnsubAckReasonCode[] VALUES = UnsubAckReasonCode.values();

    public final int code;

    UnsubAckReasonCode(@NotNull final CommonReasonCode reasonCode) {
        this(reasonCode.code);
    }

    UnsubAckReasonCode(final int code) {
        this.code = code;
    }

    /**
     * Returns the reason code for a numeric value.
     *
     * @param code The numeric code.
     * @return The reason code, or {@code null} if this is not a valid code.
     */
    @Nullable
    public static UnsubAckReasonCode fromCode(int code) {
        // Linear scan that returns the first constant whose code matches, so 0x11 yields
        // NO_SUBSCRIPTIONS_EXISTED and a number with no match yields null.
        for (UnsubAckReasonCode reasonCode : VALUES) {
            if (reasonCode.code == code) {
                return reasonCode;
            }
        }

        return null;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public boolean isError() {
        // Delegates error classification to ReasonCodes, passing this constant.
        return ReasonCodes.isError(this);
    }

    @Override
    public boolean canBeSentByClient() {
        return false;
    }

    @Override
    public boolean canBeSentByServer() {
        return true;
    }

    @Override
    public boolean canBeSetByUser() {
        return false;
    }
}
