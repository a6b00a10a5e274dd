package connect;

import auth.UserRepository;

import java.nio.ByteBuffer;

import com.google.common.base.Preconditions;

import datatypes.Username;

import text.EncodedString;

import api.ConnectSpec;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import markers.Immutable;

/**
 * A wrapper around a {@link UserRepository} holding a username and an optional password.
 */
@Immutable
public class ConnectPacket implements ConnectSpec {

    /**
     * Creates a new packet, with the given username and password.
     *
     * @param username The username to use
     * @param password The password to use, may be {@code null}
     * @return The resulting packet
     */
    @NotNull
    public static UserRepository newPacket(@NotNull Username username, @Nullable ByteBuffer password) {
        // Returns the bare packet, not a ConnectSpec; pass it to wrap, or call create, to get the
        // wrapper.
        return new UserRepository(username, password);
    }

    /**
     * Wraps a packet to be represented as a {@link ConnectSpec}.
     *
     * @param packet the packet to get the data from. May not be {@code null}.
     * @return The wrapper around the packet.
     */
    @NotNull
    public static ConnectPacket wrap(@NotNull UserRepository packet) {
        return new ConnectPacket(packet);
    }

    /**
     * Creates a new wrapped packet, with the given username and password.
     *
     * @param username The username for the packet
     * @param password The password for the packet, may be {@code null}
     * @return The resulting packet
     */
    @NotNull
    public static ConnectPacket create(@NotNull Username username, @Nullable ByteBuffer password) {
        // Same result as wrap(newPacket(username, password)).
        return new ConnectPacket(new UserRepository(username, password));
    }

    /**
     * The wrapped packet.
     */
    @NotNull
    public final UserRepository repository;

    /**
     * Creates a new wrapper for the given packet.
     *
     * @param repository The packet to wrap around.
     */
    public ConnectPacket(@NotNull UserRepository repository) {
        this.repository = repository;
    }

    /**
     * Returns the UTF-8 encoded username.
     *
     * @return The username encoded to UTF-8.
     */
    @Override
    @NotNull
    public EncodedString getUsername() {
        // The check makes a null username from the packet fail here instead of escaping through
        // this @NonNull getter.
        return Preconditions.checkNotNull(repository.getUsername(), "Username");
    }

    /**
     * Returns the underlying packet.
     *
     * @return The current packet.
     */
    @NotNull
    public UserRepository getPacket() {
        return repository;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }

        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(o instanceof ConnectPacket)) {
            return false;
        }

        ConnectPacket other = (ConnectPacket) o;
        // Equality, hashCode and toString all delegate to the packet, so two wrappers around equal
        // packets are equal and hash alike; keep these three in step.
        return this.repository.equals(other.repository);
    }

    /**
     * Returns the password given for the packet.
     *
     * @return The password of the underlying packet.
     */
    @Override
    @NotNull
    public Optional<ByteBuffer> getPassword() {
        return repository.getPassword();
    }

    @Override
    public int hashCode() {
        return repository.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return repository.toString();
    }
}
