// Stand-in for play-services-auth's GoogleAuthUtil (see api/signin/GoogleSignIn), which
// google-api-client-android's GoogleAccountCredential calls: a token naming the account and scope,
// which the Drive stand-in (stubs/standin/drive) accepts.
package com.google.android.gms.auth;

import android.content.Context;

public final class GoogleAuthUtil {
    private GoogleAuthUtil() {}

    public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
        if (accountName == null) throw new GoogleAuthException("no account");
        return "standin-" + accountName;
    }

    public static void clearToken(Context context, String token) {}
}
