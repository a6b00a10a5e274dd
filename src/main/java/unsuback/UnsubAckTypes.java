package unsuback;

import protocol.PacketType;

import org.jetbrains.annotations.NotNull;

/**
 * Utility class for determining the type of an {@link UnsubAck}.
 */
public final class UnsubAckTypes {

    /**
     * Returns the type of the given packet.
     *
     * @param connack The packet to get the type for.
     * @return Always {@link ReasonAckType#UNSUBACK}.
     */
    @NotNull
    public static PacketType typeOf(UnsubAck connack) {
        // The argument is never read, so any value, including null, yields UNSUBACK.
        return PacketType.UNSUBACK;
    }

}
