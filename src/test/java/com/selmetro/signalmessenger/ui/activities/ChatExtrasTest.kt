/*
 * Drives two user flows under Robolectric, with the app signed in by the host rule: a GIF found by
 * search in the picker is sent, uploaded and shown in the chat, and an image picked in settings
 * becomes a chat's wallpaper. Most results arrive asynchronously, so the tests poll the main
 * looper through until before asserting. views flattens a view tree so that dialogs and lists can
 * be searched by content description or id. The GIF test starts a local GiphyServer and publishes
 * its address as a system property, and its finally block stops the server and clears the property
 * even when an assertion fails.
 */
package com.selmetro.signalmessenger.ui.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.calls2.ConversationManager
import app.garvaza.BackgroundImageRemovalSheet
import com.selmetro.signalmessenger.service.FileManagerService
import com.giphy.sdk.ui.views.GiphyDialogFragment
import com.google.gson.Gson
import com.selmetro.signalmessenger.ui.framework.models.ContentJson
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.ui.views.messageInput.MessageInput
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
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
import standin.giphy.GiphyServer
import java.io.File
import java.net.URL

/** Sending a GIF and picking a chat wallpaper, from the screens that start them. */
@RunWith(RobolectricTestRunner::class)
class ChatExtrasTest {
    @get:Rule val host = SignedInApp("+15550721")

    /** Runs the main looper until [done] holds (at most 15 s). */
    private fun until(done: () -> Boolean) {
        // Timing out does not fail the test by itself; the assertion that follows reports the
        // failure.
        val end = System.currentTimeMillis() + 15_000
        // The do-while idles the looper at least once even when done() already holds, so until {
        // true } acts as a single idle pass with a 20 ms sleep.
        do { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } while (!done() && System.currentTimeMillis() < end)
    }

