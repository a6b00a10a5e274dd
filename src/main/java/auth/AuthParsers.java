package auth;

import java.nio.ByteBuffer;

import nullness.NonNull;
import nullness.Nullable;

public final class AuthParsers
{
    /**
     * Delegates to the parser; a null buffer is passed through as the signature permits.
     */
    @NonNull
    public static AuthDecoder parse(
            final AuthStreamParser parser,
            @Nullable final ByteBuffer buffer)
    {
        return parser.parse(buffer);
    }

    /**
     * Same as parse, for a raw byte array.
     */
    @NonNull
    public static AuthDecoder parseBytes(
            final AuthStreamParser parser,
            final byte[] buffer)
    {
        return parser.parseBytes(buffer);
    }
}
