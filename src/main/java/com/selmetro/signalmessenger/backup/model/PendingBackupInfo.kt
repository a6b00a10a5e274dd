package com.selmetro.signalmessenger.backup.model

/** A backup still owed for this user and device (Gson-stored until it runs). */
data class PendingBackupInfo(
    val pending: Boolean,
    val userId: String,
    val deviceId: String
)
