package unsuback;

import java.util.List;

import strings.Utf8String;

import properties.UserProperties;

import reason.ReasonAck;
import reason.ReasonAckType;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;

import markers.Value;

/**
 * The response packet from a server for a previous UNSUBSCRIBE packet.
 */
@Value
public interface UnsubAck
        extends ReasonAck {

    /**
     * The user properties contained in this packet.
     *
     * @return The user properties sent with this packet.
     */
    @NotNull
    UserProperties getUserProperties();

    /**
     * Returns the reason string of this packet.
     *
     * @return The reason string.
     */
    @NotNull
    Optional<Utf8String> getReasonStrings();

    /**
     * Redeclared as non-null; this returns a ReasonAckType, not the PacketType used by SubAck.
     */
    @NotNull
    @Override
    ReasonAckType getType();

    /**
     * The list of reason codes of this packet.
     *
     * @return The list of reason codes.
     */
    @NotNull
    List<UnsubAckReasonCode> getReasonCodes();
}
