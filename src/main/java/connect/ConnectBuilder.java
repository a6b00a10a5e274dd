package connect;

import validation.Validators;

import java.nio.ByteBuffer;

import com.google.common.base.Preconditions;

import datatypes.Username;

import text.EncodedString;

import api.ConnectBuilderKinds;

import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A builder which can build a new {@link ConnectPacket}.
 */
public abstract class ConnectBuilder<B extends ConnectBuilder<B>> {

    /**
     * The username to create the packet with.
     */
    @Nullable
    public Username username;

    /**
     * The password to create the packet with.
     */
    @Nullable
    public ByteBuffer password;

    /**
     * Builds the new packet with username and password as provided in this builder.
     *
     * @return The resulting packet.
     */
    @NotNull
    public ConnectPacket build() {
        // Username is the only required field; password may stay null. Each call builds a new
        // packet from the fields as they are now.
        Preconditions.checkArgument(username != null, "Username must be given.");
        return ConnectPacket.create(username, password);
    }

    /**
     * Sets the password for the packet.
     *
     * @param password The password as a ByteBuffer, may be {@code null}.
     * @return This builder for chaining.
     */
    @NotNull
    public B setPasswordBuffer(@Nullable ByteBuffer password) {
        // The stored value is what the validator returns, so invalid input is rejected when it is
        // set, not at build time.
        this.password = Validators.validateBuffer(password, "Password");
        // Returning self() instead of this keeps the subclass type B, so chained calls reach
        // subclass methods.
        return self();
    }

    /**
     * Sets the password for the packet.
     *
     * @param password The password as a byte array.
     * @return This builder for chaining.
     */
    @NotNull
    public B setPasswordBytes(byte[] password) {
        this.password = Validators.validateBytes(password, "Password");
        return self();
    }

    /**
     * Sets the username to present for this packet.
     *
     * @param username The username as a {@link String}, may be {@code null}.
     * @return This builder for chaining.
     */
    @NotNull
    public B setUsername(@Nullable String username) {
        // Each setter replaces any earlier value, so of setUsername and setUsernameUtf8 the last
        // one called wins.
        this.username = Username.fromString(username, "Username");
        return self();
    }

    /**
     * Sets the username to present for this packet.
     *
     * @param username The username UTF-8 encoded, may be {@code null}.
     * @return This builder for chaining.
     */
    @NotNull
    public B setUsernameUtf8(@Nullable EncodedString username) {
        this.username = Validators.validateUtf8(username, "Username");
        return self();
    }

    /**
     * Returns a reference to itself, for builder-method chaining.
     *
     * @return A cast self-reference.
     */
    @NotNull
    public abstract B self();

    /**
     * A builder, based on a given function from packet to model.
     *
     * @param <P> The type the mapper produces.
     */
    public static class FunctionConnectBuilder<P>
            extends ConnectBuilder<FunctionConnectBuilder<P>> implements ConnectBuilderKinds.Mapping.MappingBuilder<P> {

        /**
         * The mapper from packet to model.
         */
        @NotNull
        public final Function<? super ConnectPacket, P> mapper;

        /**
         * Creates a new builder with the given backing function.
         *
         * @param mapper The function from packet to model.
         */
        public FunctionConnectBuilder(@NotNull Function<? super ConnectPacket, P> mapper) {
            this.mapper = mapper;
        }

        @NotNull
        @Override
        public P create() {
            // build runs first, so a missing username fails before the mapper is called; each call
            // hands the mapper a fresh packet.
            return mapper.apply(build());
        }

        @NotNull
        @Override
        public FunctionConnectBuilder<P> self() {
            // Returning this is correct only because this class is its own type argument B.
            return this;
        }
    }

    /**
     * A default builder.
     */
    public static class DefaultConnectBuilder
            extends ConnectBuilder<DefaultConnectBuilder> implements ConnectBuilderKinds.PlainBuilder {

        @NotNull
        @Override
        public DefaultConnectBuilder self() {
            // As above, B is this class, so this is already of type B.
            return this;
        }
    }
}
