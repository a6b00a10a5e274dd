package app.backup5

/**
 * Represents metadata for a file.
 *
 * @property id Identifier of the file
 * @property name Name of the file
 * @property path Path of the file
 * @property parent Parent folder ID where the file is stored
 * @property md5sum MD5 checksum of the file
 * @property size Size of the file in bytes
 */
data class FileInfo(
    val id: String,
    val name: String,
    val path: String,
    val parent: String,
    var md5sum: String,
    var size : Long = 0L
) {
    /**
     * md5sum and size are var, so this prints their current values, not the ones given at
     * construction.
     */
    override fun toString(): String {
        return "FileInfo(id=$id, name=$name, path=$path, parent=$parent, md5sum=$md5sum, size=$size)"
    }
}
