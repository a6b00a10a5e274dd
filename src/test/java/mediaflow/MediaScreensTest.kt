package mediaflow

import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.calls2.ConversationManager
import com.ccp.comm.R
import com.google.gson.Gson
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.ui.activities.AllChatsMediaActivity
import com.selmetro.signalmessenger.ui.activities.SettingsMenuActivity
import com.selmetro.signalmessenger.ui.framework.models.ContentJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import settings.SettingsItem
import testsupport.SignedInApp
import testsupport.await
import android.graphics.Bitmap
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.service.FileManagerService
import com.selmetro.signalmessenger.ui.activities.MessagesActivity
import com.selmetro.signalmessenger.ui.views.messageInput.MessageInput
import viewmodels.ConversationListViewModel
import java.net.URL
import java.io.File

/** Issue 9's jobs from the app's screens. */
@RunWith(RobolectricTestRunner::class)
class MediaScreensTest {
    @get:Rule val host = SignedInApp("+15550911")

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    /** An image message as the upload leaves it: done, with its local copy. */
    private fun sentImage(): File {
        val image = File(host.app.filesDir, "photo.jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        runBlocking(Dispatchers.IO) {
            ConversationManager(host.app.database).insertConversationIfAbsent(Conversation(1, host.userId, "img1", null, null).apply {
                contentType = "Image"; contentAsyncStatus = "Done"; messageOrderId = "1"
                localContentUrls = Gson().toJson(listOf(image.path))
                contentJson = Gson().toJson(ContentJson().apply { name = "photo.jpg"; type = "image/jpeg" })
            })
        }
        return image
    }

    @Test
    fun j24AllChatsMediaListsTheImageAndFreesLocalStorage() {
        val image = sentImage()
        val settings = Robolectric.buildActivity(SettingsMenuActivity::class.java).setup().get()
        settings.onItemClicked(SettingsItem(1, "", 0))
        val screen = Robolectric.buildActivity(AllChatsMediaActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.mediaListView)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(1, list.adapter!!.itemCount)
        screen.onOptionsItemSelected(RoboMenuItem(R.id.delete_all_media))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { !image.exists() }
        assertFalse(image.exists())
    }

    /** A signed-up contact and the chat that the chat list makes with them. */
    private fun chatWithContact(): ConversationThread {
        val contactId = testsupport.signIn(host.app, host.server, "+15550912")
        testsupport.signIn(host.app, host.server, "+15550911")
        val users = host.app.database.getUserDao()
        val contact = User("Ann", contactId, "15550912").apply { linkId = contactId; signedUp = 1; hasInContact = 1 }
        contact.id = runBlocking(Dispatchers.IO) { users.insertUser(contact) }
        val owner = runBlocking(Dispatchers.IO) { users.getOwnerUser() }!!
        val created = ConversationListViewModel(host.app).createConversationThread("Ann", null, listOf(owner.id, contact.id))
        return (await(created) as Resource.Success).data
    }

    @Test
    fun j20AnImageFromTheKeyboardIsSentEncryptedToTheBucket() {
        val thread = chatWithContact()
        val screen = Robolectric.buildActivity(MessagesActivity::class.java, MessagesActivity.getIntentForApi(host.app, thread)).setup().get()
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
        val photo = File(host.app.cacheDir, "shot.png")
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val input = screen.findViewById<MessageInput>(R.id.input)
        input.uriListener.onUriReceived(FileProvider.getUriForFile(host.app, "com.ccp.comm.provider", photo))
        idleUntil { input.previewBlock.childCount > 0 }
        input.sendButton.performClick()
        // The upload service, as the service host starts it.
        Robolectric.setupService(FileManagerService::class.java)
        val conversations = ConversationManager(host.app.database)
        idleUntil { runBlocking(Dispatchers.IO) { conversations.getAllConversations() }.any { !it.contentUrls.isNullOrEmpty() } }
        val rows = await(conversations.observeAllConversations()).map { "${it.contentType} ${it.contentAsyncStatus} ${it.localContentUrls} ${it.contentUrls}" }
        val sent = runBlocking(Dispatchers.IO) { conversations.getAllConversations() }.firstOrNull() ?: error("rows: $rows, preview ${input.previewBlock.childCount}")
        val stored = URL(Gson().fromJson(sent.contentUrls, Array<String>::class.java).single()).readBytes()
        assertTrue(stored.isNotEmpty())
        assertFalse(stored.contentEquals(File(Gson().fromJson(sent.localContentUrls, Array<String>::class.java).single()).readBytes()))
    }
}
