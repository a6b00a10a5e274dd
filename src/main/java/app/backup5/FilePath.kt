/*
 * Holds a storage path together with its data directory, both mutable.
 */
package app.backup5

data class FilePath(
    var storagePath: String ,
    var dataDir: String

) {
    override fun toString(): String {
        return "FilePath(storagePath=$storagePath, dataDir=$dataDir)"
    }
}
