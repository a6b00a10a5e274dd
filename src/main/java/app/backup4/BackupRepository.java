/*
 * Declares backup operations: listing backups for a password and folder id, restoring files by
 * name and id into a target path, and deleting by id, where restoring and deleting may throw
 * IOException. It also saves folder settings, sets the backup path, and gets, saves or clears
 * backup items.
 */
package app.backup4;

import com.selmetro.signalmessenger.backup.model.BackupInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import app.backup5.FileInfo;
import app.backup5.FilePath;
import org.jetbrains.annotations.NotNull;

public interface BackupRepository {

	@NotNull
    List<BackupInfo> listBackups(@NotNull String password, @NotNull String folderId);

	void restoreBackup(@NotNull List<String> fileNames, @NotNull List<String> fileIds, @NotNull FilePath targetPath) throws IOException;

	void saveSettings(@NotNull HashMap<String, String> selectedFolder);

	void setBackupPath(@NotNull String backupPath);

	@NotNull
	List<FileInfo> getBackupItems(boolean recursive);

	void clearBackups();

	void saveBackupItems(@NotNull List<FilePath> backupItemList);

	void deleteBackups(@NotNull List<String> fileIds) throws IOException;
}
