// Stand-in for play-services-auth's GoogleSignInClient (see GoogleSignIn): its sign-in intent names the
// account and comes straight back; sign-out forgets the account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    static final String EXTRA_ACCOUNT_NAME = "standin.google.account";

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    /** The skipped screen signs the named account in, as the real one does once the user picks it. */
    public Intent getSignInIntent() {
        GoogleSignIn.signedOut = false;
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                .putExtra(EXTRA_ACCOUNT_NAME, GoogleSignIn.accountEmail(options.accountName));
    }

    /** Signs in without a screen: the signed-in account, or a failure once signed out. */
    public Task<GoogleSignInAccount> silentSignIn() {
        if (GoogleSignIn.signedOut) return Tasks.forException(new IllegalStateException("Sign in required"));
        return Tasks.forResult(new GoogleSignInAccount(GoogleSignIn.accountEmail(options.accountName)));
    }

    public Task<Void> signOut() {
        GoogleSignIn.signedOut = true;
        return Tasks.forResult(null);
    }
}
