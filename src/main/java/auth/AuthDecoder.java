package auth;

import java.nio.ByteBuffer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Accepts input in pieces. Each call returns the resulting decoder, which may differ from this
 * one, so callers should continue with the returned instance.
 */
@annotations.DoNotImplement
public interface AuthDecoder
{
    /**
     * Passes a {@link ByteBuffer} instance to this object.
     *
     * @param input The {@link ByteBuffer} instance, may be null.
     * @return The resulting {@link AuthDecoder} instance.
     */
    @NotNull
    AuthDecoder append(@Nullable final ByteBuffer input);

    /**
     * Passes an array of bytes to this object.
     *
     * @param input The array of bytes.
     * @return The resulting {@link AuthDecoder} instance.
     */
    @NotNull
    AuthDecoder appendBytes(final byte[] input);
}
