/*
 * Hands out a new AuthChallengeImpl.Builder on every call, seen by callers only as an
 * AuthRequestBuilder.
 */
package auth;

import impl.AuthChallengeImpl;

import org.jetbrains.annotations.NotNull;

public final class AuthBuilderFactory
{
    @NotNull
    public static AuthRequestBuilder newBuilder()
    {
        return new AuthChallengeImpl.Builder();
    }

}
