/*
 * Runs a chat compose bar around one draft Message, which getOrCreateMessage creates on first use
 * and clearEditor drops. Typed text, keyboard media, shared links, texts and URIs, recordings and
 * reply, forward or edit actions change that draft and show an app's editor block in previewBlock
 * or a quote in quoteBlock. Sending passes the draft to callback.createAppSession, one message per
 * item when it holds several content items. Link previews run as coroutines that recheck the
 * linkMessageId token before each UI step, so stale results change nothing. Background work
 * switches to Dispatchers.Main before touching views, and audio focus is requested before the
 * recording panel opens.
 */
package app.chat.input

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.URLUtil
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleCoroutineScope
import com.ccp.comm.R
import com.nieldeokar.recorderlib.recorder.RecordView
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.models.RichLinkMetadata
import com.selmetro.signalmessenger.ui.activities.ForwardMessageActivity
import com.selmetro.signalmessenger.ui.framework.apps.CallApp
import com.selmetro.signalmessenger.ui.framework.apps.ErrorApp
import com.selmetro.signalmessenger.ui.framework.apps.GifApp
import com.selmetro.signalmessenger.ui.framework.apps.ImageApp
import com.selmetro.signalmessenger.ui.framework.apps.QuoteApp
import com.selmetro.signalmessenger.ui.framework.apps.WebLinkApp
import com.selmetro.signalmessenger.ui.framework.models.AppIntentData
import com.selmetro.signalmessenger.ui.framework.models.CALL_TYPE
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.ui.framework.models.DispatchState
import com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus
import com.selmetro.signalmessenger.ui.framework.models.Message
import com.selmetro.signalmessenger.ui.framework.models.QuoteJson
import com.selmetro.signalmessenger.ui.framework.models.QuoteType
import com.selmetro.signalmessenger.ui.framework.models.Reaction
import com.selmetro.signalmessenger.ui.framework.models.WebLinkContentJson
import com.selmetro.signalmessenger.ui.views.messageInput.MessageInput
import app.backup.ContactTextUtils
import app.backup.ContentGsonProvider
import app.backup.showShortToast as showToast
import app.media.util.MediaUtils
import app.factory.AppFactory
import app.factory.MessageFactory
import app.chat.actions.AppBlockProvider
import app.chat.actions.AppLauncher
import app.chat.actions.AppProvider
import app.chat.actions.BlockEditorListener
import app.chat.actions.MessageActionListener
import app.call.status.ChatHelper
import app.calls2.ConversationManager
import app.calls2.QuotesRepository
import app.calls2.UserRepository
import app.auth.BackupStore
import app.auth.PreferenceStorage
import app.prefs.DataFormatter
import app.linkpreview.LinkPreviewRepository
import com.google.gson.Gson
import com.hendraanggrian.appcompat.widget.MentionArrayAdapter
import com.hendraanggrian.appcompat.widget.Mention as MentionItem
import recorder.RecordClickListener
import recorder.RecordListener
import recorder.RecordingResult
import time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.HashMap
import java.util.concurrent.Executors

/**
 * Implements BlockEditorListener so app blocks report edits, quotes and reactions back here, and
 * OnAudioFocusChangeListener so it can be passed as the listener in requestAudioFocus. Every
 * listener is wired in init, so messageInput and recordView must already be built when this is
 * constructed, and context is taken from the attachment button.
 */
