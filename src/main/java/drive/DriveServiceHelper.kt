package drive

import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.FileList
import java.io.InputStream

/**
 * Blocking calls on the app's Drive folder. Files are looked up in [spaces] (the app-data folder
 * unless given) and, when [parentId] is given, only under that folder. Each call throws what the
 * Drive client throws, UserRecoverableAuthIOException when the account has not granted access.
 */
class DriveServiceHelper(
    private val drive: Drive,
    private val parentId: String?,
    private val spaces: String?
) {

    /** Lists the files whose names contain [namePart]. */
    fun queryFiles(namePart: String): FileList {
        var query = "name contains '${namePart.replace("'", "\\'")}' and trashed = false"
        if (parentId != null) query += " and '$parentId' in parents"
        return drive.files().list()
            .setSpaces(spaces ?: APP_DATA_FOLDER)
            .setQ(query)
            .setFields("files(id, name, size, modifiedTime)")
            .execute()
    }

    /** Opens the content of file [fileId]. */
    fun readFile(fileId: String): InputStream =
        drive.files().get(fileId).executeMediaAsInputStream()

    /** Makes one listing call, which fails when the account cannot reach the folder. */
    fun checkAccess() {
        drive.files().list().setSpaces(spaces ?: APP_DATA_FOLDER).setPageSize(1).execute()
    }

    companion object {
        const val APP_DATA_FOLDER = "appDataFolder"
    }
}
