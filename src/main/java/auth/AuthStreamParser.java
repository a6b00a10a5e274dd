/*
 * Decodes authentication input: parse and parseBytes return the parser itself so calls can chain,
 * while the inherited append methods only promise an AuthDecoder. The with methods set context,
 * method and tag in the same chained way. getNextState opens a nested properties builder whose
 * result is again a parser.
 */
package auth;

import java.nio.ByteBuffer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import properties.Properties;
import properties.PropertiesBuilder;

import text.EncodedString;

@annotations.DoNotImplement
public interface AuthStreamParser extends AuthDecoder
{
    @NotNull
    AuthStreamParser parse(@Nullable ByteBuffer buffer);

    @NotNull
    @Override
    AuthDecoder append(@Nullable ByteBuffer input);

    @NotNull
    AuthStreamParser parseBytes(byte[] bytes);

    @NotNull
    @Override
    AuthDecoder appendBytes(byte[] input);

    @NotNull
    @annotations.UseReturnValue
    PropertiesBuilder.Nested<? extends AuthStreamParser> getNextState();

    @NotNull
    AuthStreamParser withContext(@NotNull Properties context);

    @NotNull
    AuthStreamParser withMethod(@Nullable EncodedString method);

    @NotNull
    AuthStreamParser withTag(@Nullable String tag);
}
