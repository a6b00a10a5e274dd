package datatypes;

import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import text.EncodedString;

/**
 * A UTF-8 string as the MQTT protocol allows it: well-formed, without U+0000, and at most 65535
 * bytes once encoded.
 */
public class Username implements EncodedString {

    private final @NotNull String value;

    private Username(@NotNull String value) {
        this.value = value;
    }

    /**
     * @throws NullPointerException if the string is null
     * @throws IllegalArgumentException if the protocol does not allow it; the message names it
     */
    public static @NotNull Username fromString(@Nullable String string, @NotNull String name) {
        if (string == null) {
            throw new NullPointerException(name + " must not be null.");
        }
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            if (c == '\u0000') {
                throw new IllegalArgumentException(name + " must not contain the null character (U+0000).");
            }
            if (Character.isHighSurrogate(c) && i + 1 < string.length() && Character.isLowSurrogate(string.charAt(i + 1))) {
                i++;
            } else if (Character.isSurrogate(c)) {
                throw new IllegalArgumentException(name + " must be well-formed UTF-16: unpaired surrogate at index " + i + ".");
            }
        }
        if (string.getBytes(StandardCharsets.UTF_8).length > 65535) {
            throw new IllegalArgumentException(name + " must not be longer than 65535 bytes in UTF-8.");
        }
        return new Username(string);
    }

    @Override
    public boolean equals(@Nullable Object o) {
        return this == o || (o instanceof Username && value.equals(((Username) o).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public @NotNull String toString() {
        return value;
    }
}
