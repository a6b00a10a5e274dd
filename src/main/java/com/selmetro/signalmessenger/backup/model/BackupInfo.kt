package com.selmetro.signalmessenger.backup.model

/** One Drive backup as listed and remembered (Gson-stored as the last backup); selected marks it in a list. */
data class BackupInfo(
    val id: String,
    val name: String,
    val deviceName: String,
    val size: Long,
    val lastBackupTime: Long,
    var selected: Boolean = false
)
