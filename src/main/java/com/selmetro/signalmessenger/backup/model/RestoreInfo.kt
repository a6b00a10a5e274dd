package com.selmetro.signalmessenger.backup.model

/**
 * The Drive files still to be restored.
 */
data class RestoreInfo(val pendingFilesToRestore: List<String>)