    /**
     * Returns the view and then all of its descendants, depth-first and parent before children; a
     * view that is not a ViewGroup gives a one-element list.
     */
    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun gifFoundInThePickerIsSentAndShownInTheChat() {
        // Two GIFs are registered so that a search for "cat" can be seen to drop the dog one.
        val giphy = GiphyServer().apply { add("cat1", "cat dance", 240, 120, 0x3366FF); add("dog1", "dog run", 200, 200, 0x00AA00) }
        // start() returns the server's base URL, which is read back later to fetch the expected
        // GIF bytes.
        System.setProperty("comm.giphy.url", giphy.start())
        try {
            val thread = host.chatWithContact("+15550722")
            val chat = Robolectric.buildActivity(MessagesActivity::class.java, MessagesActivity.getIntentForApi(host.app, thread)).setup().get()
            val input = chat.findViewById<MessageInput>(R.id.input)
            input.attachmentButton.performClick()
            until { true }
            val dock = shadowOf(host.app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.attachmentTypeRecyclerView)
            // The GIF entry is expected at adapter position 2; the next line checks its title, so
            // a reordered dock fails there instead of opening another attachment type.
            val gifRow = dock.findViewHolderForAdapterPosition(2)!!.itemView as ViewGroup
            assertEquals(chat.getString(R.string.gif), gifRow.findViewById<TextView>(R.id.attachmentTypeTitle).text)
            gifRow.getChildAt(0).performClick()
            until { chat.supportFragmentManager.fragments.any { it is GiphyDialogFragment } }
            val picker = (chat.supportFragmentManager.fragments.single { it is GiphyDialogFragment } as GiphyDialogFragment).dialog!!
            fun shown() = views(picker.window!!.decorView)
            // single() fails if the picker shows other than exactly one EditText;
            // IME_ACTION_SEARCH submits the query as the keyboard's search key would.
            shown().filterIsInstance<EditText>().single().apply { setText("cat") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            // Both conditions are needed: the cat result alone could still sit beside the
            // unfiltered dog result.
            until { shown().none { it.contentDescription == "dog run" } && shown().any { it.contentDescription == "cat dance" } }
            shown().single { it.contentDescription == "cat dance" }.performClick()
            // Sending before the dialog closes and the preview appears in the input would send
            // without the GIF.
            until { !ShadowDialog.getLatestDialog().isShowing && input.previewBlock.childCount > 0 }
            input.sendButton.performClick()
            val messages = ConversationManager(host.app.database)
            // single() throws while the thread holds no message or more than one, which is why the
            // status poll wraps it in runCatching and treats a throw as not done.
            fun sent() = runBlocking(Dispatchers.IO) { messages.getConversationsByThread(thread.id) }.single()
            // The upload service is only recorded as started; it is built and run by hand below.
            until { shadowOf(host.app).peekNextStartedService() != null }
            // The upload service that the chat starts sends the GIF to the stand-in.
            Robolectric.buildService(FileManagerService::class.java, shadowOf(host.app).nextStartedService).create().startCommand(0, 1)
            until { runCatching { sent().contentAsyncStatus == "Done" }.getOrDefault(false) }
            assertEquals(ContentType.Giphy.toString(), sent().contentType)
            assertEquals("Done", sent().contentAsyncStatus)
            val content = Gson().fromJson(sent().contentJson, ContentJson::class.java)
            assertEquals("cat1", content.mediaId)
            // The stored file must match the 200w rendition that the server returns, byte for
            // byte.
            assertArrayEquals(URL(System.getProperty("comm.giphy.url") + "/media/cat1/200w.gif").readBytes(), File(content.contentUrl!!).readBytes())
            val list = chat.findViewById<RecyclerView>(R.id.messagesList)
            until { views(list).any { it.id == R.id.giphyImage && it.isShown } }
            assertTrue(views(list).any { it.id == R.id.giphyImage && it.isShown })
        } finally {
            giphy.stop()
            System.clearProperty("comm.giphy.url")
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun backgroundPickedInSettingsIsTheChatWallpaper() {
        val thread = host.chatWithContact("+15550722")
        val settings = Robolectric.buildActivity(SettingsMenuActivity::class.java).setup().get()
        val rows = settings.findViewById<RecyclerView>(R.id.settingsRecyclerView)
        // Scrolls on each pass because row 5 is not bound until it is laid out on screen.
        until { rows.scrollToPosition(5); rows.findViewHolderForAdapterPosition(5) != null }
        // Clicks the row's rootView when it has one, otherwise the row itself.
        rows.findViewHolderForAdapterPosition(5)!!.itemView.let { it.findViewById(R.id.rootView) ?: it }.performClick()
        until { settings.supportFragmentManager.findFragmentByTag("GroupBackgroundImageOption")?.view != null }
        val sheet = settings.supportFragmentManager.findFragmentByTag("GroupBackgroundImageOption") as BackgroundImageRemovalSheet
        sheet.requireView().findViewById<View>(R.id.galleryButton).performClick()
        val picker = shadowOf(settings).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, picker.intent.action)
        val picture = File(host.app.cacheDir, "beach.png")
        // Writes a 60×40 solid red PNG to use as the gallery's pick.
        picture.outputStream().use { Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Returns the file's URI as the result of the pick request started by the gallery button.
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.doneButton).performClick()

        val chat = Robolectric.buildActivity(MessagesActivity::class.java, MessagesActivity.getIntentForApi(host.app, thread)).setup().get()
        val wallpaper = chat.findViewById<ImageView>(R.id.chatImageView)
        until { wallpaper.drawable is BitmapDrawable }
        // Samples the centre pixel, for example (30, 20) for a 60×40 bitmap, so that edge pixels
        // do not affect the colour check.
        val shown = (wallpaper.drawable as BitmapDrawable).bitmap.let { it.getPixel(it.width / 2, it.height / 2) }
        // The crop is stored as a JPEG: red within its rounding.
        assertTrue(Color.red(shown) > 240 && Color.green(shown) < 16 && Color.blue(shown) < 16)
    }
}
