/*
 * Holds a username and a password as optional credentials for an authentication request, built by
 * the nested Builder. The Builder validates each value when it is set and keeps the last one.
 * build hands both values, either of which may be null, to the immutable challenge.
 */
package impl;

import java.nio.ByteBuffer;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import auth.AuthChallenge;
import auth.AuthRequestBuilder;
import datatypes.Username;
import text.EncodedString;
import validation.Validators;

/**
 * The simple authentication that {@link Builder} makes: a username (the method options) and a
 * password, each optional.
 */
public class AuthChallengeImpl implements AuthChallenge {

    private final @Nullable EncodedString username;
    private final @Nullable ByteBuffer password;

    public AuthChallengeImpl(@Nullable EncodedString username, @Nullable ByteBuffer password) {
        this.username = username;
        this.password = password;
    }

    @NotNull
    @Override
    public Optional<EncodedString> getMethodOptions() {
        // With no username set, the result is an empty Optional.
        return Optional.ofNullable(username);
    }

    @NotNull
    @Override
    public Optional<ByteBuffer> getPassword() {
        // Each call returns a new read-only view of the stored buffer, so callers cannot write to
        // it or move its position.
        return password == null ? Optional.empty() : Optional.of(password.asReadOnlyBuffer());
    }

    /**
     * Each setter checks its value and replaces an earlier one.
     */
    public static class Builder implements AuthRequestBuilder.Builder {

        private @Nullable EncodedString username;
        private @Nullable ByteBuffer password;

        @NotNull
        @Override
        public Builder withMethod(@NotNull EncodedString method) {
            // withMethod and withUsername set the same field, and the later call wins. This one
            // validates a string that is already encoded.
            username = Validators.validateUtf8(method, "Username");
            return this;
        }

        @NotNull
        @Override
        public Builder withUsername(@NotNull String username) {
            // This form validates a raw String; Username.fromString throws on null, on U+0000, on
            // an unpaired surrogate or on more than 65535 UTF-8 bytes.
            this.username = Username.fromString(username, "Username");
            return this;
        }

        @NotNull
        @Override
        public Builder withPassword(@NotNull ByteBuffer password) {
            this.password = Validators.validateBuffer(password, "Password");
            return this;
        }

        @NotNull
        @Override
        public Builder withData(byte[] data) {
            // withData and withPassword both set the password, and the later call replaces the
            // earlier one.
            password = Validators.validateBytes(data, "Password");
            return this;
        }

        @NotNull
        @Override
        public AuthChallenge build() {
            // If no setter was called, both Optionals of the resulting challenge are empty.
            return new AuthChallengeImpl(username, password);
        }
    }
}
