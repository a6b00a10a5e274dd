package com.selmetro.signalmessenger.ui.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Typeface
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.backup.ContentGsonProvider
import app.chat.actions.AppBlockProvider
import app.config.ContactSyncHelper
import app.chat.actions.AppLauncher
import app.chat.actions.CancellableTask
import app.chat.input.JobCanceller
import app.chat.input.MediaPlayerWrapper
import app.chat.input.MessageInputProcessor
import app.conversation.ConversationViewModel
import app.conversation.ConversationViewModelFactory
import app.homescreen.MessageStatusData
import app.ui.adapter.MessageListAdapter
import app.ui.binding.ActivityDefaultMessagesBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ccp.comm.R
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.callV2.janus.JanusCallService
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.ui.framework.models.AppIntentData
import com.selmetro.signalmessenger.ui.framework.models.IMessage
import com.selmetro.signalmessenger.ui.framework.models.Message
import com.selmetro.signalmessenger.ui.views.messageInput.MessageInput
import io.noties.markwon.Markwon
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.backup.ChatMenu
import app.chat.MembersBottomSheet
import app.conversation.TranslationToggleSuspend
import app.factory.MessageFactory
import app.ui.adapter.TranslationLanguageListAdapter
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum
import com.selmetro.signalmessenger.ui.framework.models.DispatchState
import java.util.Locale
import androidx.fragment.app.DialogFragment
import app.dock.attachment.AttachmentPanel
import com.selmetro.signalmessenger.service.FileManagerService
import com.selmetro.signalmessenger.service.helper.ServiceStarter as ServiceLauncher

/**
 * The chat screen: the messages of one thread (or of one reply thread inside it), the input that
 * writes and sends them, and the chat menu.
 */
