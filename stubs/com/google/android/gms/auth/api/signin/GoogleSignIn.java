// Stand-in for Google Sign-In (play-services-auth's GoogleSignIn), which is not rebuilt: it answers
// with one signed-in account, named by the system property "comm.google.account"
// (default backup.user@example.com), and with none once signed out.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    static boolean signedOut;

    private GoogleSignIn() {}

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedOut ? null : new GoogleSignInAccount(accountEmail(null));
    }

    /** The result of the sign-in screen: the account its intent names (the stand-in skips the screen). */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        signedOut = false;
        String name = data == null ? null : data.getStringExtra(GoogleSignInClient.EXTRA_ACCOUNT_NAME);
        return Tasks.forResult(new GoogleSignInAccount(accountEmail(name)));
    }

    static String accountEmail(String requested) {
        if (requested != null && !requested.isEmpty()) return requested;
        return System.getProperty("comm.google.account", "backup.user@example.com");
    }
}
