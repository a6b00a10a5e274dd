package com.selmetro.signalmessenger.backup.model

/**
 * A backup that was started for this user and device and has not finished.
 */
data class PendingBackupInfo(val hasPendingBackup: Boolean, val userId: String?, val deviceId: String?)
