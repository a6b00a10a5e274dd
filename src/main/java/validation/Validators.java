package validation;

import java.nio.ByteBuffer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import datatypes.Username;
import text.EncodedString;

/**
 * Checks of the values that the MQTT connect builders take; each names the value in its message.
 */
public final class Validators {

    private Validators() {
    }

    /** Binary data of at most 65535 bytes, kept as a read-only copy. */
    public static @NotNull ByteBuffer validateBuffer(@Nullable ByteBuffer data, @NotNull String name) {
        Checks.checkNotNull(data, name);
        if (data.remaining() > 65535) {
            throw new IllegalArgumentException(name + " must not be longer than 65535 bytes.");
        }
        ByteBuffer copy = ByteBuffer.allocate(data.remaining());
        copy.put(data.duplicate()).flip();
        return copy.asReadOnlyBuffer();
    }

    public static @NotNull ByteBuffer validateBytes(byte[] data, @NotNull String name) {
        return validateBuffer(data == null ? null : ByteBuffer.wrap(data), name);
    }

    /** A string that the protocol allows; one that is no {@link Username} is checked again. */
    public static @NotNull Username validateUtf8(@Nullable EncodedString string, @NotNull String name) {
        Checks.checkNotNull(string, name);
        return string instanceof Username ? (Username) string : Username.fromString(string.toString(), name);
    }
}
