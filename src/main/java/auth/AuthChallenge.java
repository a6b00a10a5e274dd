/*
 * Read-only view of an authentication challenge; the offered method options and the password may
 * each be absent, so both come wrapped in an Optional.
 */
package auth;

import java.nio.ByteBuffer;

import org.jetbrains.annotations.NotNull;

import text.EncodedString;

import java.util.Optional;

@annotations.DoNotImplement
public interface AuthChallenge
{
    @NotNull
    Optional<EncodedString> getMethodOptions();

    /**
     * Gets the password.
     *
     * @return The password.
     */
    @NotNull
    Optional<ByteBuffer> getPassword();

}
