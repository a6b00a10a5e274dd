package com.selmetro.signalmessenger.backup.model

/** A restore still owed for this user and device (Gson-stored until it runs). */
data class PendingBackupRestoreInfo(
    val pending: Boolean,
    val userId: String,
    val deviceId: String
)
