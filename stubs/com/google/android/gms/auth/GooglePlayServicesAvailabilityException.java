// Stand-in for play-services-auth's GooglePlayServicesAvailabilityException (see GoogleAuthUtil), caught by GoogleAccountCredential.
package com.google.android.gms.auth;

public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {
    public GooglePlayServicesAvailabilityException(String message) {
        super(message);
    }
}
