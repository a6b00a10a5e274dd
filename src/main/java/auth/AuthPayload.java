/*
 * Method and data of an authentication exchange; the method is never null, while the data may be
 * absent.
 */
package auth;

import java.nio.ByteBuffer;

import org.jetbrains.annotations.NotNull;

import text.EncodedString;

import java.util.Optional;

@annotations.DoNotImplement
public interface AuthPayload
{
    @NotNull
    EncodedString getMethod();

    @NotNull
    Optional<ByteBuffer> getData();
}
