/*
 * Persists account tokens, owner ids, backup state and app settings in one private Android
 * SharedPreferences file, exposed through BackupStore. Several interface methods share a key even
 * when their names differ. For example, setBackupPath writes "access_token", which getBackupToken
 * and getAccessToken read, so changing one key affects every method that touches it. Objects such
 * as RestoreInfo and BackupInfo are stored as Gson JSON strings, while primitives use the typed
 * getters with a default per key. Each write is its own apply(), so no group of keys is ever
 * written as one transaction.
 */
package app.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import app.logging.FileLogger;
import time.TimeSource;

import com.selmetro.signalmessenger.backup.model.BackupInfo;
import com.selmetro.signalmessenger.backup.model.PendingBackupInfo;
import com.selmetro.signalmessenger.backup.model.PendingBackupRestoreInfo;
import com.selmetro.signalmessenger.backup.model.RestoreInfo;
import com.selmetro.signalmessenger.netutils.models.UpdateMetadata;

import com.google.gson.Gson;

/**
 * Every getter returns the stored value or a default for that key. The only state is prefs, so
 * each call reads the preference file's in-memory map afresh.
 */
public class PreferenceStorage implements BackupStore {
    /**
     * The string values, not the constant names, are the keys on disk; changing a value leaves
     * data stored under the old key unreadable.
     */
    public static final String DRAFT_MESSAGE_PREFIX = "draf_message_";
    public static final String LAST_BACKUP_INFO = "last_backup_info";
    public static final String LAST_CONTACT_SYNC_TIME = "last_contact_sync_time";
    public static final String BACKUP_CONVERSATION_MODIFIED_TIME = "backup_conversation_modified_time";
    public static final String BACKUP_USER_MODIFIED_TIME = "backup_user_modified_time";
    public static final String BACKUP_CONVERSATION_THREAD_MODIFIED_TIME = "backup_conversation_thread_modified_time";
    public static final String RESTORE_INFO = "restore_info";
    public static final String PENDING_BACKUP_RESTORE_INFO = "pending_backup_restore_info";
    public static final String PENDING_BACKUP_INFO = "pending_backup_info";
    public static final String PERSISTABLE_STORAGE_URI = "persistable_storage_uri";
    public static final String LAST_UPDATE_METADATA = "last_update_metadata";
    public static final String LAST_UPDATE_CHECK = "last_update_check";
    public static final String IS_ANT_MEDIA_STOPPED_BY_USER = "isAntMediaStoppedByUser";
    public static final String IS_ANT_MEDIA_STREAMING_HIDDEN = "isAntMediaStreamingHidden";
    public static final String IS_FIRST_TIME_LOGIN = "isFirstTimeLogin";
    public static final String IS_MEDIA_AUTO_DOWNLOAD = "is_media_auto_download";
    public static final String DEFAULT_BACKGROUND_IMAGE = "default_background_image";
    public static final String BACKUP_SIZE = "backup_size";
    /**
     * Public and reassignable; every method reads and writes through whichever file it holds at
     * the time of the call.
     */
    public SharedPreferences prefs;

    /**
     * The shared file named "sp", not tied to any user.
     */
    public PreferenceStorage(Context context) {
        this.prefs = context.getSharedPreferences("sp", Context.MODE_PRIVATE);
    }

    /**
     * One file per user: userId "42" gives "sp-42", so switching users switches every value this
     * class returns.
     */
    public PreferenceStorage(Context context, String userId) {
        this.prefs = context.getSharedPreferences("sp" + "-" + userId, Context.MODE_PRIVATE);
    }

    @Override
    public RestoreInfo getRestoreInfo() {
        // An empty default stands for a missing key. The stored JSON is parsed into a new
        // RestoreInfo on each call, so edits to the result are not saved until setRestoreInfo is
        // called.
        String restoreInfoJson = prefs.getString(RESTORE_INFO, "");

        if (restoreInfoJson == null || restoreInfoJson.equals("")) {
            return null;
        }

        return new Gson().fromJson(restoreInfoJson, RestoreInfo.class);
    }

