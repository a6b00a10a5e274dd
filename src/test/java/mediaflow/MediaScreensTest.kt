package mediaflow

import android.content.ComponentName
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.calls2.ConversationManager
import com.ccp.comm.R
import com.google.gson.Gson
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.ui.activities.AllChatsMediaActivity
import app.ui.adapter.MediaListAdapter
import com.selmetro.signalmessenger.models.Media
import com.selmetro.signalmessenger.ui.activities.ConversationMediaListActivity
import com.selmetro.signalmessenger.ui.activities.One2OneThreadDetailsActivity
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
import testsupport.signalSession
import android.graphics.Bitmap
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.selmetro.signalmessenger.ui.activities.MessagesActivity
import com.selmetro.signalmessenger.ui.views.messageInput.MessageInput
import java.io.File
import com.selmetro.signalmessenger.fileSaving.FileSavingService
import com.selmetro.signalmessenger.ui.activities.gallery.MediaWithThumbActivity
import com.selmetro.signalmessenger.netutils.models.MessageDetails
import com.selmetro.signalmessenger.service.FileManagerService
import android.view.View
import java.nio.ByteBuffer
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import com.selmetro.signalmessenger.ui.views.MyVideoView
import testsupport.Peer
import testsupport.signalSession

/** Sending, receiving, saving and listing media, from the app's screens. */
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

    private fun openAllChatsMedia(): AllChatsMediaActivity {
        val settings = Robolectric.buildActivity(SettingsMenuActivity::class.java).setup().get()
        settings.onItemClicked(SettingsItem(1, "", 0))
        val screen = Robolectric.buildActivity(AllChatsMediaActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.mediaListView)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        return screen
    }

    @Test
    fun allChatsMediaListsTheImageAndFreesLocalStorage() {
        val image = sentImage()
        val screen = openAllChatsMedia()
        val list = screen.findViewById<RecyclerView>(R.id.mediaListView)
        assertEquals(1, list.adapter!!.itemCount)
        screen.onOptionsItemSelected(RoboMenuItem(R.id.delete_all_media))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { !image.exists() }
        assertFalse(image.exists())
    }

    @Test
    fun anImageFromTheKeyboardIsStoredWithItsCompressedCopy() {
        val thread = host.chatWithContact("+15550912")
        val screen = Robolectric.buildActivity(MessagesActivity::class.java, MessagesActivity.getIntentForApi(host.app, thread)).setup().get()
        // Robolectric creates no content provider by itself: the manifest's FileProvider serves the picked file.
        Robolectric.buildContentProvider(FileProvider::class.java).create(host.app.packageManager.getProviderInfo(
            ComponentName(host.app, FileProvider::class.java), android.content.pm.PackageManager.GET_META_DATA))
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
        val photo = File(host.app.cacheDir, "shot.png")
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val input = screen.findViewById<MessageInput>(R.id.input)
        input.uriListener.onUriReceived(FileProvider.getUriForFile(host.app, "com.ccp.comm.provider", photo))
        idleUntil { input.previewBlock.childCount > 0 }
        input.sendButton.performClick()
        // The chat stores the image message with its compressed local copy, for the upload service to send.
        idleUntil { sentImages().isNotEmpty() }
        val local = Gson().fromJson(sentImages().single(), Array<String>::class.java).single()
        assertTrue(local, File(local).length() > 0)
    }

    /** The chat screen with Ann, and the manifest's FileProvider that serves picked files (Robolectric creates none). */
    private fun openChat(): MessagesActivity {
        val thread = host.chatWithContact("+15550912")
        Robolectric.buildContentProvider(FileProvider::class.java).create(host.app.packageManager.getProviderInfo(
            ComponentName(host.app, FileProvider::class.java), android.content.pm.PackageManager.GET_META_DATA))
        return Robolectric.buildActivity(MessagesActivity::class.java, MessagesActivity.getIntentForApi(host.app, thread)).setup().get()
    }

    /** Taps the attachment button and the dock's app at [position]; the picker (or camera) it starts. */
    private fun openFromDock(screen: MessagesActivity, position: Int): android.content.Intent {
        screen.findViewById<MessageInput>(R.id.input).attachmentButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dock = shadowOf(host.app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.attachmentTypeRecyclerView)
        (dock.findViewHolderForAdapterPosition(position)!!.itemView as android.view.ViewGroup).getChildAt(0).performClick()
        return shadowOf(screen).nextStartedActivityForResult.intent
    }

    /** Taps the dock's app at [position] and answers its picker with [file]. */
    private fun pickFromDock(screen: MessagesActivity, position: Int, file: File?, picked: android.net.Uri? = null) {
        shadowOf(screen).receiveResult(openFromDock(screen, position), android.app.Activity.RESULT_OK,
            android.content.Intent().setData(picked ?: FileProvider.getUriForFile(host.app, "com.ccp.comm.provider", file!!)))
    }

    /** Sends what the input holds; the upload service that the chat starts runs the upload to the stand-in. */
    private fun sendAndUpload(screen: MessagesActivity, type: String): Conversation {
        val input = screen.findViewById<MessageInput>(R.id.input)
        idleUntil { input.previewBlock.childCount > 0 }
        input.sendButton.performClick()
        runStartedService(FileManagerService::class.java)
        idleUntil { sentRow(type)?.contentAsyncStatus == "Done" }
        return sentRow(type)!!
    }

    /** Runs the next service of [type] that the app starts, as the system would. */
    private fun <T : android.app.Service> runStartedService(type: Class<T>) {
        var intent: android.content.Intent? = null
        idleUntil { intent = generateSequence { shadowOf(host.app).nextStartedService }.firstOrNull { it.component?.className == type.name }; intent != null }
        Robolectric.buildService(type, intent).create().startCommand(0, 1)
    }

    /** Opens the chat with Ann, picks [file] from the dock's app at [position], sends it and runs its upload. */
    private fun sendFromDock(position: Int, file: File, type: String): Pair<MessagesActivity, Conversation> {
        val screen = openChat()
        pickFromDock(screen, position, file)
        return screen to sendAndUpload(screen, type)
    }

    private fun picture(name: String = "pick.jpg") = File(host.app.cacheDir, name).apply {
        outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    private fun sentRow(type: String): Conversation? = sentRows(type).firstOrNull()

    private fun sentRows(type: String): List<Conversation> = host.app.database.query(
        "select message_id from conversation where content_type = ?", arrayOf(type)).use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
        .mapNotNull { ConversationManager(host.app.database).getConversationByMsgId(it) }

    @Test
    fun aPhotoTakenWithTheCameraIsSent() {
        val screen = openChat()
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
        // The camera writes the shot to the address the app hands it and answers with no data, as camera apps do.
        val camera = openFromDock(screen, 6)
        host.app.contentResolver.openOutputStream(camera.getParcelableExtra<android.net.Uri>(android.provider.MediaStore.EXTRA_OUTPUT)!!)!!
            .use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(screen).receiveResult(camera, android.app.Activity.RESULT_OK, null)
        assertTrue(java.net.URL(Gson().fromJson(sendAndUpload(screen, "Image").contentUrls, Array<String>::class.java).single()).readBytes().isNotEmpty())
    }

    @Test
    fun twoPicturesPickedTogetherAreBothSentAndUploaded() {
        val screen = openChat()
        val (first, second) = listOf("one.jpg", "two.jpg").map { FileProvider.getUriForFile(host.app, "com.ccp.comm.provider", picture(it)) }
        shadowOf(screen).receiveResult(openFromDock(screen, 0), android.app.Activity.RESULT_OK, android.content.Intent()
            .apply { clipData = android.content.ClipData.newRawUri("", first).apply { addItem(android.content.ClipData.Item(second)) } })
        sendAndUpload(screen, "Image")
        idleUntil { sentRows("Image").count { it.contentAsyncStatus == "Done" } == 2 }
        assertEquals(listOf("Done", "Done"), sentRows("Image").map { it.contentAsyncStatus })
    }

    @Test
    fun anImageFromTheDockIsEncryptedAndUploaded() {
        val photo = picture()
        val (screen, row) = sendFromDock(0, photo, "Image")
        assertEquals("AES/GCM/NoPadding", row.attachAlgo)
        val url = Gson().fromJson(row.contentUrls, Array<String>::class.java).single()
        val uploaded = java.net.URL(url).readBytes()
        assertTrue(uploaded.isNotEmpty() && !uploaded.contentEquals(photo.readBytes()))
        val rows = screen.findViewById<RecyclerView>(R.id.messagesList).adapter as app.ui.adapter.MessageListAdapter
        idleUntil { rows.indexOfMessage(row.messageId) >= 0 }
        assertTrue(rows.indexOfMessage(row.messageId) >= 0)
    }

    @Test
    fun anImageFromAnotherUserIsDownloadedDecryptedAndShown() {
        val (screen, sent) = sendFromDock(0, picture(), "Image")
        annSendsBack(sent)
        assertTrue(downloaded("from-ann").readBytes().contentEquals(File(localFile(sent)).readBytes()))
        // A tap on the row opens the viewer, which shows the picture.
        val viewer = openReceived(screen, "from-ann")
        val pages = viewer.binding.mediaSwipePager
        idleUntil { (pages.adapter?.itemCount ?: 0) > 1 }
        assertEquals(2, pages.adapter!!.itemCount)
        assertEquals(1, pages.currentItem)
    }

    @Test
    fun eachViewerPageShowsItsOwnMessage() {
        val (screen, sent) = sendFromDock(0, picture(), "Image")
        annSendsBack(sent)
        downloaded("from-ann")
        val viewer = openReceived(screen, "from-ann")
        idleUntil { (viewer.binding.mediaSwipePager.adapter?.itemCount ?: 0) > 1 }
        // The pager makes both pages, then binds the first one again (a swipe back).
        val gallery = viewer.adapter
        val pages = (0..1).map { gallery.onCreateViewHolder(viewer.binding.mediaSwipePager, gallery.getItemViewType(it)) }
        gallery.onBindViewHolder(pages[0], 0)
        val title = pages[0].itemView.findViewById<android.widget.TextView>(R.id.titleText).text.toString()
        assertEquals(gallery.mediaList[0].senderName, title)
    }

    /** Ann sends the attachment of [sent] back as her engine would (a plain payload on the user's inbox, id "from-ann"); media auto-download is on. */
    private fun annSendsBack(sent: Conversation) {
        val ann = host.server.users.values.first { it.phone == "+15550912" }
        val details = MessageDetails("from-ann", from = ann.id, fromLinkId = ann.id, type = "files", createAt = System.currentTimeMillis()).apply {
            contentType = "Image"; contentJson = sent.contentJson!!; attachmentAlgorithm = sent.attachAlgo
            attachmentKey = sent.attachSharedKey; attachmentIV = sent.attachSharedIV
            contentUrls = Gson().fromJson(sent.contentUrls, Array<String>::class.java).toList()
        }
        host.conversationService.onMessage(listOf("communicator", "0", host.userId, "inbox"), Gson().toJson(details))
    }

    private fun localFile(row: Conversation) = Gson().fromJson(row.localContentUrls, Array<String>::class.java).single()

    /** Runs the download that the received message [id] starts; its decrypted local file. */
    private fun downloaded(id: String): File {
        runStartedService(com.selmetro.signalmessenger.service.DownloadManagerService::class.java)
        val received = { ConversationManager(host.app.database).getConversationByMsgId(id) }
        idleUntil { received()?.contentAsyncStatus == "Done" }
        return File(localFile(received()!!))
    }

    /** Taps the received row [id] in the chat and opens the viewer that the tap starts. */
    private fun openReceived(screen: MessagesActivity, id: String): MediaWithThumbActivity {
        val rows = screen.findViewById<RecyclerView>(R.id.messagesList)
        var opened: android.content.Intent? = null
        idleUntil { // the row is bound again once the download is done
            val index = (rows.adapter as app.ui.adapter.MessageListAdapter).indexOfMessage(id)
            rows.findViewHolderForAdapterPosition(index)?.itemView?.findViewById<android.widget.FrameLayout>(R.id.receivingBlockContainer)?.getChildAt(0)?.performClick()
            opened = generateSequence { shadowOf(screen).nextStartedActivity }.firstOrNull { it.component?.className == MediaWithThumbActivity::class.java.name }
            opened != null
        }
        // The viewer binds FileSavingService, which Robolectric does not bind by itself.
        shadowOf(host.app).setComponentNameAndServiceForBindServiceForIntent(android.content.Intent(host.app, FileSavingService::class.java),
            ComponentName(host.app, FileSavingService::class.java), Robolectric.setupService(FileSavingService::class.java).onBind(android.content.Intent()))
        return Robolectric.buildActivity(MediaWithThumbActivity::class.java, opened).setup().get()
    }

    @Test
    fun aReceivedImageIsSavedIntoTheChosenFolder() {
        val (screen, sent) = sendFromDock(0, picture(), "Image")
        annSendsBack(sent)
        val received = downloaded("from-ann")
        val viewer = openReceived(screen, "from-ann")
        val folder = File(host.app.cacheDir, "tree").apply { mkdirs() }
        Robolectric.buildContentProvider(FolderDocuments::class.java).create(android.content.pm.ProviderInfo().apply {
            authority = "test.documents"; exported = true; grantUriPermissions = true
            readPermission = android.Manifest.permission.MANAGE_DOCUMENTS; writePermission = readPermission
        }).get().root = folder
        val pages = viewer.binding.mediaSwipePager
        idleUntil { (pages.adapter?.itemCount ?: 0) > 1 }
        (pages.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pages.currentItem)!!
            .itemView.findViewById<android.view.View>(R.id.menuClick).performClick()
        viewer.popupMenu!!.menu.performIdentifierAction(R.id.save, 0)
        // No folder chosen yet: the viewer asks for one, and the system's picker hands back a document tree.
        idleUntil { ShadowDialog.getLatestDialog() != null }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = generateSequence { shadowOf(viewer).nextStartedActivityForResult }
            .first { it.intent.action == android.content.Intent.ACTION_OPEN_DOCUMENT_TREE }
        shadowOf(viewer).receiveResult(picker.intent, android.app.Activity.RESULT_OK,
            android.content.Intent().setData(android.provider.DocumentsContract.buildTreeDocumentUri("test.documents", ".")))
        idleUntil { folder.walk().any { it.isFile && it.length() > 0 } }
        assertTrue(folder.walk().single { it.isFile }.readBytes().contentEquals(received.readBytes()))
        // A second save goes to the remembered folder without asking again.
        val saved = folder.walk().single { it.isFile }.apply { delete() }
        val asked = ShadowDialog.getShownDialogs().size
        viewer.popupMenu!!.menu.performIdentifierAction(R.id.save, 0)
        idleUntil { saved.length() > 0 }
        assertTrue(saved.readBytes().contentEquals(received.readBytes()))
        assertEquals(asked, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun theChatsMediaListsItsImageAndFreesItsLocalCopy() {
        val (screen, sent) = sendFromDock(0, picture(), "Image")
        val local = File(localFile(sent))
        assertTrue(local.exists())
        // The chat's title opens its details, whose media card opens the chat's media.
        screen.findViewById<android.view.View>(R.id.titleView).performClick()
        val details = Robolectric.buildActivity(One2OneThreadDetailsActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        details.findViewById<android.view.View>(R.id.cvMedia).performClick()
        val media = Robolectric.buildActivity(ConversationMediaListActivity::class.java, shadowOf(details).nextStartedActivity).setup().get()
        val list = media.findViewById<RecyclerView>(R.id.mediaListView)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(1, list.adapter!!.itemCount)
        media.onOptionsItemSelected(RoboMenuItem(R.id.delete_all_media))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { !local.exists() }
        assertFalse(local.exists())
    }

    @Test
    fun theChatsMediaListShowsEachImageOnceWhenAnotherArrives() {
        val thread = host.chatWithContact("+15550912")
        fun image(n: Int) = runBlocking(Dispatchers.IO) { ConversationManager(host.app.database).insertConversationIfAbsent(Conversation(thread.id, host.userId, "img$n", null, null).apply {
            contentType = "Image"; contentAsyncStatus = "Done"; messageOrderId = "%03d".format(n); contentJson = "{}"
            localContentUrls = Gson().toJson(listOf(File(host.app.filesDir, "$n.jpg").path)) }) }
        (1..12).forEach { image(it) }
        val media = Robolectric.buildActivity(ConversationMediaListActivity::class.java, android.content.Intent(host.app, ConversationMediaListActivity::class.java)
            .putExtra("extra.conversation.thread", thread)).setup().get()
        val list = media.findViewById<RecyclerView>(R.id.mediaListView)
        idleUntil { list.adapter?.itemCount == 12 }
        // An image that arrives while the list is open joins it; the others stay listed once.
        image(13)
        idleUntil { list.adapter!!.itemCount > 12 }
        assertEquals(13, list.adapter!!.itemCount)
    }

    @Test
    fun aRecycledMediaRowOpensOnlyItsOwnFile() {
        val screen = Robolectric.buildActivity(SettingsMenuActivity::class.java).setup().get()
        val clicked = mutableListOf<Media>()
        val adapter = MediaListAdapter(screen, object : MediaListAdapter.OnMediaClickListener {
            override fun onMediaClick(media: Media, position: Int) { clicked.add(media) }
        })
        val (image, audio, video) = listOf("a.jpg" to "image/jpeg", "b.mp3" to "audio/mpeg", "c.mp4" to "video/mp4")
            .map { (name, type) -> Media(File(host.app.filesDir, name).path, type, name) }
        adapter.addMedia(listOf(image, audio, video))
        val holder = adapter.onCreateViewHolder(android.widget.FrameLayout(screen), 0)
        // One holder shows the image, then the audio, then the video, as scrolling recycles it.
        adapter.onBindViewHolder(holder, 0)
        adapter.onBindViewHolder(holder, 1)
        holder.itemView.performClick()
        adapter.onBindViewHolder(holder, 2)
        holder.playButton.performClick()
        assertEquals(null, shadowOf(screen).nextStartedActivity)
        holder.itemView.performClick()
        assertEquals(listOf(video), clicked)
    }

    /** A short MP4 (ftyp; moov with a 2 s mvhd; mdat) and the frame that a device's decoder reads first from it. */
    private fun clip(): File {
        fun box(type: String, body: ByteArray) = ByteBuffer.allocate(8 + body.size).putInt(8 + body.size).put(type.toByteArray()).put(body).array()
        val mvhd = ByteBuffer.allocate(100).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(2000).putInt(0x10000).putShort(0x100)
            .put(ByteArray(10)).putInt(0x10000).put(ByteArray(12)).putInt(0x10000).put(ByteArray(12)).putInt(0x40000000).put(ByteArray(24)).putInt(1).array()
        val file = File(host.app.cacheDir, "clip.mp4")
        file.writeBytes(box("ftyp", "isom\u0000\u0000\u0002\u0000isommp41".toByteArray()) + box("moov", box("mvhd", mvhd)) + box("mdat", ByteArray(4096) { it.toByte() }))
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4")
        ShadowMediaMetadataRetriever.addFrame(host.app, FileProvider.getUriForFile(host.app, "com.ccp.comm.provider", file), 1000,
            Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888))
        return file
    }

    @Test
    fun aVideoFromTheDockIsCompressedThumbnailedEncryptedAndUploaded() {
        val video = clip()
        val (screen, row) = sendFromDock(1, video, "Video")
        // The compressor's output went up, encrypted, with the thumbnail taken from the picked video; its input copy is gone.
        assertTrue(localFile(row), localFile(row).startsWith(File(host.app.filesDir, "ffmpeg").path))
        assertFalse(File(Gson().fromJson(row.contentJson, ContentJson::class.java).contentUrl!!).exists())
        val uploaded = java.net.URL(Gson().fromJson(row.contentUrls, Array<String>::class.java).single()).readBytes()
        assertTrue(uploaded.isNotEmpty() && !uploaded.contentEquals(video.readBytes()))
        assertTrue(java.net.URL(Gson().fromJson(row.thumbUrls, Array<String>::class.java).single()).readBytes().isNotEmpty())
        idleUntil { rowOf(screen, row.messageId)?.findViewById<View>(R.id.videoCard) != null }
        assertTrue(rowOf(screen, row.messageId)!!.findViewById<View>(R.id.videoCard).isShown)
    }

    /** A tap on a picked video's preview opens it full screen, whose player controls name the sender. */
    @Test
    fun aPickedVideoOpensFullScreenFromItsPreview() {
        val screen = openChat()
        pickFromDock(screen, 1, clip())
        val input = screen.findViewById<MessageInput>(R.id.input)
        idleUntil { input.previewBlock.childCount > 0 }
        input.previewBlock.findViewById<View>(R.id.preview).performClick()
        val viewer = Robolectric.buildActivity(com.selmetro.signalmessenger.ui.views.VideoViewerActivity::class.java,
            shadowOf(screen).nextStartedActivity).setup().get()
        assertEquals(host.app.getString(R.string.you), viewer.findViewById<android.widget.TextView>(R.id.titleBarText).text.toString())
    }

    @Test
    fun aVideoFromAnotherUserIsDownloadedDecryptedAndPlayed() {
        val ann = Peer(host, "+15550912", 4301, name = "Ann")
        try {
            val (screen, sent) = sendFromDock(1, clip(), "Video")
            // Ann gets the video message (plain: the two share no session yet) with its links, key and IV, and sends it back.
            idleUntil { ann.messages.any { it.first.last() == "inbox" } }
            val video = Gson().fromJson(ann.messages.first { it.first.last() == "inbox" }.second, MessageDetails::class.java)
            assertEquals(sent.messageId, video.messageId)
            val id = ann.send("", host.signalSession(), details = video.copy(messageId = "ann-clip", from = ann.id, fromLinkId = ann.linkId))
            val local = downloaded(id)
            assertTrue(local.readBytes().contentEquals(File(localFile(sent)).readBytes()))
            // A tap on the row opens the player's page; its play button plays the decrypted file.
            val pages = openReceived(screen, id).binding.mediaSwipePager
            idleUntil { (pages.adapter?.itemCount ?: 0) > 1 }
            val page = (pages.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pages.currentItem)!!.itemView
            page.findViewById<View>(R.id.imageViewVideoPlay).performClick()
            val player = page.findViewById<com.google.android.exoplayer2.ui.PlayerView>(R.id.videoView_gallery).player!!
            assertEquals(local.path, player.currentMediaItem!!.localConfiguration!!.uri.path)
        } finally { ann.disconnect() }
    }

    /** The looping profile-video view (call thumbnail, Calbeza list) only calls its player in a state the player allows, as a device requires. */
    @Test
    fun theProfileVideoViewStopsStartsAndLetsGoOfItsPlayerInAllowedStates() {
        ShadowMediaPlayer.setCreateListener { _, shadow -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT) }
        val clip = android.net.Uri.fromFile(File(host.app.filesDir, "clip.mp4"))
        val broken = android.net.Uri.fromFile(File(host.app.filesDir, "broken.mp4"))
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host.app, clip), ShadowMediaPlayer.MediaInfo(3000, 0))
        ShadowMediaPlayer.addException(DataSource.toDataSource(host.app, broken), java.io.IOException("unreadable"))
        val view = MyVideoView(host.app)
        // Laid out before its video is ready, the view asks to be laid out again in the video's shape.
        view.measure(View.MeasureSpec.makeMeasureSpec(64, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(36, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 64, 64)
        val texture = android.graphics.SurfaceTexture(0)
        view.surfaceTextureListener!!.onSurfaceTextureAvailable(texture, 64, 36)
        view.setVideoSource(clip, true, true)
        idleUntil { view.isPlaybackReady() }
        assertTrue(view.isLayoutRequested)
        // A stopped video is not started again on its stopped player.
        view.stopPlayback()
        view.startPlayback()
        // A video that failed to load lets go of its player when the surface goes.
        assertEquals(MyVideoView.PrepareResult.RESULT_FAILED_IO, view.setVideoSource(broken, true, true))
        assertTrue(view.surfaceTextureListener!!.onSurfaceTextureDestroyed(texture))
        // Without a surface, no player is started until the view gets a new one.
        assertEquals(MyVideoView.PrepareResult.RESULT_FAILED_UNKNOWN, view.setVideoSource(clip, true, true))
    }

    /** The row of [messageId] in the chat's list, once it is bound. */
    private fun rowOf(screen: MessagesActivity, messageId: String): android.view.View? {
        val rows = screen.findViewById<RecyclerView>(R.id.messagesList)
        val index = (rows.adapter as app.ui.adapter.MessageListAdapter).indexOfMessage(messageId)
        return if (index < 0) null else rows.findViewHolderForAdapterPosition(index)?.itemView
    }

    /** A document picked from the dock's document entry and sent; the stand-in holds it encrypted. */
    private fun sendDocument(screen: MessagesActivity, doc: File): Conversation {
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf")
        pickFromDock(screen, 4, doc)
        return sendAndUpload(screen, "Document")
    }

    @Test
    fun aDocumentFromTheDockIsEncryptedAndUploaded() {
        val screen = openChat()
        val doc = File(host.app.cacheDir, "report.pdf").apply { writeBytes(ByteArray(3000) { (it * 7).toByte() }) }
        val row = sendDocument(screen, doc)
        assertEquals("Done", row.contentAsyncStatus)
        assertEquals("AES/GCM/NoPadding", row.attachAlgo)
        val uploaded = java.net.URL(Gson().fromJson(row.contentUrls, Array<String>::class.java).single()).readBytes()
        val cipher = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(javax.crypto.Cipher.DECRYPT_MODE, javax.crypto.spec.SecretKeySpec(android.util.Base64.decode(row.attachSharedKey, 0), "AES"),
            javax.crypto.spec.GCMParameterSpec(128, android.util.Base64.decode(row.attachSharedIV, 0)))
        assertTrue(!uploaded.contentEquals(doc.readBytes()) && cipher.doFinal(uploaded).contentEquals(doc.readBytes()))
        idleUntil { rowOf(screen, row.messageId) != null }
        assertEquals("report.pdf", rowOf(screen, row.messageId)!!.findViewById<android.widget.TextView>(R.id.name).text.toString())
    }

    @Test
    fun aDocumentFromAnotherUserIsDownloadedDecryptedAndOpened() {
        val screen = openChat()
        val ann = testsupport.Peer(host, "+15550912", 4312, name = "Ann")
        val doc = File(host.app.cacheDir, "report.pdf").apply { writeBytes(ByteArray(3000) { (it * 7).toByte() }) }
        sendDocument(screen, doc)
        // Ann receives the document and sends it back to the user, as her app would forward it.
        forwardedBack(ann, "from-ann")
        // A tap on the row opens the decrypted file in a viewer.
        var opened: android.content.Intent? = null
        idleUntil { // the row is bound again once the download is done
            rowOf(screen, "from-ann")?.findViewById<android.widget.FrameLayout>(R.id.receivingBlockContainer)?.getChildAt(0)?.performClick()
            opened = generateSequence { shadowOf(screen).nextStartedActivity }.firstOrNull { it.action == android.content.Intent.ACTION_VIEW }
            opened != null
        }
        assertTrue(host.app.contentResolver.openInputStream(opened!!.data!!)!!.use { it.readBytes() }.contentEquals(doc.readBytes()))
        // The viewer is asked for the document's own type.
        assertEquals("application/pdf", opened!!.type)
    }

    @Test
    fun aSentAttachmentWhoseLocalCopyWasFreedIsDownloadedAgainOnTap() {
        val thread = host.chatWithContact("+15550912")
        // A delivered location (no app of its own: the unsupported block) and document, whose local copies were freed.
        val sent = mapOf("loc1" to "Location", "doc1" to "Document")
        sent.entries.forEachIndexed { i, (id, type) -> runBlocking(Dispatchers.IO) { ConversationManager(host.app.database).insertConversationIfAbsent(
            Conversation(thread.id, host.userId, id, null, null).apply {
                contentType = type; contentAsyncStatus = "Cancelled"; status = 2; messageOrderId = "$i"; fromUserLinkId = host.userId
                contentUrls = Gson().toJson(listOf("https://files.messenger.example/$id")); contentJson = Gson().toJson(ContentJson())
            }) } }
        val screen = Robolectric.buildActivity(MessagesActivity::class.java, MessagesActivity.getIntentForApi(host.app, thread)).setup().get()
        for (id in sent.keys) {
            idleUntil { rowOf(screen, id) != null }
            generateSequence { shadowOf(host.app).nextStartedService }.count()
            rowOf(screen, id)!!.findViewById<android.widget.FrameLayout>(R.id.sendingBlockContainer).getChildAt(0).performClick()
            assertEquals(id, listOf(com.selmetro.signalmessenger.service.DownloadManagerService::class.java.name),
                generateSequence { shadowOf(host.app).nextStartedService }.map { it.component?.className }.toList())
        }
    }

    /** [ann] sends the attachment she got back to the user as message [id]; the app downloads it. */
    private fun forwardedBack(ann: testsupport.Peer, id: String) {
        idleUntil { ann.messages.any { it.first.last() == "inbox" } }
        // The app publishes an attachment's details as they are (type "plaintext"); the file itself is encrypted.
        val got = Gson().fromJson(ann.messages.first { it.first.last() == "inbox" }.second, MessageDetails::class.java)
        ann.send("", host.signalSession(), details = got.copy(messageId = id, from = ann.id, fromLinkId = ann.linkId))
        ann.disconnect()
        runStartedService(com.selmetro.signalmessenger.service.DownloadManagerService::class.java)
        idleUntil { ConversationManager(host.app.database).getConversationByMsgId(id)?.contentAsyncStatus == "Done" }
    }

    /** Android's contacts provider as the picker leaves it: contact 7, whose vCard is written through app/vcard. */
    class Contacts : android.content.ContentProvider() {
        override fun onCreate() = true
        override fun getType(uri: android.net.Uri) = "vnd.android.cursor.item/contact"
        override fun query(uri: android.net.Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            android.database.MatrixCursor(arrayOf("_id", "lookup")).apply { if (uri.path!!.let { "postal" !in it && "email" !in it }) addRow(arrayOf(7, "bob")) }
        override fun openAssetFile(uri: android.net.Uri, mode: String): android.content.res.AssetFileDescriptor {
            val card = File(context!!.cacheDir, "bob.vcf")
            app.vcard.VCardWriter(card, ezvcard.VCardVersion.V3_0).use { it.write(ezvcard.VCard().apply { setFormattedName("Bob Stone"); addTelephoneNumber("+15550999") }) }
            return android.content.res.AssetFileDescriptor(android.os.ParcelFileDescriptor.open(card, android.os.ParcelFileDescriptor.MODE_READ_ONLY), 0, card.length())
        }
        override fun insert(uri: android.net.Uri, values: android.content.ContentValues?) = null
        override fun delete(uri: android.net.Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: android.net.Uri, v: android.content.ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun contactCardFromTheDockIsSentAsAVCardAndReadBackWhenReceived() {
        val screen = openChat()
        Robolectric.setupContentProvider(Contacts::class.java, android.provider.ContactsContract.AUTHORITY)
        shadowOf(host.app).grantPermissions(android.Manifest.permission.READ_CONTACTS)
        val ann = testsupport.Peer(host, "+15550912", 4313, name = "Ann")
        pickFromDock(screen, 5, null, android.net.Uri.withAppendedPath(android.provider.ContactsContract.Contacts.CONTENT_URI, "7"))
        assertEquals("Done", sendAndUpload(screen, "Contact").contentAsyncStatus)
        // Ann gets the card and sends it back; the app downloads it and reads the contact from the vCard.
        forwardedBack(ann, "card-from-ann")
        val name = { rowOf(screen, "card-from-ann")?.findViewById<android.widget.TextView>(R.id.contactName)?.text?.toString() }
        idleUntil { name() == "Bob Stone" }
        assertEquals("Bob Stone", name())
    }

    private fun sentImages() = host.app.database.query("select local_content_urls from conversation where content_type = 'Image'", null)
        .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
}

/** A document tree in a folder, as the system's documents provider serves one (Robolectric has none); ids are paths under [root]. */
class FolderDocuments : android.provider.DocumentsProvider() {
    lateinit var root: File
    override fun onCreate() = true
    override fun queryRoots(projection: Array<String>?) = android.database.MatrixCursor(arrayOf("root_id"))
    override fun isChildDocument(parentId: String, id: String) = id.startsWith(parentId)
    override fun queryDocument(id: String, projection: Array<String>?) = rows(listOf(id))
    override fun queryChildDocuments(parentId: String, projection: Array<String>?, sortOrder: String?) =
        rows(File(root, parentId).list().orEmpty().map { "$parentId/$it" })
    override fun openDocument(id: String, mode: String, signal: android.os.CancellationSignal?) =
        android.os.ParcelFileDescriptor.open(File(root, id), android.os.ParcelFileDescriptor.parseMode(mode))
    override fun createDocument(parentId: String, mimeType: String, name: String): String {
        val file = File(File(root, parentId), name)
        if (mimeType == android.provider.DocumentsContract.Document.MIME_TYPE_DIR) file.mkdirs() else file.createNewFile()
        return "$parentId/$name"
    }
    private fun rows(ids: List<String>) = android.database.MatrixCursor(arrayOf("document_id", "_display_name", "mime_type")).apply {
        ids.forEach { val f = File(root, it); addRow(arrayOf(it, f.name, if (f.isDirectory) android.provider.DocumentsContract.Document.MIME_TYPE_DIR else "")) }
    }
}
