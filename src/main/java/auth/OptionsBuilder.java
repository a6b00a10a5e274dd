/*
 * Setters shared by the authentication builders. The self-referencing type parameter C lets each
 * setter return the concrete builder type, so AuthRequestBuilder.Builder calls chain without casts
 * and end in build().
 */
package auth;

import java.nio.ByteBuffer;

import org.jetbrains.annotations.NotNull;

import text.EncodedString;

@annotations.DoNotImplement
public interface OptionsBuilder<C extends OptionsBuilder<C>>
{
    @NotNull
    @annotations.UseReturnValue
    C withMethod(@NotNull EncodedString method);

    @NotNull
    @annotations.UseReturnValue
    C withUsername(@NotNull String username);

    @NotNull
    @annotations.UseReturnValue
    C withPassword(@NotNull ByteBuffer password);

    @NotNull
    @annotations.UseReturnValue
    C withData(byte[] data);

}