    @Override
    public void setRestoreInfo(RestoreInfo restoreInfo) {
        // A null argument becomes the JSON text "null", which getRestoreInfo parses back to null.
        String backupInfoJson = new Gson().toJson(restoreInfo);
        PrefsUtil.putString(prefs, RESTORE_INFO, backupInfoJson);
    }

    @Override
    public String getBackupHost() {
        // Reads the key that setBackupFolder writes, not the one setBackupHost writes; null when
        // absent.
        return prefs.getString("firebase-device-id", null);
    }

    @Override
    public void setBackupHost(String backupHost) {
        // Stored under "verify_token", which getBackupDirectory returns and TokenAuthenticator
        // sends as the bearer for verify-sms and resend-otp requests.
        PrefsUtil.putString(prefs, "verify_token", backupHost);
    }

    @Override
    public void setBackupUri(Uri backupUri) {
        // A null Uri is stored as an empty string, which getBackupUri maps back to null.
        if (backupUri != null) {
            String backupFolderString = backupUri.toString();
            PrefsUtil.putString(prefs, PERSISTABLE_STORAGE_URI, backupFolderString);
        } else {
            PrefsUtil.putString(prefs, PERSISTABLE_STORAGE_URI, "");
        }
    }

    @Override
    public Uri getBackupUri() {
        String backupFolderString = prefs.getString(PERSISTABLE_STORAGE_URI, "");

        if (backupFolderString == null || backupFolderString.isEmpty()) {
            return null;
        }

        // Uri.parse does not validate its input, so a malformed stored string still yields a Uri.
        return Uri.parse(backupFolderString);
    }

    @Override
    public void setBackupName(String backupName) {
        // Stored under "owner_device_id", the same key setOwnerDeviceId writes and
        // getOwnerDeviceId reads.
        PrefsUtil.putString(prefs, "owner_device_id", backupName);
    }

    @Override
    public String getBackupName() {
        // Falls back to a fixed default name when "db_name2" (written by setBackupDescription) is
        // absent. Each read is logged, but only when a FileLogger instance exists.
        String dbName = prefs.getString("db_name2", "signalmessenger-db");

        FileLogger logger = FileLogger.peekInstance();
        if (logger != null) {
            LogUtil.logWithPrefix("from shared pref ", dbName, logger, "db-name");
        }
        return dbName;
    }

    @Override
    public String getBackupKey() {
        // Same "owner_id" value as getOwnerId; setRestoreStatus and setOwnerId both write it.
        return prefs.getString("owner_id", "");
    }

    @Override
    public void setBackupAccount(String backupAccount) {
        // Writes "encrypted_device_id", which getRestoreLocation and getOwnerIdentity read back.
        PrefsUtil.putString(prefs, "encrypted_device_id", backupAccount);
    }

    @Override
    public String getBackupAccount() {
        // Returns the "preferred_locale" value, identical to getPreferredLocale; setBackupLabel
        // writes it.
        return prefs.getString("preferred_locale", "sys_def");
    }

    /** The locale code that the language dialog stores ("sys_def": the system's). */
    public String getPreferredLocale() {
        return prefs.getString("preferred_locale", "sys_def");
    }

    @Override
    public String getRestoreLocation() {
        return prefs.getString("encrypted_device_id", "");
    }

    @Override
    public boolean isBackupEncrypted() {
        // Shares its boolean key with setBackupOverWifiOnly, and setBackupFolder forces it to
        // true; false when unset.
        return prefs.getBoolean("fcm_token_update", false);
    }

    @Override
    public void setBackupOverWifiOnly(boolean wifiOnly) {
        prefs.edit().putBoolean("fcm_token_update", wifiOnly).apply();
    }

    @Override
    public void setBackupInProgress(boolean inProgress) {
        // Writes IS_MEDIA_AUTO_DOWNLOAD, the flag getAutoBackupEnabled reads with a default of
        // true.
        prefs.edit().putBoolean(IS_MEDIA_AUTO_DOWNLOAD, inProgress).apply();
    }

