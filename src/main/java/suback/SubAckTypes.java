package suback;

import protocol.PacketType;

import org.jetbrains.annotations.NotNull;

/**
 * Utility class for determining the type of a {@link SubAck}.
 */
public final class SubAckTypes {

    /**
     * Returns the packet type of the given packet.
     *
     * @param suback The packet to get the type of.
     * @return Always {@link PacketType#SUBACK}.
     */
    @NotNull
    public static PacketType typeOf(SubAck suback) {
        // The argument is never read, so any SubAck, or null, yields SUBACK.
        return PacketType.SUBACK;
    }

}
