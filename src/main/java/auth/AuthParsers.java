/*
 * Static entry points that pass a ByteBuffer or byte array to the given AuthStreamParser and
 * return its result as an AuthDecoder; a null ByteBuffer is passed on as it is.
 */
package auth;

import java.nio.ByteBuffer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AuthParsers
{
    @NotNull
    public static AuthDecoder parse(
            final AuthStreamParser parser,
            @Nullable final ByteBuffer buffer)
    {
        return parser.parse(buffer);
    }

    @NotNull
    public static AuthDecoder parseBytes(
            final AuthStreamParser parser,
            final byte[] buffer)
    {
        return parser.parseBytes(buffer);
    }
}