    @Override
    public boolean isCompressBackup() {
        // Defaults to true when never set.
        return prefs.getBoolean("time_menu_state", true);
    }

    @Override
    public void setCompressBackup(boolean enabled) {
        prefs.edit().putBoolean("time_menu_state", enabled).apply();
    }

    @Override
    public int getRestoreRetryCount() {
        // Reads the "device-id" int, the same value getBackupProgress returns and
        // setBackupProgress writes; 0 when unset.
        return prefs.getInt("device-id", 0);
    }

    @Override
    public boolean hasPendingBackup() {
        // False when no pending info is stored, so a missing entry never counts as pending.
        PendingBackupInfo info = getPendingBackupInfo();
        return info != null && info.getHasPendingBackup();
    }

    @Override
    public int getBackupProgress() {
        return prefs.getInt("device-id", 0);
    }

    @Override
    public void setBackupProgress(int progress) {
        prefs.edit().putInt("device-id", progress).apply();
    }

    @Override
    public void setBackupNotifications(boolean enable) {
        // isRestoreComplete reads this flag back, with a default of false.
        prefs.edit().putBoolean(IS_FIRST_TIME_LOGIN, enable).apply();
    }

    @Override
    public boolean isRestoreComplete() {
        return prefs.getBoolean(IS_FIRST_TIME_LOGIN, false);
    }

    @Override
    public void setBackupToken(String token) {
        // Stored under "country_code", which getBackupSource reads.
        PrefsUtil.putString(prefs, "country_code", token);
    }

    @Override
    public String getBackupToken() {
        // The access token. setBackupPath writes it, and TokenAuthenticator calls setBackupPath
        // after verify or refresh. TokenAuthenticator sends this value as the bearer on every
        // request other than verify, resend and refresh. Null when absent or removed.
        return prefs.getString("access_token", null);
    }

    @Override
    public void setBackupPath(String token) {
        // Passing null removes the key, because SharedPreferences treats a null string as a
        // removal; TokenAuthenticator does this when a refresh is rejected.
        PrefsUtil.putString(prefs, "access_token", token);
    }

    @Override
    public void setRestoreHost(String token) {
        // Writes the refresh token that getSessionId and getRefreshToken read; null removes it.
        PrefsUtil.putString(prefs, "refresh_token", token);
    }

    @Override
    public void setRestorePath(String preference) {
        // Writes "mqtt_client_id3", the id that getRestoreStatus and getMqttUserHash return.
        PrefsUtil.putString(prefs, "mqtt_client_id3", preference);
    }

    @Override
    public void setRestoreStatus(String ownerId) {
        // Same "owner_id" key as setOwnerId.
        PrefsUtil.putString(prefs, "owner_id", ownerId);
    }

    @Override
    public String getBackupSource() {
        return prefs.getString("country_code", "");
    }

    @Override
    public String getRestoreStatus() {
        // Null until setRestorePath or getMqttUserHash stores a value.
        return prefs.getString("mqtt_client_id3", null);
    }

    @Override
    public String getOwnerDeviceId() {
        return prefs.getString("owner_device_id", "");
    }

    @Override
    public String getBackupDirectory() {
        // Reads "verify_token", written by setBackupHost; null when absent.
        return prefs.getString("verify_token", null);
    }

    @Override
    public void setBackupDirectory(String preference) {
        // Writes "owner_link_id", shared with getBackupLocation, getOwnerLinkId and
        // setOwnerLinkId.
        PrefsUtil.putString(prefs, "owner_link_id", preference);
    }

    @Override
    public void setBackupFolder(String folder) {
        // The flag and the folder are written by two separate apply() calls, so a reader between
        // them can see the flag set before the folder.
        setBackupOverWifiOnly(true);
        PrefsUtil.putString(prefs, "firebase-device-id", folder);
    }

    @Override
    public String getBackupLocation() {
        return prefs.getString("owner_link_id", "");
    }

