package com.selmetro.signalmessenger.backup.model

/** The Drive file ids still to restore. */
data class RestoreInfo(
    val pendingFilesToRestore: List<String>
)
