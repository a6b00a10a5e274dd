package unsuback;

import java.util.List;

import text.EncodedString;

import properties.Properties;

import protocol.Packet;
import protocol.PacketType;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;

import markers.Value;

/**
 * The response packet from a server for a previous UNSUBSCRIBE packet.
 */
@Value
public interface UnsubAck
        extends Packet {

    /**
     * The user properties contained in this packet.
     *
     * @return The user properties sent with this packet.
     */
    @NotNull
    Properties getUserProperties();

    /**
     * Returns the reason string of this packet.
     *
     * @return The reason string.
     */
    @NotNull
    Optional<EncodedString> getReasonStrings();

    /**
     * Redeclared as non-null; this returns a ReasonAckType, not the PacketType used by SubAck.
     */
    @NotNull
    @Override
    PacketType getType();

    /**
     * The list of reason codes of this packet.
     *
     * @return The list of reason codes.
     */
    @NotNull
    List<UnsubAckReasonCode> getReasonCodes();
}