    @Override
    public void setRestoreDirectory(String preference) {
        // Writes DEFAULT_BACKGROUND_IMAGE, the value that getBackupLabel and getBackgroundImage
        // return.
        PrefsUtil.putString(prefs, DEFAULT_BACKGROUND_IMAGE, preference);
    }

    @Override
    public String getBackupLabel() {
        return prefs.getString(DEFAULT_BACKGROUND_IMAGE, "");
    }

    @Override
    public void setBackupLabel(String preference) {
        // Writes "preferred_locale", so it changes what getPreferredLocale and getBackupAccount
        // return.
        PrefsUtil.putString(prefs, "preferred_locale", preference);
    }

    @Override
    public void setBackupCredentials(String key, String value) {
        // Stores under any key the caller gives, so a key used elsewhere in this class gets
        // overwritten; getStringValue reads it back, returning null when absent.
        PrefsUtil.putString(prefs, key, value);
    }

    @Override
    public String getStringValue(String key) {
        return prefs.getString(key, null);
    }

    @Override
    public void resetBackupState() {
    }

    @Override
    public String getTranslationLanguage() {
        // Defaults to "en"; setBackupSessionId writes this key.
        return this.prefs.getString("translation_language", "en");
    }

    @Override
    public void setBackupSessionId(String value) {
        PrefsUtil.putString(prefs, "translation_language", value);
    }

    @Override
    public String getSessionId() {
        // The refresh token; TokenAuthenticator needs it to be non-empty before it tries a
        // refresh.
        return prefs.getString("refresh_token", null);
    }

    @Override
    public boolean isBackupRunning() {
        // Shares its key with setRestoreNotifications; false when unset.
        return prefs.getBoolean(IS_ANT_MEDIA_STOPPED_BY_USER, false);
    }

    @Override
    public void setRestoreNotifications(boolean enable) {
        prefs.edit().putBoolean(IS_ANT_MEDIA_STOPPED_BY_USER, enable).apply();
    }

    @Override
    public void setCloudSyncEnabled(boolean enable) {
        // isRestoreRequired reads this flag back.
        prefs.edit().putBoolean(IS_ANT_MEDIA_STREAMING_HIDDEN, enable).apply();
    }

    @Override
    public Boolean getAutoBackupEnabled() {
        return prefs.getBoolean(IS_MEDIA_AUTO_DOWNLOAD, true);
    }

    @Override
    public void clearPendingBackup() {
        // Clears every key in the file, including tokens, owner ids and settings, not only the
        // pending backup entry. apply() empties the in-memory map at once.
        prefs.edit().clear().apply();
    }

    @Override
    public boolean isRestoreRequired() {
        return prefs.getBoolean(IS_ANT_MEDIA_STREAMING_HIDDEN, false);
    }

    @Override
    public boolean isBackupDue(long nextBackupTime) {
        // One flag per time value: 42 reads "translation_status_42", and a value never stored
        // gives false.
        return prefs.getBoolean("translation_status_" + nextBackupTime, false);
    }

    @Override
    public void scheduleBackup(boolean isDue, long nextBackupTime) {
        // Each distinct time adds a new key; only clearPendingBackup removes them.
        prefs.edit().putBoolean("translation_status_" + nextBackupTime, isDue).apply();
    }


    @Override
    public BackupInfo getBackupInfo() {
        String backupInfoJson = prefs.getString(LAST_BACKUP_INFO, "");

        // A missing entry yields a placeholder BackupInfo with empty strings, zero numbers and
        // false, so this getter never returns null.
        if (backupInfoJson != null && !backupInfoJson.equals("")) {
            return new Gson().fromJson(backupInfoJson, BackupInfo.class);
        }
        return new BackupInfo("", "", "", 0, 0, false);
    }

    @Override
    public void setBackupInfo(BackupInfo backupInfo) {
        // A null argument is ignored and the previous value is kept, unlike setRestoreInfo.
        if (backupInfo != null) {
            String backupInfoJson = new Gson().toJson(backupInfo);
            PrefsUtil.putString(prefs, LAST_BACKUP_INFO, backupInfoJson);
        }
    }

