package com.selmetro.signalmessenger.backup.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One device's backup on Drive: its file, the device, its size and when it was written.
 */
@Parcelize
data class BackupInfo(
    val userId: String = "",
    val deviceId: String = "",
    val deviceName: String = "",
    val totalBackupSize: Long = 0,
    val lastBackupTime: Long = 0,
    var selected: Boolean = false
) : Parcelable
