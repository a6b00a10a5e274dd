package auth;

import java.nio.ByteBuffer;

import nullness.NonNull;

import text.EncodedString;

import util.OptionalValue;

@annotations.DoNotImplement
public interface AuthPayload
{
    /**
     * The method is always present, while data may be empty.
     */
    @NonNull
    EncodedString getMethod();

    @NonNull
    OptionalValue<ByteBuffer> getData();
}