    public long getBackupConversationModifiedTime() {
        // Each of the three modified-time pairs has its own long key and returns 0 when unset.
        return prefs.getLong(BACKUP_CONVERSATION_MODIFIED_TIME, 0L);
    }

    public void setBackupConversationModifiedTime(long lastModifiedTime) {
        prefs.edit().putLong(BACKUP_CONVERSATION_MODIFIED_TIME, lastModifiedTime).apply();
    }

    public long getBackupConversationThreadModifiedTime() {
        return prefs.getLong(BACKUP_CONVERSATION_THREAD_MODIFIED_TIME, 0L);
    }

    public void setBackupConversationThreadModifiedTime(long lastModifiedTime) {
        prefs.edit().putLong(BACKUP_CONVERSATION_THREAD_MODIFIED_TIME, lastModifiedTime).apply();
    }

    public long getBackupUserModifiedTime() {
        return prefs.getLong(BACKUP_USER_MODIFIED_TIME, 0L);
    }

    public void setBackupUserModifiedTime(long lastModifiedTime) {
        prefs.edit().putLong(BACKUP_USER_MODIFIED_TIME, lastModifiedTime).apply();
    }

    @Override
    public long getLastRestoreTime() {
        // Reads LAST_UPDATE_CHECK, which setLastUpdateCheck writes; setLastRestoreTime writes a
        // different key.
        return prefs.getLong(LAST_UPDATE_CHECK, 0);
    }

    @Override
    public void setLastRestoreTime(long lastRestoreTime) {
        // Writes LAST_CONTACT_SYNC_TIME, the value getLastBackupTime returns.
        prefs.edit().putLong(LAST_CONTACT_SYNC_TIME, lastRestoreTime).apply();
    }

    @Override
    public long getLastBackupTime() {
        return prefs.getLong(LAST_CONTACT_SYNC_TIME, 0);
    }

    @Override
    public long getBackupSize() {
        // When unset, returns the current TimeSource.Clock.now() value rather than 0, so two calls
        // can differ until setBackupSize stores a value.
        return prefs.getLong("owner_last_online", TimeSource.Clock.now());
    }

    @Override
    public void setBackupSize(long backupSize) {
        prefs.edit().putLong("owner_last_online", backupSize).apply();
    }

    @Override
    public void setLastUpdateCheck(long lastUpdateCheck) {
        prefs.edit().putLong(LAST_UPDATE_CHECK, lastUpdateCheck).apply();
    }

    @Override
    public UpdateMetadata getUpdateMetadata() {
        String updateMetadataJson = prefs.getString(LAST_UPDATE_METADATA, "");

        if (updateMetadataJson == null || updateMetadataJson.isEmpty()) {
            return null;
        }

        return new Gson().fromJson(updateMetadataJson, UpdateMetadata.class);
    }

    @Override
    public void setUpdateMetadata(UpdateMetadata updateMetadata) {
        // A null argument is saved as the text "null", which getUpdateMetadata parses back to
        // null.
        String updateMetadataJson = new Gson().toJson(updateMetadata);
        PrefsUtil.putString(prefs, LAST_UPDATE_METADATA, updateMetadataJson);
    }

    @Override
    public void setBackupDescription(String backupDescription) {
        // The new name is logged before it is saved, but only when a FileLogger instance exists.
        FileLogger logger = FileLogger.peekInstance();
        if (logger != null) {
            LogUtil.logWithPrefix("set db name ", backupDescription, logger, "db-name");
        }
        // getBackupName and getDbName return this value.
        PrefsUtil.putString(prefs, "db_name2", backupDescription);
    }


    @Override
    public PendingBackupRestoreInfo getPendingRestoreInfo() {
        String info = prefs.getString(PENDING_BACKUP_RESTORE_INFO, "");

        if (info == null || info.isEmpty()) {
            return null;
        }

        return new Gson().fromJson(info, PendingBackupRestoreInfo.class);
    }

