/*
 * Covers two parts of media saving. ChatHelper.getUniqueFile picks a free name inside a directory.
 * A saver from FileSaverFactory reports its outcome through FileSaveCallback. Each naming check
 * writes the file just returned, so the next call has to move on to the next counter.
 */
package app.filesave

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.call.status.ChatHelper
import com.selmetro.signalmessenger.fileSaving.FileSaverFactory
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules of saving media: a saved copy never overwrites a file of the same name, and without a chosen folder nothing is saved. */
@RunWith(RobolectricTestRunner::class)
class FileSaveTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun repeatedNamesGetACounterBeforeTheExtension() {
        val dir = File(context.filesDir, "saved").apply { mkdirs() }
        // In an empty directory the name comes back unchanged, and each later clash inserts "_(n)"
        // before ".txt", with n counting up from 1.
        assertEquals("a.txt", ChatHelper.getUniqueFile("a.txt", dir, "  ").name)
        File(dir, "a.txt").writeText("1")
        assertEquals("a_(1).txt", ChatHelper.getUniqueFile("a.txt", dir, "  ").name)
        File(dir, "a_(1).txt").writeText("2")
        assertEquals("a_(2).txt", ChatHelper.getUniqueFile("a.txt", dir, "  ").name)
    }

    @Test
    fun withoutAChosenFolderTheSaveFails() {
        val events = ArrayList<String>()
        val saver = FileSaverFactory.createFileSaver(context, object : FileSaveCallback {
            override fun onSaveProgress(progress: Int) { events += "progress" }
            override fun onSaveFinished() { events += "finished" }
            override fun onSaveFailed() { events += "failed" }
        })
        val source = File(context.filesDir, "b.pdf").apply { writeText("pdf") }
        // No folder has been chosen, so saveToUri returns null and the callback hears a single
        // failure, with no progress or finished event before it.
        assertNull(saver.saveToUri(Uri.fromFile(source), "b.pdf"))
        assertEquals(listOf("failed"), events)
    }
}
