package auth;

import java.nio.ByteBuffer;

import nullness.NonNull;

import text.EncodedString;

import util.OptionalValue;

@annotations.DoNotImplement
public interface AuthChallenge
{
    /**
     * Both getters return OptionalValue, so a missing value is empty rather than null.
     */
    @NonNull
    OptionalValue<EncodedString> getMethodOptions();

    /**
     * Gets the password.
     *
     * @return The password.
     */
    @NonNull
    OptionalValue<ByteBuffer> getPassword();

}
