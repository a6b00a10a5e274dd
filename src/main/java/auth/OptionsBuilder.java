package auth;

import java.nio.ByteBuffer;

import nullness.NonNull;

import text.EncodedString;

/**
 * C is the concrete builder type, so with-calls chain without casts; each returned value must be
 * used.
 */
@annotations.DoNotImplement
public interface OptionsBuilder<C extends OptionsBuilder<C>>
{
    @NonNull
    @annotations.UseReturnValue
    C withMethod(@NonNull EncodedString method);

    @NonNull
    @annotations.UseReturnValue
    C withUsername(@NonNull String username);

    @NonNull
    @annotations.UseReturnValue
    C withPassword(@NonNull ByteBuffer password);

    /**
     * Unlike the other setters, data is not marked NonNull.
     */
    @NonNull
    @annotations.UseReturnValue
    C withData(byte[] data);

}
