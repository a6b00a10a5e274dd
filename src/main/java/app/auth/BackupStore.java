package app.auth;

import android.net.Uri;

import com.selmetro.signalmessenger.backup.model.BackupInfo;
import com.selmetro.signalmessenger.backup.model.PendingBackupInfo;
import com.selmetro.signalmessenger.backup.model.PendingBackupRestoreInfo;
import com.selmetro.signalmessenger.backup.model.RestoreInfo;
import com.selmetro.signalmessenger.netutils.models.UpdateMetadata;

/**
 * Holds state kept across backup and restore runs, along with update-check metadata and
 * translation lookups. Callers depend on this type rather than on how the values are stored.
 */
public interface BackupStore {
    void scheduleBackup(boolean enable, long interval);
    String getBackupDirectory();
    void setRestoreInfo(RestoreInfo restoreInfo);
    void setBackupFolder(String folder);
    void setBackupUri(Uri uri);
    String getBackupLocation();
    /**
     * The boxed return type allows null, and unboxing a null Boolean throws NullPointerException.
     * Callers that assign the result to a boolean need a null check first.
     */
    Boolean getAutoBackupEnabled();
    boolean hasPendingBackup();
    void clearPendingBackup();
    boolean isBackupDue(long timestamp);
    PendingBackupRestoreInfo getPendingRestoreInfo();
    void setBackupProgress(int progress);
    void setBackupSessionId(String sessionId);
    void setPendingRestoreInfo(PendingBackupRestoreInfo pendingRestoreInfo);
    void setBackupInProgress(boolean inProgress);
    UpdateMetadata getUpdateMetadata();
    void setLastUpdateCheck(long timestamp);
    String getBackupKey();
    void setBackupInfo(BackupInfo backupInfo);
    boolean isRestoreComplete();
    void setCloudSyncEnabled(boolean cloudSync);
    String getBackupName();
    void setBackupName(String backupName);
    String getBackupAccount();
    void setBackupAccount(String account);
    long getLastBackupTime();
    void setBackupOverWifiOnly(boolean overWifiOnly);
    long getBackupSize();
    void setUpdateMetadata(UpdateMetadata metadata);
    BackupInfo getBackupInfo();
    void setBackupPath(String backupPath);
    String getSessionId();
    void setRestorePath(String restorePath);
    String getTranslationLanguage();
    long getLastRestoreTime();
    String getBackupToken();
    void setBackupNotifications(boolean enable);
    boolean isBackupRunning();
    void setBackupToken(String token);
    /**
     * User and password are set together in one call, so a caller cannot replace one without also
     * passing the other.
     */
    void setBackupCredentials(String user, String pass);
    void setRestoreNotifications(boolean enable);
    String getRestoreLocation();
    void setPendingBackupInfo(PendingBackupInfo pendingBackupInfo);
    String getBackupLabel();
    boolean isRestoreRequired();
    void setBackupLabel(String label);
    String getBackupSource();
    PendingBackupInfo getPendingBackupInfo();
    int getBackupRetryCount();
    void setCompressBackup(boolean compress);
    String getBackupHost();

    /** The push token: stored by setBackupFolder under "firebase-device-id", read by getBackupHost. */
    default String getFcmToken() {
        return getBackupHost();
    }

    default void setFcmToken(String token) {
        setBackupFolder(token);
    }

    /** The session's access token (setBackupPath's "access_token"). */
    default void setSessionToken(String token) {
        setBackupPath(token);
    }

    /** The signed-in session's access token; null when no one is signed in. */
    default String getLoginToken() {
        return getBackupToken();
    }

    /** Whether the push token still has to reach the server ("fcm_token_update", setBackupOverWifiOnly's key). */
    default void setTokenUpdatePending(boolean pending) {
        setBackupOverWifiOnly(pending);
    }

    /** The registration (device) id of this install ("device-id", setBackupProgress's key). */
    default int getDeviceId() {
        return getBackupProgress();
    }

    default void setDeviceId(int deviceId) {
        setBackupProgress(deviceId);
    }

    /** The session's refresh token (setRestoreHost's "refresh_token"). */
    default void setSessionKey(String key) {
        setRestoreHost(key);
    }
    void setBackupHost(String host);
    int getRestoreRetryCount();
    RestoreInfo getRestoreInfo();
    void setRestoreHost(String host);
    Uri getBackupUri();
    String getRestoreStatus();
    void setRestoreStatus(String status);
    void setBackupDescription(String description);
    void setLastRestoreTime(long time);
    void setBackupSize(long size);
    void setBackupDirectory(String directory);
    void setBackupRetryCount(int retryCount);
    boolean isBackupEncrypted();
    void setRestoreDirectory(String restoreDirectory);
    void resetBackupState();
    boolean isCompressBackup();
    int getBackupProgress();
    String getOwnerDeviceId();
    String getStringValue(String key);

    /** The signed-in owner's link id (written at verification). */
    String getOwnerLinkId();
    void setOwnerLinkId(String ownerLinkId);
    /** The signed-in owner's user id. */
    String getOwnerId();
    void setOwnerId(String ownerId);
    void setOwnerDeviceId(String ownerDeviceId);
    String getAccessToken();
    String getRefreshToken();
    String getDbName();
    String getBackgroundImage();
    void setBackgroundImage(String path);
    /** The MQTT client id of this install (made once, then kept). */
    String getMqttUserHash();
}
