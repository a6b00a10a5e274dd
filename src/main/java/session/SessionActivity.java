package session;

/**
 * The session of the signed-in user, as a screen hosting a web app hands it to that app
 * (CommPlugin.getToken reads it from the bridge's activity).
 */
public interface SessionActivity {
    String getAccessToken();

    String getRefreshToken();

    /** Not getUserId: Context has an int getUserId() that an activity cannot override with a String. */
    String getSessionUserId();

    String getUserDeviceId();

    String getName();

    String getPhoneNumber();

    String getLang();
}
