package app.backup3

/**
 * BackupScheduler treats backupFrequency -1 as backup disabled.
 */
data class BackupSettings(
    var enabled: Boolean = false,
    var type: Int = 2,
    var fixedHour: Int = -1,
    var fixedMinute: Int = -1,
    var interval: Int = -1,
    var backupFrequency: Int = -1,
    /** Sign-in's Drive backup check: 1 when its Google sign-in succeeded, -1 when skipped or failed. */
    var isInternalBackupSuccess: Int = -1
)
