/*
 * Holds the username and optional password of an MQTT connect as an immutable pair with value
 * equality. The password is handed out only as a read-only view. toString shows whether a password
 * exists without printing its bytes.
 */
package auth;

import java.nio.ByteBuffer;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import datatypes.Username;

/**
 * The username and password of an MQTT connect.
 */
public class UserRepository {

    private final @NotNull Username username;
    private final @Nullable ByteBuffer password;

    public UserRepository(@NotNull Username username, @Nullable ByteBuffer password) {
        this.username = username;
        this.password = password;
    }

    public @NotNull Username getUsername() {
        return username;
    }

    public @NotNull Optional<ByteBuffer> getPassword() {
        // asReadOnlyBuffer shares the bytes but keeps its own position, so a caller reading it
        // cannot move the stored buffer's position or write through it.
        return password == null ? Optional.empty() : Optional.of(password.asReadOnlyBuffer());
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UserRepository)) {
            return false;
        }
        UserRepository other = (UserRepository) o;
        // ByteBuffer equality compares the remaining bytes, so two passwords with the same content
        // compare equal.
        return username.equals(other.username) && java.util.Objects.equals(password, other.password);
    }

    @Override
    public int hashCode() {
        return 31 * username.hashCode() + java.util.Objects.hashCode(password);
    }

    @Override
    public @NotNull String toString() {
        // Only the word password is printed, never its value.
        return "SimpleAuth{username=" + username + (password == null ? "" : ", password") + "}";
    }
}
