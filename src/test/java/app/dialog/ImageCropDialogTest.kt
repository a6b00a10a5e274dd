/*
 * Checks that ImageCropDialog, shown for a PNG written into the activity's cache, passes a bitmap
 * to its show callback only when the done button is pressed. The same cropper is shown twice with
 * the same received list, and each time the dialog ShadowDialog reports as latest is the one whose
 * button is clicked. This checks close and done one after the other against a single count.
 */
package app.dialog

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import com.ccp.comm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Cropping a picked profile or group picture: done hands the crop on, close drops it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageCropDialogTest {
    @Test
    fun doneHandsTheCroppedPictureOnAndCloseDropsIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val picture = File(activity.cacheDir, "picked.png").apply {
            // The source is 40 by 20, and the asserted 20 by 20 result shows the crop came out
            // square at the size of the shorter edge.
            outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val received = mutableListOf<Bitmap>()
        val cropper = ImageCropDialog(ContextThemeWrapper(activity, R.style.AppTheme))

        cropper.show(Uri.fromFile(picture)) { received.add(it) }
        val closed = ShadowDialog.getLatestDialog()
        closed.findViewById<View>(R.id.closeDialogButton).performClick()
        assertFalse(closed.isShowing)
        // Close must leave the callback uncalled, so the later assertion can expect exactly one
        // bitmap in the list.
        assertTrue(received.isEmpty())

        cropper.show(Uri.fromFile(picture)) { received.add(it) }
        val done = ShadowDialog.getLatestDialog()
        done.findViewById<View>(R.id.doneButton).performClick()
        assertFalse(done.isShowing)
        assertEquals(listOf(20 to 20), received.map { it.width to it.height })
    }
}
