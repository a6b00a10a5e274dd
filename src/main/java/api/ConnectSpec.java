package api;

import java.nio.ByteBuffer;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;

import text.EncodedString;

/**
 * The simple authentication of an MQTT connect: a username and an optional password.
 */
@annotations.DoNotImplement
public interface ConnectSpec {

    @NotNull
    EncodedString getUsername();

    @NotNull
    Optional<ByteBuffer> getPassword();
}
