package auth;

import org.jetbrains.annotations.NotNull;

import properties.Properties;

import protocol.Packet;
import protocol.PacketType;

import text.EncodedString;

import java.util.Optional;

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
    @NotNull
    AuthResultCode getStatus();

    /**
     * The method list is wrapped in an OptionalValue, so absence shows as empty, not null.
     */
    @NotNull
    Optional<EncodedString> getMethods();

    /**
     * Gets the type of this packet.
     * @return The type of this packet.
     */
    @NotNull
    @Override
    PacketType getType();

    /**
     * The request properties; the annotation promises a non-null value.
     */
    @NotNull
    Properties getRequest();
}