    @Override
    public void setPendingRestoreInfo(PendingBackupRestoreInfo restoreInfo) {

        // A null argument is stored as a null string, which removes the key, so
        // getPendingRestoreInfo then returns null.
        String infoJson = null;
        if (restoreInfo != null) {
            infoJson =
                    new Gson()
                            .toJson(restoreInfo);
        }
        PrefsUtil.putString(prefs, PENDING_BACKUP_RESTORE_INFO, infoJson);
    }

    @Override
    public PendingBackupInfo getPendingBackupInfo() {
        String info = prefs.getString(PENDING_BACKUP_INFO, "");

        if (info == null || info.isEmpty()) {
            return null;
        }

        return new Gson().fromJson(info, PendingBackupInfo.class);
    }

    @Override
    public void setPendingBackupInfo(PendingBackupInfo pendingBackupInfo) {

        String infoJson = null;
        if (pendingBackupInfo != null) {
            infoJson =
                    new Gson()
                            .toJson(pendingBackupInfo);
        }
        PrefsUtil.putString(prefs, PENDING_BACKUP_INFO, infoJson);
    }

    @Override
    public void setBackupRetryCount(int retryCount) {
        // Kept under "contact_version"; 0 when unset.
        prefs.edit().putInt("contact_version", retryCount).apply();
    }

    @Override
    public int getBackupRetryCount() {
        return prefs.getInt("contact_version", 0);
    }

    @Override
    public String getOwnerLinkId() {
        // Same key as getBackupLocation and setBackupDirectory.
        return prefs.getString("owner_link_id", "");
    }

    @Override
    public void setOwnerLinkId(String ownerLinkId) {
        PrefsUtil.putString(prefs, "owner_link_id", ownerLinkId);
    }

    @Override
    public String getOwnerId() {
        return prefs.getString("owner_id", "");
    }

    @Override
    public void setOwnerId(String ownerId) {
        PrefsUtil.putString(prefs, "owner_id", ownerId);
    }

    @Override
    public void setOwnerDeviceId(String ownerDeviceId) {
        PrefsUtil.putString(prefs, "owner_device_id", ownerDeviceId);
    }

    @Override
    public String getAccessToken() {
        // Same value as getBackupToken.
        return prefs.getString("access_token", null);
    }

    @Override
    public String getRefreshToken() {
        // Same value as getSessionId.
        return prefs.getString("refresh_token", null);
    }

    /** The database file name (see getBackupName). */
    @Override
    public String getDbName() {
        return getBackupName();
    }

    @Override
    public String getBackgroundImage() {
        // Same key as getBackupLabel and setRestoreDirectory; empty when unset.
        return prefs.getString(DEFAULT_BACKGROUND_IMAGE, "");
    }

    @Override
    public void setBackgroundImage(String path) {
        PrefsUtil.putString(prefs, DEFAULT_BACKGROUND_IMAGE, path);
    }

    /**
     * Kept under "mqtt_client_id3" (the key setRestorePath writes); the first read makes a random
     * id and stores it, so the broker sees one client id per install.
     */
    @Override
    public String getMqttUserHash() {
        String hash = prefs.getString("mqtt_client_id3", null);
        if (hash == null || hash.isEmpty()) {
            // A random UUID with its four dashes removed: 36 characters become 32 hex digits.
            hash = java.util.UUID.randomUUID().toString().replace("-", "");
            // Saved at once under the same key, so later calls return the same id.
            setRestorePath(hash);
        }
        return hash;
    }

    /**
     * The owner's device identity, kept under "encrypted_device_id" (setBackupAccount's key, which
     * getRestoreLocation reads); null until one is made.
     */
    public String getOwnerIdentity() {
        String identity = getRestoreLocation();
        return identity == null || identity.isEmpty() ? null : identity;
    }

    public void setOwnerIdentity(String identity) {
        // Writes "encrypted_device_id" through setBackupAccount.
        setBackupAccount(identity);
    }
}