class MessagesActivity : ChatActivity(), AppLauncher, MessageListAdapter.AdapterCallback,
    MessageListAdapter.UserApprovalCallback, AttachmentPanel.AttachmentPanelListener {

    companion object {
        const val UPLOAD_DOWNLOAD_PROGRESS = "com.ccp.comm.MessagesActivity.UPLOAD_DOWNLOAD_PROGRESS.Intent"
        private const val PAGE_SIZE = 50
        private const val RECORD_AUDIO_REQUEST = 41
        private const val APP_INTENT_REQUEST = 42

        fun getIntentForApi(context: Context, conversationThread: ConversationThread?): Intent =
            Intent(context, MessagesActivity::class.java)
                .putExtra("extra.conversation.thread", conversationThread)

        fun openConversation(context: Context, conversationThread: ConversationThread?) {
            context.startActivity(getIntentForApi(context, conversationThread))
        }

        fun getVoiceRecorder(activity: MessagesActivity): MessageInputProcessor? = activity.chatPresenter
    }

    /** Sets the emphasis typeface of a message body. */
    class TypefaceSpan(private val typeface: Typeface) : MetricAffectingSpan() {
        override fun updateDrawState(paint: TextPaint) {
            paint.typeface = typeface
        }

        override fun updateMeasureState(paint: TextPaint) {
            paint.typeface = typeface
        }
    }

    var bodyTypeface: Typeface? = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC)
    var monoTypeface: Typeface? = Typeface.MONOSPACE
    var chatPresenter: MessageInputProcessor? = null

    private lateinit var binding: ActivityDefaultMessagesBinding
    private lateinit var viewModel: ConversationViewModel
    private lateinit var messageAdapter: MessageListAdapter
    private var messageThread: ConversationThread? = null
    private var scrollToMessageId: String? = null
    private var attachmentPanel: AttachmentPanel? = null
    /** The addresses handed to the last picker (the camera's output), for a result that carries none. */
    private var appIntentUris: List<Uri> = emptyList()

    private val progressReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val messageId = intent.getStringExtra("$UPLOAD_DOWNLOAD_PROGRESS.messageId") ?: return
            messageAdapter.updateProgress(
                messageId,
                intent.getFloatExtra("$UPLOAD_DOWNLOAD_PROGRESS.progress", 0f),
                intent.getBooleanExtra("$UPLOAD_DOWNLOAD_PROGRESS.compression", false)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A notification hands the thread inside a bundle.
        val thread = intent.getParcelableExtra<ConversationThread>("extra.conversation.thread")
            ?: intent.getBundleExtra("extra.conversation.thread.bundle")?.getParcelable("extra.conversation.thread")
        if (thread == null) {
            finish()
            return
        }
        messageThread = intent.getParcelableExtra("extra.conversation.message.thread")
        scrollToMessageId = intent.getStringExtra("extra.message.id")
        binding = ActivityDefaultMessagesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.appScreensToolbarWithAvatar.toolbar)
        binding.appScreensToolbarWithAvatar.toolbar.setNavigationOnClickListener { onBackPressed() }

        viewModel = ViewModelProvider(this, ConversationViewModelFactory(thread, messageThread, application))
            .get(ConversationViewModel::class.java)
        viewModel.cacheStore = ContactSyncHelper(application)
        binding.appScreensToolbarWithAvatar.title.text = thread.name
        viewModel.loadStatusLiveData()
        viewModel.getDisplayTitle().observe(this) { binding.appScreensToolbarWithAvatar.title.text = it }
        binding.appScreensToolbarWithAvatar.title.setOnClickListener { openThreadDetails() }
        loadBackground()

        val appRegistry = (application as MyApp).getAppRegistry()
        val presenter = MessageInputProcessor(
            storage.backupLocation ?: "",
            thread.id,
            viewModel.getUsers(),
            binding.messageInput,
            binding.recordView,
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager,
            appRegistry,
            this,
            MediaPlayerWrapper(this),
            lifecycleScope,
            application,
            getSystemService(Context.AUDIO_SERVICE) as AudioManager
        )
        chatPresenter = presenter
        // The input's text changes reach the editor, which turns a typed link into its preview.
        binding.messageInput.setTypingListener(object : MessageInput.TypingListener {
            override fun onTypingStarted() {}
            override fun onTypingStopped() {}
            override fun onTextUpdated(text: CharSequence?) = presenter.onTextUpdated(text)
        })

        val textSize = resources.getDimension(R.dimen.small_text_size)
        val markwon = Markwon.builder(this).usePlugin(MessageRichTextPlugin(this, textSize)).build()
        messageAdapter = MessageListAdapter(
            this, viewModel.hasGroup(), viewModel.getFlags(), 0, messageThread?.id ?: thread.id, storage,
            appRegistry, presenter, viewModel.getUsers(), this, this, MediaPlayerWrapper(this),
            { }, "", storage.backupLocation, thread.userIds.size, markwon, markwon
        )
        binding.messagesList.layoutManager = LinearLayoutManager(this).apply { stackFromEnd = true }
        binding.messagesList.adapter = messageAdapter
        viewModel.getMessages().observe(this) { messageAdapter.submitList(ArrayList(it)) }
        viewModel.loadMessages(PAGE_SIZE, true)

        presenter.onMediaAttached(storage, thread.id, thread.name)
        readSharedContent(presenter, savedInstanceState != null)
        // An audio or video call chosen on New chat or a details screen starts in this chat's thread.
        if (savedInstanceState == null && intent.hasExtra("extra.conversation.video.call")) startService(
            Intent(this, JanusCallService::class.java).setAction("action.call_initiate").putExtra("extra.thread.id", thread.id)
                .putExtra("extra.has.video", intent.getBooleanExtra("extra.conversation.video.call", false)))
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(progressReceiver, UploadProgressFilterProvider())
    }

    /**
     * A forwarded message, or what another app shared, goes out through the input. A recreated
     * screen sends the forward and the texts no second time; shared files and links go back into
     * the input, where they wait for the user to send them.
     */
    private fun readSharedContent(presenter: MessageInputProcessor, recreated: Boolean) {
        if (!recreated) intent.getStringExtra(ForwardMessageActivity.EXTRA_FORWARDED_CONVERSATION)?.let { json ->
            val message = ContentGsonProvider.getParser().fromJson(json, Message::class.java)
            // A text has no content list: it goes out as one message.
            lifecycleScope.launch {
                if (message.contentJsonList != null) presenter.forwardMessageContent(message)
                else createAppSession(MessageFactory.createMessage(presenter.senderId, presenter.conversationId, DispatchState.Pending).apply { copyMessage(message) }, true)
            }
        }
        intent.getStringArrayListExtra("attachmentURI")?.let { presenter.shareUris(it) }
        intent.getStringArrayListExtra("linkToShare")?.let { presenter.shareLinks(it) }
        if (!recreated) intent.getStringArrayListExtra("textToShare")?.let { presenter.shareTexts(it) }
    }

    override fun onPause() {
        chatPresenter?.onMediaSelected(storage, viewModel.conversationThread.id, viewModel.conversationThread.name)
        super.onPause()
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(progressReceiver)
        super.onDestroy()
    }

    /**
     * The chat's wallpaper: the thread's own background (its downloaded file once there is one),
     * else the one set in Settings, else the theme's default.
     */
    private fun loadBackground() {
        val thread = viewModel.conversationThread
        val threadUrl = thread.chatThreadBackgroundImageUrl
        val night = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        val source: Any? = when {
            !threadUrl.isNullOrEmpty() ->
                if (viewModel.isBackgroundDownloaded(threadUrl)) thread.chatThreadBackgroundFilePath else threadUrl
            !storage.backgroundImage.isNullOrEmpty() -> storage.backgroundImage
            night -> R.drawable.dark_mode_default_background_image
            else -> R.drawable.light_mode_default_background_image
        }
        Glide.with(this).load(source).diskCacheStrategy(DiskCacheStrategy.ALL).into(binding.chatImageView)
    }

    /** The title opens the chat's details: the group's, or the other person's. */
    private fun openThreadDetails() {
        val thread = viewModel.conversationThread
        val screen = if (thread.groupId.isEmpty()) One2OneThreadDetailsActivity::class.java else GroupThreadDetailsActivity::class.java
        startActivity(Intent(this, screen).putExtra("extra.conversation.thread", thread))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.messages_screen_menu, menu)
        // The chat menu's translation entries: start or stop translating this chat, and its language.
        ChatMenu.buildMenuItems(this, viewModel.hasGroup(), false, viewModel.getFlags().muted, translating())
            .filter { it.id in listOf(ChatMenu.MENU_START_TRANSLATION, ChatMenu.MENU_STOP_TRANSLATION, ChatMenu.MENU_SET_TRANSLATION_LANGUAGE) }
            .forEach { menu.add(Menu.NONE, it.id, it.weight, it.name) }
        return true
    }

    /** The engine translates the incoming messages of a chat marked so in the settings. */
    private fun translating() = storage.isBackupDue(viewModel.conversationThread.id)

    private fun setTranslation(on: Boolean) {
        storage.scheduleBackup(on, viewModel.conversationThread.id)
        viewModel.updateLanguage(on, storage.translationLanguage)
        lifecycleScope.launch(Dispatchers.IO) { viewModel.TranslationToggleSuspend(on, Locale(storage.translationLanguage).displayLanguage) }
        invalidateOptionsMenu()
    }

    /** The list of languages to translate into; [chosen] runs once the picked one is stored. */
    private fun chooseTranslationLanguage(chosen: () -> Unit) {
        val languages = Locale.getISOLanguages().map { TranslationLanguageListAdapter.LanguageDetails(it, Locale(it).displayLanguage) }
        val list = RecyclerView(this).apply { layoutManager = LinearLayoutManager(this@MessagesActivity) }
        val dialog = AlertDialog.Builder(this).setTitle(R.string.set_translation_language).setView(list).show()
        list.adapter = TranslationLanguageListAdapter(this, ArrayList(languages.sortedBy { it.languageName }), storage.translationLanguage) {
            storage.setBackupSessionId(it)
            viewModel.updateLanguage(translating(), it)
            dialog.dismiss()
            chosen()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_search_in_chat -> startActivity(
                Intent(this, ChatSearchActivity::class.java)
                    .putExtra("extra.conversation.thread", viewModel.conversationThread)
            )
            R.id.action_threads -> startActivity(
                Intent(this, MessageThreadListActivity::class.java)
                    .putExtra("extra.root.thread", viewModel.conversationThread)
            )
            ChatMenu.MENU_START_TRANSLATION, ChatMenu.MENU_STOP_TRANSLATION -> setTranslation(item.itemId == ChatMenu.MENU_START_TRANSLATION)
            ChatMenu.MENU_SET_TRANSLATION_LANGUAGE -> chooseTranslationLanguage { }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /** The peer's presence, shown under the title. */
    fun updateLastSeenStatus(statusData: MessageStatusData) {
        binding.appScreensToolbarWithAvatar.subtitle.text =
            if (statusData.status.isOnline) getString(R.string.online)
            else getString(R.string.last_seen_with_time, java.text.DateFormat.getDateTimeInstance()
                .format(java.util.Date(statusData.status.lastSeen)))
    }

    // AppLauncher: what the input asks of the screen.

    override fun isAppAvailable(): Boolean =
        ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO) ==
            android.content.pm.PackageManager.PERMISSION_GRANTED

    override fun requestRecording() {
        ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.RECORD_AUDIO), RECORD_AUDIO_REQUEST)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == RECORD_AUDIO_REQUEST) chatPresenter?.onPermissionsResult(arrayOf(*permissions), grantResults)
    }

    /** Stores the message in this thread; the messaging service sends what is pending. */
    override fun createAppSession(message: Message, didCreate: Boolean): CancellableTask {
        val oldMessageId = if (didCreate) "" else message.messageId
        // The upload queue sends the attachments of stored messages.
        ServiceLauncher.launch(this, Intent(this, FileManagerService::class.java), ServiceLauncher.ServiceType.FileManagerService)
        return JobCanceller(viewModel.replaceMessage(message, oldMessageId, this))
    }

    override fun onAppMessageBound(message: Message) {}

    override fun onAppMessageSent(message: Message) {
        createAppSession(message, false)
    }

    /** The attachment button: the dock of the registry's apps, in its popup. */
    override fun onAppMessageFailed(message: Message) {
        val panel = attachmentPanel ?: AttachmentPanel(this, binding.root, binding.messageInput.inputEditText,
            binding.messageInput, binding.attachmentDialogContainer, binding.messageInput.attachmentButton, this)
        attachmentPanel = panel
        panel.showAttachmentMenu((application as MyApp).getAppRegistry().getAllApps(this), message, false,
            binding.defaultUI, false, binding.messageInput.height)
    }

    override fun onAppOpened() {}

    /** The send button. */
    override fun onAppClosed() {
        chatPresenter?.processInput()
    }

    override fun onAppRefreshed() {
        if (messageAdapter.itemCount > 0) binding.messagesList.scrollToPosition(messageAdapter.itemCount - 1)
    }

    override fun hasAppIntent(): Boolean = true

    override fun clearAppState() {}

    override fun onQuoteUpdated() {
        binding.messageInput.inputEditText.requestFocus()
    }

    override fun startActivityForResult(intent: Intent, appBlockProvider: AppBlockProvider, appIntentData: AppIntentData?) {
        appIntentUris = (appIntentData as? AppIntentData.AppIntentDataUriList)?.uriList.orEmpty()
        startActivityForResult(intent, APP_INTENT_REQUEST)
    }

    /** What an app's picker returns goes to the app that takes those URIs, whose block the input shows. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != APP_INTENT_REQUEST || resultCode != RESULT_OK) return
        val clip = data?.clipData
        val uris = (if (clip != null) (0 until clip.itemCount).map { clip.getItemAt(it).uri } else listOfNotNull(data?.data))
            .ifEmpty { appIntentUris }
        lifecycleScope.launch(Dispatchers.IO) { AttachmentUploadCoroutine(this@MessagesActivity, uris, this).run() }
    }

    // AttachmentPanelListener: the dock's apps.

    override fun onAppIntentLaunched(intent: Intent, app: AppBlockProvider, data: AppIntentData?) =
        startActivityForResult(intent, app, data)

    override fun canAppOpen(int: Int): Boolean = true

    override fun onDialogFragmentShown(dialogFragment: DialogFragment, app: AppBlockProvider) =
        dialogFragment.show(supportFragmentManager, null)

    override fun onGallerySelected() {}
    override fun onFileSelected() {}
    override fun onContactSelected() {}
    override fun onLocationSelected() {}
    override fun onPollSelected() {}
    override fun onMoreSelected() {}
    override fun onAppMoved(int: Int, appBlockProvider: AppBlockProvider) {}
    /** A dock app whose pick is made in its own dialog (the GIF picker) shows its block in the input. */
    override fun onAppTapped(app: AppBlockProvider) {
        chatPresenter?.onBlockInserted(app)
    }
    override fun onAppLongPressed(app: AppBlockProvider) {}

    // MessageListAdapter.AdapterCallback: the list's rows and their menus.

    override fun onListUpdated() {
        val target = scrollToMessageId
        val index = if (target != null) messageAdapter.indexOfMessage(target) else -1
        if (index >= 0) {
            scrollToMessageId = null
            binding.messagesList.scrollToPosition(index)
        } else if (target == null && messageAdapter.itemCount > 0) {
            binding.messagesList.scrollToPosition(messageAdapter.itemCount - 1)
        }
    }

    /** Mark as unread (the row menu): the message is unread again, and the chat closes so that it stays so. */
    override fun onMessageTapped(messageId: String) {
        viewModel.removeObservers()
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                viewModel.getReactionRepository().countStatus(messageId, storage.ownerLinkId, ConversationStatusEnum.ACK_DELIVERED.name)
            }
            finish()
        }
    }

    override fun onMessageBound(message: IMessage) {}

    override fun onMessagePinned(message: IMessage) {}

    override fun onMessageClicked(message: Message) {}

    /** Message info (the row menu of a sent message): who got it and who read it. */
    override fun onMessageReply(messageId: String) {
        MembersBottomSheet.create().apply {
            requireArguments().putString(MembersBottomSheet.ARG_MESSAGE_ID, messageId)
            requireArguments().putInt(MembersBottomSheet.ARG_COUNT_MEMBER, viewModel.conversationThread.userIds.size - 1)
        }.show(supportFragmentManager, null)
    }

    /** Set translation language (the row menu): the message is translated again into the one picked. */
    override fun onMessageForward(messageId: String) = chooseTranslationLanguage { viewModel.sendTranslateIntent(this, messageId) }

    override fun onUserClicked(userId: String) {}

    /** A quote's link: scroll to the quoted message. */
    override fun onMessageEdit(messageId: String) {
        val index = messageAdapter.indexOfMessage(messageId)
        if (index >= 0) binding.messagesList.scrollToPosition(index)
    }

    override fun onEditCancelled() {}

    /** Translate (the row menu). */
    override fun onMessageCopy(messageId: String) {
        viewModel.sendTranslateIntent(this, messageId)
    }

    /** Report a bad translation (the row menu). */
    override fun onMessageDeleted(messageId: String) {
        viewModel.reportTranslation(messageId)
    }

    /** Show the original text (the row menu): the message's translation is dropped. */
    override fun onMessageResend(messageId: String) {
        lifecycleScope.launch(Dispatchers.IO) { viewModel.getThreadRepository().updateContentUrls(messageId, "", "", 0) }
    }

    /** Reply in thread, from the row menu or the reply count. */
    override fun onMessageReacted(message: Message, isReacted: Boolean) {
        viewModel.openThreadForMessage(this, message)
    }

    override fun requestUserApproval(phoneNumber: String, callBack: (Boolean) -> Unit, requireApproval: Boolean) {
        callBack(!requireApproval)
    }
}
