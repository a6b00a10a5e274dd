package auth;

import nullness.NonNull;

import protocol.PacketType;

public final class AuthTypes
{
    /**
     * Default packet type of an {@link AuthRequest}.
     */
    @NonNull
    public static PacketType getAuthType(final AuthRequest request)
    {
        // The request argument is ignored; every request maps to AUTH.
        return PacketType.AUTH;
    }
}