class MessageInputProcessor(

    /* ---------------- Identity ---------------- */
    val senderId: String,
    val conversationId: Long,
    private val mentionUsers: List<User>,

    /* ---------------- UI / Callbacks ---------------- */
    val messageInput: MessageInput,
    private val recordView: RecordView,
    private val inputMethodManager: InputMethodManager,
    private val appManager: AppProvider,
    val callback: AppLauncher,
    private val audioPlayer: MediaPlayerWrapper,
    val lifecycleCoroutineScope: LifecycleCoroutineScope,

    /* ---------------- Dependencies ---------------- */
    val application: Application,
    private val audioManager: AudioManager
) : BlockEditorListener,
    AudioManager.OnAudioFocusChangeListener {

    /* ================= Repositories ================= */

    private val draftRepository =
        lazy { QuotesRepository((application as MyApp).database) }

    /**
     * Both repositories are built on first use from MyApp's database, so application must be a
     * MyApp. This ConversationManager is what getDraftRepository returns, while the
     * QuotesRepository field above is what getMessageRepository returns.
     */
    private val messageRepository =
        lazy { ConversationManager((application as MyApp).database) }

    /**
     * Built lazily like the two above; used for the owner user in deleteMessage, sender numbers in
     * createQuoteJson and link ids in saveMessageAsync.
     */
    private val userRepository =
        lazy { UserRepository(application, (application as MyApp).database) }

    /* ================= Core State ================= */

    private val handler = Handler()
    private val tag = "MessageInputProcessor"

    /** Current message being composed */
    private var editingMessage: Message? = null

    /** Id taken when the current message was created, used as the link preview key */
    private var timestamp: Long? = null

    /** Flag controlling mention popup triggers */
    var mentionPopupEnabled = false

    /* ================= Mentions ================= */

    /** Maps mention label -> userId */
    private val mentionMap = HashMap<String, String>()

    /* ================= Link Preview ================= */

    private var linkJob: Job? = null
    /**
     * Token regenerated by processLinkText each time the extracted link changes. fetchLinkPreview
     * compares its requestId with this before showing the shimmer, attaching content and inserting
     * the block, so a fetch for an older link that finishes late does nothing.
     */
    var linkMessageId: String? = null
        private set
    /**
     * A fetch starts only when the extracted link differs from this, so typing more words after a
     * URL does not refetch. Example: "see a.com" then "see a.com now" both yield the same link, so
     * the second change is skipped.
     */
    private var lastLink: String? = null

    /* ================= Send / UI State ================= */

    /** Set when an existing message with an app block is loaded into the editor */
    var sending = false

    var waiting = false

    /* ================= Context ================= */

    val context: Context = messageInput.attachmentButton.context

    /** The app that last took an attachment or link; its block is shown when its data is ready. */
    private var currentApp: AppBlockProvider? = null

    /* ================= Audio Focus ================= */

    private lateinit var focusRequest: AudioFocusRequest

    /* ================= Lifecycle ================= */

    init {
        // Attachment button clicked
        messageInput.attachmentButton.setOnClickListener {
            // Passes the draft, creating one if none exists, to callback.onAppMessageFailed.
            onAttachClick()
        }

        // General input tap/send callbacks
        messageInput.setInputListener(object : MessageInput.InputListener {
            override fun onInputTap() {
                // A tap on the field only tells the callback to refresh its app state.
                callback.onAppRefreshed()
            }

            override fun onSendMessage(charSequence: CharSequence?): Boolean {
                // The text is not sent from here; the callback is told the app closed and false
                // goes back to MessageInput.
                callback.onAppClosed()
                return false
            }

            override fun onInputCleared() {
            }
        })

        // Close quote block
        messageInput.editorBlockClose.setOnClickListener {
            // Removes the quote from both the screen and the draft, leaving any previewBlock
            // content in place.
            onPreviewCloseClick()
        }

        // Initialize recorder UI
        setupRecorder()

        // ---- Mention system ----
        messageInput.inputEditText.apply {
            // The changed mention text goes to onMentionTextChanged, which keeps nothing from it.
            setMentionTextChangedListener { _, text ->
                onMentionTextChanged(text)
            }
            // The first adapter may be empty, because the member list can still be loading; the
            // TextWatcher below rebuilds it when "@" is typed.
            setMentionAdapter(buildMentionAdapter())
            setThreshold(0)
            // Rebuilding on dismiss keeps the adapter and mentionMap in step with mentionUsers for
            // the next popup.
            setOnDismissListener {
                onMentionDismiss()
            }
        }

        // Show mention popup when '@' is typed
        messageInput.inputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // The flag is checked before it is set, so the first text change after construction,
            // such as restoring a draft with setText, never opens the popup; later changes can.
            override fun afterTextChanged(s: Editable?) {
                if (mentionPopupEnabled) {
                    // Opens the popup only when the text now ends in "@" and no popup is already
                    // showing. Example: typing "hi @" with the flag set rebuilds the adapter and
                    // shows the dropdown; "hi @a" does not.
                    if (s!!.length > 0 &&
                        s[s.length - 1] == '@' &&
                        !messageInput.inputEditText.isPopupShowing
                    ) {
                        // The members load after the input is built: the list is made from them as "@" is typed.
                        messageInput.inputEditText.setMentionAdapter(buildMentionAdapter())
                        messageInput.inputEditText.showDropDown()
                    }
                }
                // Set after every change, so any later "@" at the end of the text can trigger the
                // popup.
                mentionPopupEnabled = true
            }
        })

        // Forward media selected from keyboard
        messageInput.uriListener = MessageInput.UriListener { uri ->
            onUriPicked(uri)
        }
    }

    /* ================= Input Handlers ================= */

    private fun onAttachClick() {
        // Opening the attachment flow always has a draft to attach to, because getOrCreateMessage
        // creates one if needed.
        callback.onAppMessageFailed(getOrCreateMessage())
    }

    private fun onPreviewCloseClick() {
        // Clears only the quote UI and quote fields; the draft itself, its text and any preview
        // block stay.
        messageInput.quoteBlock.removeAllViews()
        messageInput.quoteBlock.visibility = View.GONE
        messageInput.editorBlockClose.visibility = View.GONE
        resetQuoteFields(getOrCreateMessage())
    }

    /* ================= Mentions ================= */

    private fun buildMentionAdapter(): ArrayAdapter<MentionItem> {

        // Read once per rebuild; its backupLocation is compared with each user id to leave that
        // user out of the list.
        val storage: BackupStore = PreferenceStorage(context)
        val adapter = MentionArrayAdapter<MentionItem>(context)

        // Cleared before refilling so labels of users no longer in mentionUsers cannot still be
        // turned into ids by replaceMentions.
        mentionMap.clear()

        for (user in mentionUsers) {
            // A user is offered only when userId equals linkId, the id differs from
            // storage.backupLocation, and a number exists that does not start with "web".
            if (user.userId == user.linkId &&
                storage.backupLocation != user.userId &&
                user.number != null &&
                !user.number!!.startsWith("web")
            ) {

                // Falls back to serverName when name is null; users whose label is null or empty
                // are skipped entirely.
                val label = user.name ?: user.serverName
                if (!TextUtils.isEmpty(label)) {
                    // Labels are map keys, so when two users share a label the later user's id
                    // wins in mentionMap, though both entries are added to the adapter.
                    mentionMap[label.toString()] = user.userId.toString()
                    adapter.add(
                        MentionItem(
                            label!!,
                            null,
                            user.picture
                        )
                    )
                }
            }
        }
        return adapter
    }

    private fun onMentionTextChanged(text: CharSequence) {
        // The string is built and discarded; mention text changes update no state here.
        text.toString()
    }

    private fun onMentionDismiss() {
        // Refresh adapter after popup closes
        messageInput.inputEditText.setMentionAdapter(buildMentionAdapter())
    }

    private fun replaceMentions(text: String): String {
        var result = text
        // Longer labels go first so one label that starts another is not replaced inside it.
        // Example: "Ann"→1 and "Anna"→2 on "@Anna hi" gives "@[2] hi"; doing "Ann" first would
        // give "@[1]a hi".
        for (key in mentionMap.keys.sortedByDescending { it.length }) {
            mentionMap[key]?.let {
                // Replaces every occurrence of that label, not only the first.
                result = result.replace("@$key", "@[$it]")
            }
        }
        return result
    }

    /* ================= Media Picker ================= */

    private fun onUriPicked(uri: Uri) {

        // When the resolver reports no type, neither branch matches and the URI is ignored.
        val type = context.contentResolver.getType(uri)

        // GIF is tested before image because a GIF type such as "image/gif" also contains "image"
        // and would otherwise go to ImageApp.
        if (type?.contains("gif") == true) {
            // The app is created over the current draft, loads the keyboard URI into its content,
            // and its block replaces whatever previewBlock showed.
            val app = AppFactory.createApp(GifApp::class, context, getOrCreateMessage())
            app?.getContentJsonForKeyboard(uri)
            onBlockInserted(app!!)
        } else if (type?.contains("image") == true) {
            val app = AppFactory.createApp(ImageApp::class, context, getOrCreateMessage())
            app?.getContentJsonForKeyboard(uri)
            onBlockInserted(app!!)
        }
    }

    /* ================= Sharing ================= */

    fun shareLinks(listOfShareableLinks: ArrayList<String>) {
        try {
            // Only a WebLinkApp can take shared links; any other result, or none, shows the toast,
            // and any exception here is dropped silently.
            val app = appManager.findAppForContentType(context, ContentType.WebLink)
            if (app != null && app is WebLinkApp) {
                // The draft is attached before the fetch starts so the preview can later be
                // written into it.
                app.setAppMessage(getOrCreateMessage())
                if (listOfShareableLinks.size == 1) {
                    val uri = Uri.parse(listOfShareableLinks[0])
                    // A single link is handled in a coroutine: shareLink starts the preview fetch
                    // and then inserts the block on the main thread.
                    lifecycleCoroutineScope.launch(Dispatchers.Default) {
                        shareLink(app, uri)
                    }
                } else {
                    // With zero or several links nothing is shared; the draft and its preview
                    // state are cleared instead.
                    clearEditor()
                }
            } else {
                showToast(context, "Link sharing is not supported!")
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Starts the preview fetch for the link (only if it differs from lastLink) and shows the app's
     * block right away, before the preview content has arrived.
     */
    private suspend fun shareLink(app: WebLinkApp, uri: Uri) {
        processLinkText(uri.toString())
        withContext(Dispatchers.Main) {
            onBlockInserted(app)
        }
    }

    fun shareTexts(listOfShareableTexts: ArrayList<String>) {
        try {
            // Only a single shared text is sent; lists of other sizes do nothing.
            if (listOfShareableTexts.size == 1) {
                getOrCreateMessage().contentType = ContentType.Text
                // Forces the draft to plain text first, then sends with clearInput false, so
                // neither the field nor the draft is cleared afterwards.
                sendMessage(listOfShareableTexts[0], false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showKeyboard(view: View) {
        view.requestFocus()
        inputMethodManager.showSoftInput(view, 0)
    }

    /* ================= Sending ================= */

    fun sendMessage(
        msgText: String = messageInput.inputEditText.text.toString().trim(),
        clearInput: Boolean = true
    ) {
        // The default msgText is the trimmed field text read at call time; all later steps work on
        // the same draft instance.
        val message = getOrCreateMessage()
        // A Giphy draft without a contentUrl cannot be sent: the draft and field are cleared, an
        // error toast shows and nothing reaches the callback.
        if (message.contentType == ContentType.Giphy) {
            if (message.contentJson?.contentUrl == null) {
                clearEditor()
                messageInput.inputEditText.setText("")
                Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_SHORT).show()
                return
            }
        }

        // Cancels any preview fetch still running so its result cannot arrive after the draft has
        // been sent.
        runCatching { linkJob?.cancel() }

        val contentJson = message.contentJson
        // A web link draft whose url never got filled is downgraded to plain text before sending.
        if (contentJson is WebLinkContentJson) {
            if (contentJson.url.isNullOrEmpty()) {
                message.contentType = ContentType.Text
            }
        }
        // Stores the text with mention labels replaced by "@[userId]" and stamps the send time.
        message.messageText = replaceMentions(msgText)
        message.timestamp = TimeSource.currentTimeMillis()

        // With more than one content item, the editor is cleared first and the captured message is
        // split and sent in the background by sendContentList.
        if ((message.contentJsonList?.size ?: 0) > 1) {
            if (clearInput) {
                clearEditor()
                messageInput.inputEditText.setText("")
            }
            // This is a new CoroutineScope, not lifecycleCoroutineScope, so the split send is not
            // cancelled with the lifecycle.
            CoroutineScope(Dispatchers.Default).launch {
                sendContentList(message)
            }
        } else {
            val current = getOrCreateMessage()
            // The session is marked new unless the draft carries a quote of another type than
            // Replied or Forwarded, such as an Edited quote.
            val isNewMessage = current.quoteJson == null ||
                current.quoteJson?.quoteType == QuoteType.Replied ||
                current.quoteJson?.quoteType == QuoteType.Forwarded
            callback.createAppSession(current, isNewMessage)
            // The draft is handed over before the editor is cleared, so clearEditor drops only
            // this processor's reference to it.
            if (clearInput) {
                clearEditor()
                messageInput.inputEditText.setText("")
            }
        }
    }

    private suspend fun sendContentList(message: Message) {
        // forwardMessageContent awaits each session in turn on the main thread, keeping item
        // order.
        withContext(Dispatchers.Main) {
            forwardMessageContent(message)
        }
    }

    /** Sends the input, or with "//N text" stores N test messages */
    fun processInput() {
        // Text of the form "//N rest" saves N test messages with text "rest"; anything else, or
        // any parse failure, is sent normally. Example: "//3 hello" gives spaceIndex 3, first
        // token "//3", count 3 and three saved messages starting "hello".
        runCatching {
            val text = messageInput.inputEditText.text.toString().trim()
            runCatching {
                if (text.startsWith("//")) {
                    val spaceIndex = text.indexOf(" ")
                    // "//5" with no space has no message text, so it is sent as ordinary text.
                    if (spaceIndex == -1) {
                        sendMessage()
                        // runCatching is inline, so this return leaves processInput itself.
                        return
                    }
                    // A non-numeric token such as "//abc x" makes parseInt throw, which the inner
                    // onFailure turns into a normal send.
                    val count = text.split(" ").firstOrNull()
                        ?.replace("//", "")
                        ?.let { Integer.parseInt(it) }
                    if (count == null) {
                        sendMessage()
                        return
                    }
                    // The editor is cleared before saving starts. A count of zero or less, as in
                    // "//-2 x", clears the input and saves nothing, since repeat runs zero times.
                    clearEditor()
                    messageInput.inputEditText.setText("")
                    // A single-thread dispatcher runs the saves one after another; closing it in
                    // finally releases the thread once all saves end or one fails.
                    val dispatcher = Executors.newFixedThreadPool(1).asCoroutineDispatcher()
                    val messageText = text.substring(spaceIndex + 1)
                    CoroutineScope(dispatcher).launch {
                        try {
                            sendTestMessages(count, messageText)
                        } finally {
                            dispatcher.close()
                        }
                    }
                } else {
                    sendMessage()
                }
            }.onFailure {
                sendMessage()
            }
        }
    }

    private suspend fun sendTestMessages(count: Int, text: String) {
        // Saves are sequential, each one finishing before the next starts.
        repeat(count) {
            saveMessageAsync(text)
        }
    }

    /**
     * On API 26 and above this releases focusRequest, which only requestAudioFocus assigns, so a
     * request must have been made first; older versions release by listener.
     */
    fun abandonAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(focusRequest)
        } else {
            audioManager.abandonAudioFocus(this)
        }
    }

    private fun restoreMessageText() {
        messageInput.inputEditText.setText(getOrCreateMessage().messageText)
        messageInput.inputEditText.requestFocus()
        messageInput.inputEditText.setSelection(messageInput.inputEditText.text.toString().length)
    }

    private fun getMessageUrl(message: Message): String? {
        // Returns the link only for web link content; any other content or no content gives null.
        return (message.contentJson as? WebLinkContentJson)?.url
    }

    /* ================= Loading State ================= */

    fun showLoadingPreview(cancelJob: () -> Unit) {
        // Replaces whatever previewBlock showed with a shimmer; tapping it clears the draft and
        // runs cancelJob.
        messageInput.previewBlock.removeAllViews()

        val loadingView = LayoutInflater.from(context)
            .inflate(R.layout.shimmer_with_close_icon, null)

        loadingView.setOnClickListener {
            clearEditor()
            cancelJob()
        }

        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.LEFT

        messageInput.previewBlock.addView(loadingView)
        messageInput.previewBlock.invalidate()
        messageInput.previewBlock.visibility = View.VISIBLE
        // The preview flag stays false while loading; only onBlockInserted sets it to true.
        messageInput.setShowingPreviewflag(false)
    }

    /* ================= Link Handling ================= */

    private fun processLinkText(key: CharSequence?) {

        val text = key?.toString()
        // A change in the extracted link, including its removal, starts a new token; removing the
        // link therefore invalidates any fetch in flight without starting another.
        val link = ContactTextUtils.extractLink(text)

        if (lastLink != link) {
            // The new token makes every earlier fetch's requestId stale before the old job is even
            // cancelled.
            linkMessageId = TimeSource.nextId().toString()

            runCatching { linkJob?.cancel() }

            // The app is cast with as?, so a non-WebLinkApp result means no fetch.
            val linkApp = appManager.findAppForContentType(context, ContentType.WebLink) as? WebLinkApp

            // Invalid or missing URLs change the token and lastLink but start no fetch.
            if (linkApp != null && URLUtil.isValidUrl(link)) {
                if (link != null) {
                    // The current draft's id is captured, or "" when no draft exists yet, so the
                    // result is applied only if that same draft is still being edited.
                    linkJob = fetchLinkPreview(
                        linkApp, text, link,
                        linkMessageId ?: "",
                        editingMessage?.messageId ?: ""
                    )
                }
            }
        }

        // Updated even when no fetch started, so the same invalid link is not checked again until
        // the text yields a different link.
        lastLink = link
    }

    override fun onBlockPreview(message: Message) {
        // Forwards the message to the callback unchanged.
        callback.onAppMessageBound(message)
    }

    fun createQuoteJson(message: Message): QuoteJson {

        // The quoted name is empty without content, "name.number" for a contact read through
        // DataFormatter, and the content's name otherwise. If the contact cannot be read, the
        // template gives "null.null".
        val name = when {
            message.contentJson == null -> ""
            message.contentType == ContentType.Contact -> {
                val contact = DataFormatter.readMusicMetadata(message.contentJson?.contentUrl)
                "${contact?.contactName}.${contact?.contactNumber}"
            }
            else -> message.contentJson?.name ?: ""
        }

        // Always a Replied quote; the sender's number is looked up through UserRepository on the
        // calling thread.
        return QuoteJson(
            QuoteType.Replied,
            message.contentType,
            null,
            getUserRepository().getNumberByUserId(message.senderId),
            message.senderName ?: "",
            message.messageId,
            message.messageText ?: "",
            name,
            message.decodedMessageText
        )
    }

    override fun onBlockRemoved(message: Message) {
        // Marks the message cancelled before stopping its download, so the status already reads
        // Cancelled while the download is being stopped.
        message.contentAsyncStatus = FileAsyncStatus.Cancelled
        MediaUtils.cancelFileDownload(context, message)
    }

    private fun deleteCachedFiles(message: Message) {
        // Deletes each file path listed in the message's thumb and content url lists.
        message.messageThumbUrls?.forEach { ChatHelper.deleteFile(it) }
        message.messageContentUrls?.forEach { ChatHelper.deleteFile(it) }
    }

    override fun onCloseEditorBlock(app: AppBlockProvider, success: Boolean, keepInput: Boolean) {

        // Hides the preview and turns the draft back into plain text, keeping its text and quote.
        messageInput.previewBlock.removeAllViews()
        messageInput.previewBlock.visibility = View.GONE
        messageInput.setShowingPreviewflag(false)
        resetInput(getOrCreateMessage())

        // A preview fetch still running could otherwise reattach a block just closed.
        runCatching { linkJob?.cancel() }

        // Cached files are deleted only for a new draft; while sending is true the draft is a
        // loaded existing message, and its files are kept.
        if (!sending) {
            deleteCachedFiles(getOrCreateMessage())
        }

        // Closing the block of a loaded message ends that edit unless keepInput is set: the flag
        // is reset and both field and draft are cleared.
        if (sending && !keepInput) {
            sending = false
            messageInput.inputEditText.setText("")
            clearEditor()
        }
    }

    fun deleteMessage(
        reactionText: String,
        msgId: String,
        sourceMsgId: String
    ) {
        // Builds and sends a deletion marker for message msgId on a background dispatcher, using
        // the stored conversation row and the owner user.
        lifecycleCoroutineScope.launch(Dispatchers.Default) {

            val oldMessage =
                getDraftRepository().getConversationByMsgId(msgId)

            val user =
                getUserRepository().getOwnerUser()

            // The owner is the sender when the stored row's fromUserLinkId equals the owner's
            // linkId; this decides how ChatHelper.toMessage builds the message.
            val isSender =
                oldMessage.fromUserLinkId == user?.linkId

            val contentMessage =
                ChatHelper.toMessage(
                    oldMessage,
                    getUserRepository().getOwnerUser()!!,
                    isSender
                )

            // The Deleted quote points at sourceMsgId and carries reactionText as its content
            // text.
            contentMessage.quoteJson = QuoteJson(QuoteType.Deleted)
            contentMessage.quoteJson?.sourceMessageId = sourceMsgId
            contentMessage.quoteJson?.contentText = reactionText

            contentMessage.headerText =
                context.resources?.getString(R.string.del_msg)

            contentMessage.headerIcon =
                context.resources?.getResourceName(R.drawable.ic_icon_delete)

            // Text, translation, quote thumbnail and content list are all emptied so only the
            // deletion marker and header are sent.
            contentMessage.messageText = ""
            contentMessage.translationLanguageCode = ""
            contentMessage.translatedMessageText = ""
            contentMessage.isTranslationFailed = false
            contentMessage.quoteThumbUrl = null
            contentMessage.contentJsonList = null
            // Sent as Reaction content, which the session handles as an update rather than a new
            // chat message.
            contentMessage.contentType = ContentType.Reaction

            // Without an app intent the marker is built but not sent.
            if (callback.hasAppIntent()) {
                callback.createAppSession(contentMessage, false)
            }
        }
    }

    override fun onBlockAttached(message: Message, app: AppBlockProvider?) {
        // Loading an existing message replaces the draft: the editor is cleared and the draft
        // becomes message.clone().
        clearEditor()
        editingMessage = message.clone()
        // Seeding lastLink with the message's own url keeps the loaded link from triggering a new
        // preview fetch.
        lastLink = getMessageUrl(getOrCreateMessage())
        // The field shows the decoded text, while the emptiness check below reads messageText.
        messageInput.inputEditText.setText(editingMessage?.decodedMessageText)
        // The cursor moves to the end only when messageText is non-empty.
        if (editingMessage?.messageText != null) {
            if (editingMessage?.messageText?.isNotEmpty()!!) {
                messageInput.inputEditText.setSelection(messageInput.inputEditText.length())
            }
        }
        // Translation fields are reset so an edited message is not sent with its old translation.
        editingMessage?.translatedMessageText = ""
        editingMessage?.translationLanguageCode = ""
        editingMessage?.isTranslationFailed = false
        // sending marks that a loaded message's block is on screen; onCloseEditorBlock uses it to
        // keep files and end the edit.
        if (app != null) {
            sending = true
            onBlockInserted(app)
        }
    }

    override fun onBlockInserted(appProvider: AppBlockProvider) {

        // previewBlock holds one block at a time; each insert replaces the previous one.
        messageInput.previewBlock.removeAllViews()
        // The shared player is handed to every inserted app, so audio blocks use the same player.
        appProvider.setAppMediaPlayer(audioPlayer)

        // An app without an editor block is treated like a closed block: the preview is hidden and
        // the draft reverts to plain text.
        appProvider.getAppEditorBlock()?.let { block ->

            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.LEFT

            // The app's own layout params are used when it provides them; otherwise addView's
            // defaults apply.
            appProvider.getAppEditorBlockLayoutParams()?.let {
                messageInput.previewBlock.addView(block, it)
            } ?: messageInput.previewBlock.addView(block)

            messageInput.previewBlock.invalidate()
            messageInput.previewBlock.visibility = View.VISIBLE
            // Only this path sets the preview flag to true; clearing, closing and loading set it
            // false.
            messageInput.setShowingPreviewflag(true)

        } ?: onCloseEditorBlock(appProvider, false)

        // Registers callbacks each time a block is inserted, so the app reports selections, closes
        // and activity launches back through this processor.
        appProvider.setAppAsyncMethods(object : MessageActionListener {

            override fun onMessageSelected(message: Message) {
                // A selected message goes to the callback just as onBlockPreview does.
                callback.onAppMessageBound(message)
            }

            override fun onConversationOpened(app: AppBlockProvider) {
                // The app opening a conversation closes its own block here, reverting the draft to
                // text.
                onCloseEditorBlock(app, false)
            }

            override fun startActivityForResult(
                intent: Intent,
                app: AppBlockProvider,
                data: AppIntentData?
            ) {
                // Activity launches go through the callback so their results reach this app.
                callback.startActivityForResult(intent, app, data)
            }

            override fun showConfirmation(
                userId: String,
                callBack: (Boolean) -> Unit,
                ok: Boolean
            ) {
                TODO("Not yet implemented")
            }

            override fun showFragment(
                dialogFragment: DialogFragment,
                app: AppBlockProvider
            ) {
                TODO("Not yet implemented")
            }

            override fun onMenuItemSelected(itemId: Int): Boolean {
                TODO("Not yet implemented")
            }

            override fun onSelectionCleared(app: AppBlockProvider) {
                TODO("Not yet implemented")
            }

            override fun onMessagePinned(message: Message) {
                TODO("Not yet implemented")
            }

            override fun onMessageStarred(message: Message) {
                TODO("Not yet implemented")
            }

            override fun onMessageSaved(message: Message) {
                TODO("Not yet implemented")
            }

            override fun onMessageReported(
                app: AppBlockProvider,
                message: Message
            ) {
                TODO("Not yet implemented")
            }

            override fun onMessageFlagged(message: Message) {
                TODO("Not yet implemented")
            }

            override fun onMessageForwarded(message: Message) {
                // Forwarding uses the interface's own default handling.
                super.onMessageForwarded(message)
            }

            override fun onMessageShared(message: Message) {
                TODO("Not yet implemented")
            }

            override fun onMessageResent(app: AppBlockProvider, message: Message) {
                TODO("Not yet implemented")
            }

            override fun onMessageSwiped(app: AppBlockProvider, message: Message) {
                TODO("Not yet implemented")
            }

            override fun onPermissionResult(
                code: Int,
                app: AppBlockProvider
            ) {
                TODO("Not yet implemented")
            }

            override fun onReactionAdded(
                app: AppBlockProvider,
                reaction: Reaction
            ) {
                TODO("Not yet implemented")
            }

            override fun onLinkClicked(messageId: String) {
                TODO("Not yet implemented")
            }

            override fun onMessageEdited(
                app: AppBlockProvider,
                message: Message,
                text: String
            ) {
                TODO("Not yet implemented")
            }

            override fun deleteMessage(
                app: AppBlockProvider,
                message: Message,
                enabled: Boolean
            ) {
                TODO("Not yet implemented")
            }
        })
    }

    @Deprecated("see createInviteMessage")
    override fun formatText(roomId: String, roomType: String, enabled: Boolean): String {
        // Turns the draft into an outgoing call invite for roomId, sends it and returns its
        // message id.
        val inviteLink = appManager
            .findAppForContentType(context, ContentType.Call) as CallApp

        inviteLink.setAppMessage(getOrCreateMessage())
        inviteLink.updateCallInfo(roomId, CALL_TYPE.OUTGOING, enabled)

        getOrCreateMessage().timestamp = TimeSource.currentTimeMillis()
        // The draft is sent as a not-new session after the time is stamped.
        callback.createAppSession(getOrCreateMessage(), false)

        // The id is read before clearEditor, because afterwards getOrCreateMessage would return a
        // new draft with a different id.
        val callId = getOrCreateMessage().messageId
        clearEditor()

        return callId
    }

    /* ================= Message Lifecycle ================= */

    fun getOrCreateMessage(): Message {

        // Creates a Pending draft only when none exists; every call until clearEditor returns the
        // same instance.
        if (editingMessage == null) {
            editingMessage =
                MessageFactory.createMessage(senderId, conversationId, DispatchState.Pending)

            // The key is taken once per draft, so every preview fetched for this draft uses the
            // same key.
            timestamp = TimeSource.nextId()

        }

        return editingMessage!!
    }

    override fun onBlockFocused(app: AppBlockProvider) {
        // The draft becomes a clone of the app's message; when that message is null,
        // getOrCreateMessage makes a fresh draft instead.
        editingMessage = app.getAppMessage()?.clone()
        callback.onAppMessageSent(getOrCreateMessage())
        // Cleared after the callback has the message, so the next input starts a new draft.
        clearEditor()
    }

    override fun onBlockEdited(message: Message) {
        // Marks the message Cached with a Pending file status before handing it to a not-new
        // session.
        message.dispatchState = DispatchState.Cached
        message.contentAsyncStatus = FileAsyncStatus.Pending
        callback.createAppSession(message, false)
    }

    override fun onBlockReacted(app: AppBlockProvider, reaction: Reaction) {
        // Reactions are applied on a background dispatcher; UpdateReactionAction receives this
        // processor as well as the app and reaction.
        lifecycleCoroutineScope.launch(Dispatchers.Default) {
            addReaction(app, reaction)
        }
    }

    override fun onBlockTextChanged(app: AppBlockProvider, reaction: String) {
        // Text reactions go through CreateReactionAction on a background dispatcher; a null app
        // skips the action.
        lifecycleCoroutineScope.launch(Dispatchers.Default) {
            createReactionInternal(app, reaction)
        }
    }

    private suspend fun addReaction(
        app: AppBlockProvider,
        reaction: Reaction
    ) {
        UpdateReactionAction(app, this, reaction)()
    }

    private suspend fun createReactionInternal(
        app: AppBlockProvider?,
        key: String
    ) {
        app?.let { CreateReactionAction(it, this, key)() }
    }

    override fun onBlockCopied(message: Message) {
        // Marks the file Pending before starting its download, matching the status used for cached
        // drafts.
        message.contentAsyncStatus = FileAsyncStatus.Pending
        MediaUtils.startFileDownload(context, message)
    }

    /**
     * Returns the ConversationManager, which deleteMessage and saveMessageAsync use for stored
     * messages.
     */
    fun getDraftRepository(): ConversationManager = messageRepository.value

    /**
     * Returns the QuotesRepository.
     */
    fun getMessageRepository(): QuotesRepository = draftRepository.value

    fun getUserRepository(): UserRepository = userRepository.value

    override fun onMediaSelected(
        storage: BackupStore,
        userId: Long,
        userName: String?
    ) {
        // Saves the field text as a draft under key userId followed by userName, or null when the
        // field is empty. Example: userId 42, userName "Bo" gives key "42Bo"; a null userName
        // gives "42null".
        if (messageInput.inputEditText.length() > 0) {
            storage.setBackupCredentials(
                "$userId$userName",
                messageInput.inputEditText.text.toString()
            )
        } else {
            storage.setBackupCredentials("$userId$userName", null)
        }
    }

    override fun onTextUpdated(text: CharSequence?) {
        // Links are detected only while the draft is plain text or already a web link, so a draft
        // holding other content ignores typed URLs.
        if (getOrCreateMessage().contentType == ContentType.Text
            ||
            getOrCreateMessage().contentType == ContentType.WebLink
        ) {
            processLinkText(text)
        }
    }

    override fun onBlockDeleted(app: AppBlockProvider) {
        // Starts a reply: any current draft is dropped and the new draft gets a Replied quote
        // built by the QuoteApp.
        clearEditor()
        getOrCreateMessage().quoteJson = (app as QuoteApp).createQuoteJson(QuoteType.Replied)

        val thumbUrl = app.getAppMessage()?.contentJson?.thumbUrl
        val thumbFile = thumbUrl?.let { File(it) }
        // The thumbnail is reused only when its file exists; it is copied next to the original
        // under a timestamped name so the quote has its own file.
        val absolutePath = if (thumbFile != null && thumbFile.exists()) {
            val quoteThumbFile = File(thumbFile.parent, ChatHelper.generateTimestampFileName(thumbFile.name))
            ChatHelper.copyFile(thumbFile, quoteThumbFile)
            quoteThumbFile.absolutePath
        } else {
            null
        }
        getOrCreateMessage().quoteThumbUrl = absolutePath

        // A quote with a thumbnail is marked Cached with a Pending file status; resetInput later
        // keeps that state.
        if (getOrCreateMessage().quoteThumbUrl != null) {
            if (getOrCreateMessage().quoteThumbUrl?.isNotEmpty()!!) {
                getOrCreateMessage().dispatchState = DispatchState.Cached
                getOrCreateMessage().contentAsyncStatus = FileAsyncStatus.Pending
            }
        }

        messageInput.quoteBlock.removeAllViews()
        // The quote view is built by a new QuoteApp over the draft; if it cannot be built, the
        // block still opens without a view.
        val quoteView = AppFactory.createApp(QuoteApp::class, context, getOrCreateMessage())
            ?.getAppQuoteBlock()
        if (quoteView != null) {
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            messageInput.quoteBlock.addView(quoteView, params)
            messageInput.quoteBlock.invalidate()
        }
        messageInput.editorBlockClose.visibility = View.VISIBLE
        messageInput.quoteBlock.visibility = View.VISIBLE
        // The callback is told only after the quote block is visible.
        callback.onQuoteUpdated()
    }

    /* ================= Recorder ================= */

    private fun setupRecorder() {
        // Recordings are written to the media directory for "audio/mp3".
        recordView.setAudioDirectory(ChatHelper.getMediaDirectory(context, "audio/mp3", true))
        recordView.setOnRecordListener(object : RecordListener {
            override fun onRecordStopped(reason: Int) {
                // Handler() was built on the thread that constructed this object, so the panel is
                // hidden and focus abandoned on that thread whatever thread reports the stop.
                handler.post {
                    recordView.hidePanel()
                    abandonAudioFocus()
                }
            }

            override fun onRecordStarted() {
                // The panel opens only when focus is granted outright; a delayed or failed request
                // leaves it hidden.
                if (requestAudioFocus()) {
                    handler.post {
                        recordView.showPanel()
                    }
                }
            }

            override fun onRecordCompleted(result: RecordingResult?) {
                if (result != null) {
                    // Voice is sent as a new message, not the draft, so text being typed is left
                    // untouched.
                    val message = MessageFactory.createMessage(senderId, conversationId, DispatchState.Pending)
                    val app = appManager.findAppForContentType(context, ContentType.Voice)
                    app?.setAppMessage(message)
                    val uri = Uri.fromFile(File(result.filePath))
                    // Passing the file to the app and creating the session happen in
                    // sendVoiceMessage, off the listener's thread.
                    lifecycleCoroutineScope.launch(Dispatchers.Default) {
                        sendVoiceMessage(app, uri, message)
                    }
                }
                // Focus is released whether or not a result came back.
                abandonAudioFocus()
            }
        })
        messageInput.recordButton.setRecordView(recordView)
        messageInput.recordButton.setOnRecordClickListener(object : RecordClickListener {
            override fun canRecord(): Boolean {
                // Recording is allowed only while the callback reports the app available.
                return callback.isAppAvailable()
            }

            override fun onRecordRequested() {
                callback.requestRecording()
            }

            override fun onClick(view: View?) {
                // A plain tap does not record; when recording is available it shows the
                // hold-to-record hint.
                if (callback.isAppAvailable()) {
                    Toast.makeText(
                        recordView.context,
                        recordView.context.getString(R.string.hold_to_record),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
    }

    private suspend fun sendVoiceMessage(app: AppBlockProvider?, uri: Uri, message: Message) {
        // The recording's URI is given to the app's async callback before the session starts; with
        // no Voice app, the message is sent without it.
        app?.getAppAsyncCallback()?.setAppIntentData(AppIntentData.AppIntentDataUriList(uri))
        withContext(Dispatchers.Main) {
            callback.createAppSession(message, false)
        }
    }

    override fun onPermissionsResult(
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only the first result is checked; an empty result is treated as a denial and shows the
        // toast.
        if (grantResults.isEmpty() ||
            grantResults[0] != PackageManager.PERMISSION_GRANTED
        ) {
            Toast.makeText(
                recordView.context,
                recordView.context.getString(R.string.permission_required_message),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onMediaAttached(
        storage: BackupStore,
        peerId: Long,
        remoteKey: String?
    ) {
        // Reads the draft saved by onMediaSelected; the key is built the same way, peer id
        // followed by remoteKey.
        val draft = storage.getStringValue("$peerId$remoteKey")

        if (!draft.isNullOrEmpty()) {
            // setText triggers the TextWatcher, which arms the mention flag without opening the
            // popup; with no saved draft the flag is armed directly.
            messageInput.inputEditText.setText(draft)
            messageInput.inputEditText.setSelection(draft.length)
        } else {
            mentionPopupEnabled = true
        }
    }

    private fun isEmptyLink(meta: RichLinkMetadata): Boolean {
        // A preview missing either title or url is treated as empty and is not attached.
        return TextUtils.isEmpty(meta.title) || TextUtils.isEmpty(meta.url)
    }

    /**
     * Focus changes are ignored; a recording goes on after focus is lost.
     */
    override fun onAudioFocusChange(code: Int) {
    }

    private fun fetchLinkPreview(
        app: WebLinkApp,
        lastLinkText: String?,
        url: String,
        requestId: String,
        messageId: String
    ): Job {
        // Runs the whole fetch in lifecycleCoroutineScope, so it is cancelled with the lifecycle
        // as well as by linkJob.
        return lifecycleCoroutineScope.launch(Dispatchers.Default) {
            withContext(Dispatchers.Main) {
                // The shimmer appears only when the draft has no content yet and this fetch's
                // token is still current; tapping it cancels this job through linkJob.
                if (getOrCreateMessage().contentJson == null) {
                    if (requestId == linkMessageId) {
                        showLoadingPreview { linkJob?.cancel() }
                    }
                }
            }
            try {
                // Keyed by the draft's timestamp; the getOrCreateMessage call above makes sure a
                // draft, and so a timestamp, exists.
                val previewRepository =
                    LinkPreviewRepository(context, timestamp.toString())
                val richMeta =
                    previewRepository.fetchLinkPreview(url)

                if (!isEmptyLink(richMeta)) {
                    val webContent = WebLinkContentJson(richMeta.description).apply {
                        name = richMeta.title
                        this.url = richMeta.url
                        baseUrl = richMeta.baseUrl
                        hasVideo = richMeta.hasVideo
                    }

                    withContext(Dispatchers.Main) {
                    // Applied only if no newer link replaced this one and the draft is still the
                    // one captured when the fetch started; otherwise the result is dropped.
                    if (requestId == linkMessageId) {
                        val message = getOrCreateMessage()
                        if (message.messageId == messageId) {
                            // The app gets the draft first, then the draft becomes a web link with
                            // the fetched content and image as thumbnail.
                            app.setAppMessage(message)
                            message.contentType = ContentType.WebLink
                            webContent.thumbUrl = richMeta.imageUrl
                            message.setContentJson(webContent)

                            // A preview with an image or content url is marked Cached with a
                            // Pending file status, as quotes with thumbnails are.
                            if (!TextUtils.isEmpty(webContent.contentUrl) ||
                                !TextUtils.isEmpty(webContent.thumbUrl)
                            ) {
                                getOrCreateMessage().dispatchState = DispatchState.Cached
                                getOrCreateMessage().contentAsyncStatus =
                                    FileAsyncStatus.Pending
                            }

                            withContext(Dispatchers.Main) {
                                // The token is checked a third time on the main thread before
                                // the block is inserted.
                                if (requestId == linkMessageId) {
                                    onBlockInserted(app)
                                }
                            }
                        }
                    }
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        // Only the shimmer is closed; a block already attached stays.
                        if (requestId == linkMessageId && getOrCreateMessage().contentJson == null) {
                            onCloseEditorBlock(app, false)
                        }
                    }
                }
            } catch (e: Exception) {
                // Any failure closes the block, reverting the draft to plain text, without
                // checking the token.
                withContext(Dispatchers.Main) {
                    onCloseEditorBlock(app, false)
                }
            }
        }
    }

    override fun onBlockMoved(app: AppBlockProvider) {
        // Moves an app's message into the editor and sends it at once as a not-new session under
        // this sender's id.
        val message = app.getAppMessage()?.clone()
        editingMessage = message
        // senderId is set on the same object the draft now points to, so the session sees the new
        // sender.
        message?.senderId = senderId
        messageInput.previewBlock.removeAllViews()
        messageInput.previewBlock.visibility = View.GONE
        messageInput.editorBlockClose.visibility = View.GONE
        // All preview UI is hidden before sending, and the draft is cleared afterwards.
        messageInput.setShowingPreviewflag(false)
        callback.createAppSession(getOrCreateMessage(), false)
        clearEditor()
    }

    fun restoreEditingMessage() {
        // Puts the draft's raw messageText back in the field; a null draft empties it.
        messageInput.inputEditText.setText(editingMessage?.messageText)
        // The cursor moves to the end only when the draft has text.
        if ((editingMessage?.messageText?.length ?: 0) > 0) {
            messageInput.inputEditText.setSelection(editingMessage?.messageText?.length!!)
        }
        // A non-text draft gets its app's block back, and a quote block too when it has a quote; a
        // text-only draft's quote is not restored here.
        if (editingMessage != null && editingMessage?.contentType != ContentType.Text) {
            val app = appManager.findAppForContentType(context, editingMessage?.contentType!!)
            app?.setAppMessage(editingMessage)
            if (app != null) {
                onBlockInserted(app)
            }
            if (editingMessage?.quoteJson != null) {
                // onBlockInserted empties previewBlock first, so when both run, the quote app's
                // block is the one left showing.
                val quoteApp = AppFactory.createApp(QuoteApp::class, context, editingMessage!!)
                if (quoteApp != null) {
                    onBlockInserted(quoteApp)
                }
            }
        }
    }

    private fun clearEditor() {
        // Resets draft, link and timestamp so the next getOrCreateMessage starts fresh; the field
        // text, linkMessageId, linkJob and sending are left for callers to handle.
        editingMessage = null
        lastLink = null
        timestamp = null

        messageInput.quoteBlock.removeAllViews()
        messageInput.quoteBlock.visibility = View.GONE

        messageInput.previewBlock.removeAllViews()
        messageInput.previewBlock.visibility = View.GONE

        messageInput.editorBlockClose.visibility = View.GONE
        messageInput.setShowingPreviewflag(false)
    }

    override fun onBlockShared(message: Message) {
        // A shared message is sent as a new session, then the draft and field are cleared.
        callback.createAppSession(message, true)
        clearEditor()
        messageInput.inputEditText.setText("")
    }

    private fun resetInput(message: Message) {
        // Drops the attachment but keeps contentJson, text and quote; the state goes back to
        // Pending only when no quote thumbnail needs the Cached state.
        message.contentType = ContentType.Text
        message.contentJsonList = null
        if (message.quoteThumbUrl == null) message.dispatchState = DispatchState.Pending
    }

    override fun onBlockCollapsed(app: AppBlockProvider) {
        // Builds the same reply quote and thumbnail copy as onBlockDeleted, then sends the draft
        // immediately through ErrorApp instead of showing a quote block.
        clearEditor()
        getOrCreateMessage().quoteJson = (app as QuoteApp).createQuoteJson(QuoteType.Replied)

        val thumbUrl = app.getAppMessage()?.contentJson?.thumbUrl
        val thumbFile = thumbUrl?.let { File(it) }
        val absolutePath = if (thumbFile != null && thumbFile.exists()) {
            val quoteThumbFile = File(thumbFile.parent, ChatHelper.generateTimestampFileName(thumbFile.name))
            ChatHelper.copyFile(thumbFile, quoteThumbFile)
            quoteThumbFile.absolutePath
        } else {
            null
        }
        getOrCreateMessage().quoteThumbUrl = absolutePath

        if (getOrCreateMessage().quoteThumbUrl != null) {
            if (getOrCreateMessage().quoteThumbUrl?.isNotEmpty()!!) {
                getOrCreateMessage().dispatchState = DispatchState.Cached
                getOrCreateMessage().contentAsyncStatus = FileAsyncStatus.Pending
            }
        }

        messageInput.quoteBlock.removeAllViews()
        val errorApp = AppFactory.createApp(ErrorApp::class, context, getOrCreateMessage()) as ErrorApp
        val sourceMessageId = app.getAppMessage()?.messageId
        // ErrorApp writes the quoted message's id into the draft's content before it is sent; the
        // source message must have an id here.
        errorApp.updateContentJson(sourceMessageId!!)
        // Sent as a new session, then the draft and field are cleared and the callback told the
        // quote changed.
        callback.createAppSession(getOrCreateMessage(), true)
        clearEditor()
        messageInput.inputEditText.setText("")
        callback.onQuoteUpdated()
    }

    private fun resetQuoteFields(messageEntity: Message) {
        // Removes the quote; the state goes back to Pending only when the draft's own content has
        // neither thumbnail nor content url.
        messageEntity.quoteJson = null
        if (messageEntity.contentJson?.thumbUrl == null &&
            messageEntity.contentJson?.contentUrl == null) {
            messageEntity.dispatchState = DispatchState.Pending
        }
        messageEntity.quoteThumbUrl = null
    }

    override fun onBlockExpanded(app: AppBlockProvider) {
        // Builds a forwarded copy of the app's message and opens ForwardMessageActivity with it
        // serialized to JSON.
        val intent = Intent(context, ForwardMessageActivity::class.java)
        val q = (app as QuoteApp).createQuoteJson(QuoteType.Forwarded)
        val m = MessageFactory.createMessage(
            senderId, conversationId, DispatchState.Pending
        )

        val appMessage = app.getAppMessage() as Message
        // The copy starts as a new Pending message, then takes the source's fields, possibly
        // including an existing quote.
        m.copyMessage(appMessage)

        m.headerText = context.getString(R.string.forwarded)
        m.headerIcon = context.resources.getResourceName(R.drawable.ic_icon_forwarded)

        // Carry over the source fields of an existing quote
        if (m.quoteJson != null) {
            q.sourceUserName = m.quoteJson?.sourceUserName
            q.sourceContentType = m.quoteJson?.sourceContentType
            q.sourceUserId = m.quoteJson?.sourceUserId
            q.sourceMessageText = m.quoteJson?.sourceMessageText
            q.sourceMessageId = m.quoteJson?.sourceMessageId
            q.sourceContentName = m.quoteJson?.sourceContentName
        }

        m.quoteJson = q
        // Pending with Done status is set when the copy has a contentUrl, otherwise a thumbUrl,
        // otherwise a quote thumbnail; with none of these, the copied states stay.
        if (m.contentJson?.contentUrl == null || m.contentJson?.contentUrl?.isEmpty() == true) {
            if (m.contentJson?.thumbUrl == null || m.contentJson?.thumbUrl?.isEmpty() == true
            ) {
                if (m.quoteThumbUrl != null && m.quoteThumbUrl?.isEmpty() != true) {
                    m.dispatchState = DispatchState.Pending
                    m.contentAsyncStatus = FileAsyncStatus.Done
                }
            } else {
                m.dispatchState = DispatchState.Pending
                m.contentAsyncStatus = FileAsyncStatus.Done
            }
        } else {
            m.dispatchState = DispatchState.Pending
            m.contentAsyncStatus = FileAsyncStatus.Done
        }

        // Serialized with ContentGsonProvider's parser; the source id lets the activity tie the
        // forward to the original.
        intent.putExtra("extra.forwarded.conversation", ContentGsonProvider.getParser().toJson(m))
        intent.putExtra("extra.forwarded.sender.id", senderId)
        intent.putExtra("extra.forwarded.old.message.id", appMessage.messageId)
        context.startActivity(intent)
    }

    fun requestAudioFocus(): Boolean {
        // Request audio focus before recording
        val result: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val playbackAttributes = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build()
            // Rebuilt on every request and kept in the field, so abandonAudioFocus releases the
            // most recent request.
            focusRequest =
                AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(playbackAttributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(this)
                    .build()
            result = audioManager.requestAudioFocus(focusRequest)
        } else {
            // Before API 26 focus is requested by listener on the music stream.
            result =
                audioManager.requestAudioFocus(
                    this,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN
                )
        }
        // AUDIOFOCUS_REQUEST_DELAYED, possible because delayed gain is accepted, is not GRANTED,
        // so it returns false and the panel stays hidden.
        return if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) true else false
    }

    suspend fun saveMessageAsync(contentText: String) {
        // Stores a text message straight in the database as an incoming row, without going through
        // the callback or a session.
        val m = MessageFactory.createMessage(
            senderId, conversationId, DispatchState.Pending
        )
        // The id is appended so each saved test message can be told apart, e.g. "hello
        // msg-id=<id>".
        m.messageText = contentText + " msg-id=${m.messageId}"
        m.timestamp = TimeSource.currentTimeMillis()
        m.contentType = ContentType.Text
        val contentEntity = Conversation(
            conversationId,
            m.senderId,
            m.messageId,
            m.messageText,
            ""
        ).also {
            it.contentType = m.contentType.toString()
            // A new text message has no contentJson, so normally nothing is serialized here.
            if (m.contentJson != null) {
                it.contentJson = Gson().toJson(m.contentJson)
            }
            it.headerIconStr = m.headerIcon
            it.headerText = m.headerText
            it.status = 0
            m.contentAsyncStatus?.let { it2 ->
                it.contentAsyncStatus = it2.toString()
            }
        }
        val timestampTxNewMessage = TimeSource.currentTimeMillis()
        // The row is given its order using the current time before it is saved.
        val contentEntity1 = ChatHelper.assignMessageOrder(
            context, timestampTxNewMessage, contentEntity
        )
        // The sender's link id is looked up from the row's fromUser on the calling thread.
        contentEntity1.fromUserLinkId = getUserRepository()
            .getNumberByLinkId(contentEntity1.fromUser)
        // The same timestamp is passed for both time arguments.
        getDraftRepository().saveIncomingMessage(
            contentEntity1, timestampTxNewMessage,
            timestampTxNewMessage
        )
    }

    fun shareUris(uriStringList: List<String>) {
        // Starts on a background dispatcher, but processUris switches to the main thread for all
        // view work.
        lifecycleCoroutineScope.launch(Dispatchers.Default) {
            processUris(uriStringList)
        }
    }

    private suspend fun processUris(uriStringList: List<String>) {
        withContext(Dispatchers.Main) {
            // Each URI goes through onUriPicked on the same draft, so only the last GIF or image
            // block stays visible; other types are ignored.
            uriStringList.forEach { onUriPicked(Uri.parse(it)) }
        }
    }

    suspend fun sendAttachments(userdataList: MutableList<String>) {
        // Each URI is handled alone; an exception is printed and the loop moves on to the next.
        for (d in userdataList) {
            try {
                val uri = Uri.parse(d)
                val contentResolver = context.contentResolver
                val mimeType = contentResolver.getType(uri)
                val appBlock = appManager.findAppForUri(context, uri)
                if (appBlock != null) {
                    // The app is given the draft before the URI, so its data lands in the draft.
                    appBlock.setAppMessage(getOrCreateMessage())
                    val appAsyncCallback = appBlock.appAsyncCallback
                    val dataforservice = AppIntentData.AppIntentDataUriList(uri)
                    val hasInput = appAsyncCallback.setAppIntentData(dataforservice)
                    // Only a true result counts as accepted; false or null goes to ReloadAction.
                    if (hasInput == true) {
                        // Remembered so refreshConversation can show this app's block once its
                        // data is ready.
                        currentApp = appBlock
                        withContext(Dispatchers.Main) {
                            RefreshDataAction(this@MessageInputProcessor)()
                        }
                    } else {
                        // ReloadAction is launched without waiting, unlike RefreshDataAction,
                        // which finishes before the next URI is handled.
                        lifecycleCoroutineScope.launch(Dispatchers.Main) {
                            ReloadAction(this@MessageInputProcessor)()
                        }
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        // Unknown URIs report their MIME type; a type the resolver cannot find is
                        // passed as "null".
                        UnsupportedFeatureAction(this@MessageInputProcessor, mimeType.toString())()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /** Shows the block of the app that took the attachment. */
    fun refreshConversation() {
        currentApp?.let { onBlockInserted(it) }
    }

    /** Drops the draft's attachment, so it is plain text again. */
    fun resetInput() = resetInput(getOrCreateMessage())

    suspend fun sendWebLinke(weblinkapp: AppBlockProvider, uri: Uri, usedataList: ArrayList<String>) {
        // The app must be a WebLinkApp; it receives the URI before the draft is restored on the
        // main thread.
        val appBlocke = weblinkapp as WebLinkApp
        appBlocke.setAppIntentData(AppIntentData.AppIntentDataUriList(uri))
        lifecycleCoroutineScope.launch(Dispatchers.Main) {
            refreshDataAfterLinkAction(weblinkapp, usedataList)
        }
    }

    private suspend fun refreshDataAfterLinkAction(weblinkapp: AppBlockProvider, usedataList: ArrayList<String>) {
        // attachApp only queues its insert, so restoreEditingMessage runs first and currentApp's
        // block, inserted after, is the one left in previewBlock.
        attachApp(weblinkapp)
        restoreEditingMessage()
    }

    /**
     * Sends one message per item in contentJsonList, waiting for each session before starting the
     * next so order is kept; the list must not be null.
     */
    suspend fun forwardMessageContent(msg: Message) {
        var isfirstindex = true
        for (data in msg.contentJsonList!!) {
            val outgoingMessage = MessageFactory.createMessage(senderId, conversationId, DispatchState.Pending)
            outgoingMessage.copyMessage(msg)
            // The first item keeps the text and quote, and an Edited quote also keeps the original
            // id so the edit applies to it. Example: three images with caption "hi" send "hi" once
            // and null text twice.
            if (isfirstindex) {
                if (outgoingMessage.quoteJson?.quoteType == QuoteType.Edited) {
                    outgoingMessage.messageId = msg.messageId
                }
                isfirstindex = false
            } else {
                // Later items lose text and quote so the caption and reply are not repeated.
                outgoingMessage.messageText = null
                outgoingMessage.quoteJson = null
            }
            outgoingMessage.contentJsonList = listOf(data)
            // Each message's type is taken from its single item, so a mixed list sends mixed
            // types.
            outgoingMessage.contentType =
                outgoingMessage.getExplicitContentTypeOfMessage(data)
            outgoingMessage.contentType.toString()
            // New unless the first item carries a quote other than Replied or Forwarded; later
            // items, having no quote, are always new.
            val hasInputt = outgoingMessage.quoteJson == null ||
                    outgoingMessage.quoteJson?.quoteType == QuoteType.Replied ||
                    outgoingMessage.quoteJson?.quoteType == QuoteType.Forwarded

            val task = callback.createAppSession(outgoingMessage, hasInputt)
            task.awaitCompletion()
        }
    }

    suspend fun sendNumberedMessages(numberofmessages: Int, str: String) {
        // Saves messages numbered from 1; a count below 1 saves nothing. Example: 2 and "x" save
        // "x - 1" and "x - 2", each with saveMessageAsync's id suffix.
        for (i in 1..numberofmessages) {
            val modifiedText: String = "$str - $i"
            saveMessageAsync(modifiedText)
        }
    }

    fun attachApp(weblinkapp: AppBlockProvider?) {
        // The app is set before launching, and the coroutine reads it back when it runs, so a
        // later call can replace it first.
        currentApp = weblinkapp
        // Dispatchers.Main posts the coroutine rather than running it at once, even when called on
        // the main thread.
        lifecycleCoroutineScope.launch(Dispatchers.Main) {
            currentApp?.let { onBlockInserted(it) }
        }
    }

    companion object {
        private const val NULL_CHAR = '\u0000'
    }
}
