package com.selmetro.signalmessenger.backup.model

/**
 * A restore that was started for this user and device and has not finished.
 */
data class PendingBackupRestoreInfo(val hasPendingRestore: Boolean, val userId: String?, val deviceId: String?)
