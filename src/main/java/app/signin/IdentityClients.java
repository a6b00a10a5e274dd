/*
 * Static factory for the session, credential-store and sign-in clients, each offered with an
 * Activity overload and a Context overload. Each method checks its argument for null and pairs it
 * with a fresh options object: SessionOptions built with no session id, a new
 * CredentialStoreOptions, or an EmptyOptions.
 */
package app.signin;

import android.app.Activity;
import android.content.Context;

import cj.Preconditions;
import androidx.annotation.NonNull;

public final class IdentityClients {
    @NonNull
    public static SessionClient getSessionClient(@NonNull Activity activity) {
        // SessionOptionsBuilder(null) ignores its argument and leaves sessionId null, so these
        // options carry a null session id.
        return new bk.r_2(Preconditions.checkNotNull(activity), new SessionOptionsBuilder(null).build());
    }

    @NonNull
    public static SessionClient getSessionClient(@NonNull Context context) {
        return new bk.r_2(Preconditions.checkNotNull(context), new SessionOptionsBuilder(null).build());
    }

    @NonNull
    public static CredentialStoreClient getCredentialStoreClient(@NonNull Activity activity) {
        return new bk.x_2(Preconditions.checkNotNull(activity), new CredentialStoreOptions());
    }

    @NonNull
    public static CredentialStoreClient getCredentialStoreClient(@NonNull Context context) {
        return new bk.x_2(Preconditions.checkNotNull(context), new CredentialStoreOptions());
    }

    @NonNull
    public static SignInClient getSignInClient(@NonNull Activity activity) {
        // A new EmptyOptions is passed on every call, but all of them are equal, so options
        // compare the same across clients.
        return new bk.i0_2(Preconditions.checkNotNull(activity), new EmptyOptions());
    }

    @NonNull
    public static SignInClient getSignInClient(@NonNull Context context) {
        return new bk.i0_2(Preconditions.checkNotNull(context), new EmptyOptions());
    }
}
