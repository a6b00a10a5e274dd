package auth;

import impl.AuthChallengeImpl;

import nullness.NonNull;

public final class AuthBuilderFactory
{
    @NonNull
    public static AuthRequestBuilder newBuilder()
    {
        // Each call creates a fresh builder; no instance is shared between callers.
        return new AuthChallengeImpl.Builder();
    }

}
