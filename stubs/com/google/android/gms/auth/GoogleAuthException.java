// Stand-in for play-services-auth's GoogleAuthException (see GoogleAuthUtil), caught by GoogleAccountCredential.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
