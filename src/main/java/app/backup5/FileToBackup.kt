/*
 * Pairs a file path and its size in bytes with the FilePath root it belongs to.
 */
package app.backup5

data class FileToBackup(
    var filePath : String,
    var rootDir : FilePath,
    var fileSizeInBytes: Long
){
    override fun toString(): String {
        return "FileToBackup(filePath=$filePath, rootDir=$rootDir, fileSizeInBytes=$fileSizeInBytes)"
    }
}
