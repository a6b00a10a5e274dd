package com.selmetro.signalmessenger.backup.model

/**
 * The local paths of the media files that a backup's conversations refer to; a restore puts each
 * unzipped file back in the folder of the path with its name.
 */
data class BackupMediaPaths(val mediaPaths: List<String>)
