package auth;

import java.nio.ByteBuffer;

import nullness.NonNull;
import nullness.Nullable;

import properties.Properties;
import properties.PropertiesBuilder;

import text.EncodedString;

@annotations.DoNotImplement
public interface AuthStreamParser extends AuthDecoder
{
    /**
     * Returns AuthStreamParser so calls can chain, while append only promises an AuthDecoder.
     */
    @NonNull
    AuthStreamParser parse(@Nullable ByteBuffer buffer);

    @NonNull
    @Override
    AuthDecoder append(@Nullable ByteBuffer input);

    @NonNull
    AuthStreamParser parseBytes(byte[] bytes);

    @NonNull
    @Override
    AuthDecoder appendBytes(byte[] input);

    /**
     * The annotation requires the caller to use the returned nested builder.
     */
    @NonNull
    @annotations.UseReturnValue
    PropertiesBuilder.Nested<? extends AuthStreamParser> getNextState();

    @NonNull
    AuthStreamParser withContext(@NonNull Properties context);

    /**
     * A null method is accepted here, unlike OptionsBuilder.withMethod.
     */
    @NonNull
    AuthStreamParser withMethod(@Nullable EncodedString method);

    @NonNull
    AuthStreamParser withTag(@Nullable String tag);
}
