package auth;

import org.jetbrains.annotations.NotNull;

import protocol.PacketType;

public final class AuthTypes
{
    /**
     * Default packet type of an {@link AuthRequest}.
     */
    @NotNull
    public static PacketType getAuthType(final AuthRequest request)
    {
        // The request argument is ignored; every request maps to AUTH.
        return PacketType.AUTH;
    }
}
