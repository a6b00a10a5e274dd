package com.selmetro.signalmessenger.ui.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.garvaza.BackgroundImageRemovalSheet
import com.ccp.comm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import testsupport.SignedInApp
import java.io.File

/** Issue 7's GIF and wallpaper jobs, from the screens that start them. */
@RunWith(RobolectricTestRunner::class)
class ChatExtrasTest {
    @get:Rule val host = SignedInApp("+15550721")

    /** Runs the main looper until [done] holds (at most 15 s). */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        do { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } while (!done() && System.currentTimeMillis() < end)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun j31BackgroundPickedInSettingsIsTheChatWallpaper() {
        val thread = host.chatWithContact("+15550722")
        val settings = Robolectric.buildActivity(SettingsMenuActivity::class.java).setup().get()
        val rows = settings.findViewById<RecyclerView>(R.id.settingsRecyclerView)
        until { rows.scrollToPosition(5); rows.findViewHolderForAdapterPosition(5) != null }
        rows.findViewHolderForAdapterPosition(5)!!.itemView.let { it.findViewById(R.id.rootView) ?: it }.performClick()
        until { settings.supportFragmentManager.findFragmentByTag("GroupBackgroundImageOption")?.view != null }
        val sheet = settings.supportFragmentManager.findFragmentByTag("GroupBackgroundImageOption") as BackgroundImageRemovalSheet
        sheet.requireView().findViewById<View>(R.id.galleryButton).performClick()
        val picker = shadowOf(settings).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, picker.intent.action)
        val picture = File(host.app.cacheDir, "beach.png")
        picture.outputStream().use { Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.doneButton).performClick()

        val chat = Robolectric.buildActivity(MessagesActivity::class.java, MessagesActivity.getIntentForApi(host.app, thread)).setup().get()
        val wallpaper = chat.findViewById<ImageView>(R.id.chatImageView)
        until { wallpaper.drawable is BitmapDrawable }
        val shown = (wallpaper.drawable as BitmapDrawable).bitmap.let { it.getPixel(it.width / 2, it.height / 2) }
        // The crop is stored as a JPEG: red within its rounding.
        assertTrue(Color.red(shown) > 240 && Color.green(shown) < 16 && Color.blue(shown) < 16)
    }
}
