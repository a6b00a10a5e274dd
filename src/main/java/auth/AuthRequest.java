package auth;

import nullness.NonNull;

import properties.Properties;

import protocol.Packet;
import protocol.PacketType;

import text.EncodedString;

import util.OptionalValue;

/**
 * An authentication packet.
 */
@annotations.DoNotImplement
public interface AuthRequest extends Packet, AuthPayload
{
    /**
     * Gets the result code of this authentication packet.
     * @return The result code of this authentication packet.
     */
    @NonNull
    AuthResultCode getStatus();

    /**
     * The method list is wrapped in an OptionalValue, so absence shows as empty, not null.
     */
    @NonNull
    OptionalValue<EncodedString> getMethods();

    /**
     * Gets the type of this packet.
     * @return The type of this packet.
     */
    @NonNull
    @Override
    PacketType getType();

    /**
     * The request properties; the annotation promises a non-null value.
     */
    @NonNull
    Properties getRequest();
}
