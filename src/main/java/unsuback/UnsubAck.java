package unsuback;

import java.util.List;

import strings.Utf8String;

import properties.UserProperties;

import reason.ReasonAck;
import reason.ReasonAckType;

import wrappers.Single;

import annotations.NonNull;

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
    @NonNull
    UserProperties getUserProperties();

    /**
     * Returns the reason string of this packet.
     *
     * @return The reason string.
     */
    @NonNull
    Single<Utf8String> getReasonStrings();

    /**
     * Redeclared as non-null; this returns a ReasonAckType, not the PacketType used by SubAck.
     */
    @NonNull
    @Override
    ReasonAckType getType();

    /**
     * The list of reason codes of this packet.
     *
     * @return The list of reason codes.
     */
    @NonNull
    List<UnsubAckReasonCode> getReasonCodes();
}
