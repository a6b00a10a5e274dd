package app.backup

import androidx.test.core.app.ApplicationProvider
import com.selmetro.signalmessenger.backup.model.BackupMediaPaths
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The media of a backup goes into one zip and comes back into the folders its conversations name. */
@RunWith(RobolectricTestRunner::class)
class ZipHelperTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun mediaIsRestoredIntoTheFoldersOfItsPaths() {
        val zipHelper = ZipHelper(ApplicationProvider.getApplicationContext())
        val image = File(tmp.newFolder("images"), "a.jpg").apply { writeText("image") }
        val video = File(tmp.newFolder("videos"), "b.mp4").apply { writeText("video") }
        val zip = File(tmp.root, "media.zip").path
        zipHelper.zipMediaFiles(zip, listOf(image.path, video.path, File(tmp.root, "gone.png").path))
        image.delete(); video.parentFile!!.deleteRecursively()

        // Only the image is still referenced by a conversation: the video stays out.
        assertTrue(zipHelper.unzipMedia(zip, BackupMediaPaths(listOf(image.path))))

        assertEquals("image", image.readText())
        assertFalse(video.exists())
        assertFalse(zipHelper.unzipMedia(File(tmp.root, "missing.zip").path, BackupMediaPaths(emptyList())))
    }

    @Test
    fun aFileNameSharedByTwoPathsDoesNotEndTheZip() {
        val zipHelper = ZipHelper(ApplicationProvider.getApplicationContext())
        val image = File(tmp.newFolder("images"), "a.jpg").apply { writeText("image") }
        val copy = File(tmp.newFolder("forwarded"), "a.jpg").apply { writeText("copy") }
        val video = File(tmp.newFolder("videos"), "b.mp4").apply { writeText("video") }
        val zip = File(tmp.root, "media.zip").path
        // A forwarded message names the same file again; a picture may also share a name.
        val paths = listOf(image.path, image.path, copy.path, video.path)
        zipHelper.zipMediaFiles(zip, paths)
        image.delete(); video.delete()

        assertTrue(zipHelper.unzipMedia(zip, BackupMediaPaths(paths)))

        assertEquals("image", image.readText())
        assertEquals("video", video.readText())
    }
}
