package suback;

import java.util.List;

import protocol.Packet;
import protocol.PacketType;

import org.jetbrains.annotations.NotNull;

import markers.Value;

/**
 * A subscription acknowledgement, carrying a list of reason codes.
 */
@Value
public interface SubAck extends Packet {

    /**
     * The reason codes of this acknowledgement.
     *
     * @return The reason codes.
     */
    @NotNull
    List<SubAckReasonCode> getReasonCodes();

    /**
     * Redeclared so implementations must return a non-null type.
     */
    @NotNull
    @Override
    PacketType getType();
}
