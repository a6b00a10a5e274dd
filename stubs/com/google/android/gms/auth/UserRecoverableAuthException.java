// Stand-in for play-services-auth's UserRecoverableAuthException (see GoogleAuthUtil), caught by GoogleAccountCredential.
package com.google.android.gms.auth;

public class UserRecoverableAuthException extends GoogleAuthException {
    public UserRecoverableAuthException(String message) {
        super(message);
    }
    public android.content.Intent getIntent() {
        return null;
    }
}
