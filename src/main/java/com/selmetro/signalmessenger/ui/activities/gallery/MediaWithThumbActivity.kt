/*
 * Shows a thread's media attachments in a swipeable full-screen pager, with share, save and
 * open-in-conversation actions per item, video playback control and a Slidr slide gesture.
 * onCreate reads the message, thread and attachment id from the intent and asks MediaViewModel to
 * load media. The mediaList observer copies the result into mediaItems and exoplayerItems, orders
 * it, finds the page of currentMessageId and rebuilds the pager through setupPager. Reaching the
 * first or last page can call updateCurrentMessage, which clears both lists and reloads around the
 * new message, so the observer runs again. Saving goes through the bound FileSavingService, and
 * fileUri and mediaTitle are kept so the permission and folder-picker callbacks can retry the same
 * save.
 */
package com.selmetro.signalmessenger.ui.activities.gallery

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.PopupMenu
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.ui.adapter.GalleryAdapter
import com.ccp.comm.R
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.r0adkll.slidr.Slidr
import com.r0adkll.slidr.model.SlidrConfig
import com.r0adkll.slidr.model.SlidrListener
import com.r0adkll.slidr.model.SlidrPosition
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.fileSaving.FileSavingService
import com.selmetro.signalmessenger.models.ExoplayerItem
import com.selmetro.signalmessenger.models.MediaWithThumb
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.ui.activities.ChatActivity
import com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus
import com.selmetro.signalmessenger.ui.framework.models.Message
import app.ui.binding.MediaPreviewBinding
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.backup.DialogHelper
import app.backup.ToastHelper
import app.backup.showShortToast
import app.conversation.MediaViewModel

class MediaWithThumbActivity : ChatActivity(), GalleryAdapter.GalleryListener,
    AudioManager.OnAudioFocusChangeListener {

    companion object {
        val TAG = MediaWithThumbActivity::class.simpleName
        /**
         * Shared by every instance of this activity; onDestroy sets it back to -1.
         */
        var lastActivePosition: Int = -1
    }

    lateinit var binding: MediaPreviewBinding
    var fileUri: Uri? = null
    var mediaTitle: String? = null
    var message: Message? = null
    var conversationThread: ConversationThread? = null
    /**
     * Pager page restored from the saved state; setupPager uses it once and then clears it.
     */
    var savedPosition: Int? = null
    /**
     * Message id the pager is centred on. It picks the starting page in observeMediaList, and
     * updateCurrentMessage replaces it when the user reaches an edge page.
     */
    var currentMessageId: String? = null
    /**
     * Taken from message first, then from conversationThread. When both are null, media is loaded
     * through loadMediaAsync instead of loadMessageMedia.
     */
    var threadId: Long? = null
    /**
     * Last player reported through onPlayerReady; onAudioFocusChange acts on this one player only.
     */
    var exoPlayer: ExoPlayer? = null
    var playerView: PlayerView? = null
    /**
     * Set by onPlayerAttached and hidden on every pager scroll.
     */
    var imageViewHolderToolbar: View? = null
    var blankView: View? = null
    var fromConversationMedia: Boolean = false
    /**
     * Null until serviceConnection connects and again after it disconnects. Every save call uses
     * ?., so a save made while it is null does nothing.
     */
    private var fileSavingService: FileSavingService? = null
    private lateinit var audioManager: AudioManager
    private lateinit var focusRequest: AudioFocusRequest
    lateinit var adapter: GalleryAdapter
    var popupMenu: PopupMenu? = null
    /**
     * One entry per loaded media item, built in observeMediaList with position equal to the item's
     * index in loading order. releaseExoplayers does not clear this list.
     */
    private val exoplayerItems = ArrayList<ExoplayerItem>()
    private val viewModel by lazy { ViewModelProvider(this)[MediaViewModel::class.java] }
    /**
     * Media in pager order, reversed when a message was passed in. The page-change listener reads
     * it to decide whether an edge page should trigger a reload.
     */
    private val mediaItems = ArrayList<MediaWithThumb>()
    private val permissionDialog by lazy {
        DialogHelper(this@MediaWithThumbActivity)
    }
    var handler = Handler()

    /**
     * Hooks fileSavingCallback onto the service as soon as it binds and detaches it on disconnect.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val binder = service as FileSavingService.LocalBinder
            fileSavingService = binder.getService()
            fileSavingService?.callback = fileSavingCallback
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            fileSavingService?.callback = null
            fileSavingService = null
        }
    }

    /**
     * Progress at or above 100 shows a success toast. onFinished routes by platform level: Android
     * 10 and later asks the user to pick a folder through showPermissionRequiredDialog, and older
     * versions request the storage permissions.
     */
    private val fileSavingCallback = object : FileSavingService.ProgressCallback {
        override fun onProgress(progress: Int) {
            if (progress >= 100) {
                showShortToast(this@MediaWithThumbActivity, getString(R.string.file_is_saved_successfully))
            }
        }

        override fun onFinished() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                showPermissionRequiredDialog()
            } else {
                requestStoragePermissions()
            }
        }
    }

    /**
     * Retries the pending save with the stored fileUri and mediaTitle when the result map holds a
     * granted entry. Otherwise it shows a denial toast.
     */
    val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            val areAllGranted = permissions.containsValue(true)
            if (areAllGranted) {
                fileSavingService?.saveFile(fileUri, mediaTitle)
            } else {
                ToastHelper(this).showTextToast(getString(R.string.permission_denied),
                    Toast.LENGTH_SHORT)
            }
        }

    /**
     * Request code 31 ties this picker to the branch in onActivityResult. The persistable flag
     * lets that branch keep access to the chosen folder.
     */
    private fun openDocumentTree() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
        intent.flags = (Intent.FLAG_GRANT_READ_URI_PERMISSION
                or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
        startActivityForResult(intent, 31)
    }

    /**
     * Saves only items whose content is fully downloaded. The path in localUri is exposed through
     * the app's FileProvider authority. The URI and title are kept in fields so a later permission
     * grant or folder choice can repeat the save.
     */
    private fun saveMedia(mediaWithThumb: MediaWithThumb) {
        if (mediaWithThumb.contentAsyncStatus == FileAsyncStatus.Done) {
            fileUri = FileProvider.getUriForFile(this,
                this.applicationContext.packageName + ".provider",
                File(mediaWithThumb.localUri))
            mediaTitle = mediaWithThumb.title
            fileSavingService?.saveFile(fileUri, mediaTitle)

        } else {
            showShortToast(this, getString(R.string.please_wait_until_file_ready))
        }
    }

    /**
     * Each click builds a new popup anchored to the clicked view, and the field keeps it so
     * onPopUpDismissed can close it. Open in chat hands the item to the view model and closes the
     * viewer.
     */
    override fun onMediaClicked(media: MediaWithThumb, view: View) {
        popupMenu = PopupMenu(ContextThemeWrapper(this, R.style.popup_theme), view)
        popupMenu?.menuInflater?.inflate(R.menu.media_menu, popupMenu?.menu)
        popupMenu?.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.share -> shareMedia(media)
                R.id.save -> saveMedia(media)
                R.id.open_in_chat -> {
                    viewModel.openInConversation(this, media)
                    finish()
                }
            }
            true
        }
        popupMenu?.show()
    }

    override fun onMediaBound(media: MediaWithThumb, position: Int) {

    }

    override fun onPlayerAttached(imageViewHolderToolbar: View?, blankView: View?) {
        this.imageViewHolderToolbar = imageViewHolderToolbar
        this.blankView = blankView
    }

    /**
     * Only the first and last pages can trigger a reload. Items with a smaller id than the current
     * message form the upper side, and larger ids the lower side. Which side must be non-empty
     * depends on whether the list was reversed, which happens when message is set. Example with
     * message null and five items: landing on page 4 with upper items present calls
     * updateCurrentMessage with page 4's message id, and media is reloaded centred there.
     */
    private fun setupViewPagerListener() {
        binding.mediaSwipePager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (position == 0 || position == mediaItems.size - 1) {
                    val currentIndex = mediaItems.indexOfFirst { it.messageId == currentMessageId }
                    // No item matches the current message id, so there is no reference id to split
                    // on.
                    if (currentIndex == -1) return
                    val upperMediaItems = mediaItems.filter { it.id < mediaItems[currentIndex].id }
                    val lowerMediaItems = mediaItems.filter { it.id > mediaItems[currentIndex].id }
                    if (message != null) {
                        if (position == 0) {
                            if (upperMediaItems.isNotEmpty()) {
                                updateCurrentMessage(mediaItems[position].messageId)
                            }
                        } else if (position == (mediaItems.size - 1)) {
                            if (lowerMediaItems.isNotEmpty()) {
                                updateCurrentMessage(mediaItems[position].messageId)
                            }
                        }
                    } else {
                        if (position == 0) {
                            if (lowerMediaItems.isNotEmpty()) {
                                updateCurrentMessage(mediaItems[position].messageId)
                            }
                        } else if (position == (mediaItems.size - 1)) {
                            if (upperMediaItems.isNotEmpty()) {
                                updateCurrentMessage(mediaItems[position].messageId)
                            }
                        }
                    }

                }
            }

            // Any scroll movement hides the toolbar holder and brings the system bars back through
            // onPlaybackToggled(false).
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
                imageViewHolderToolbar?.visibility = View.GONE
                onPlaybackToggled(false)
            }
        })
    }

    /**
     * true means the playback UI is showing, so the navigation bars are hidden; false shows them
     * again.
     */
    override fun onPlaybackToggled(willShow: Boolean) {
        if (willShow) {
            hideSystemBars()
        } else {
            showSystemBars()
        }
    }

    /**
     * Replaces the adapter every time media arrives, so the pager is rebuilt rather than updated
     * in place.
     */
    private fun setupPager(
        media: List<MediaWithThumb>,
        exoplayerItems: List<ExoplayerItem>,
        position: Int,
    ) {
        adapter = GalleryAdapter(this, media, exoplayerItems, this)
        binding.mediaSwipePager.adapter = adapter
        // A restored position wins over the computed one. savedPosition is cleared once used, so
        // reloads from updateCurrentMessage use the computed position.
        val givenPosition = savedPosition ?: position
        savedPosition = null
        binding.mediaSwipePager.setCurrentItem(givenPosition, false)
    }

    /**
     * Used when no thread id is known. Conversations for the current message id (an empty string
     * when it is null) are loaded on the IO dispatcher and passed to collectMedia.
     */
    private fun loadMediaAsync() {
        lifecycleScope.launch(Dispatchers.IO) {
            val conversations = viewModel.loadConversations(currentMessageId ?: "")
            viewModel.collectMedia(conversations)
        }
    }

    /**
     * The chooser is started with a read grant on the FileProvider URI, and then the viewer
     * closes. Any throwable, including a path that getUriForFile cannot map, ends in a generic
     * error toast, and the viewer stays open.
     */
    fun shareMedia(media: MediaWithThumb) {
        var destinationUri: Uri? = null
        try {
            destinationUri = FileProvider.getUriForFile(this,
                this.applicationContext.packageName + ".provider",
                File(media.localUri))

            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "*/*"
                putExtra(Intent.EXTRA_STREAM, destinationUri)
                putExtra(Intent.EXTRA_SUBJECT, media.title)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(Intent.createChooser(sendIntent, getString(R.string.open_with)))
            finish()
        } catch (e: Throwable) {
            showShortToast(this, getString(R.string.something_went_wrong))
        }
    }

    private fun loadMessageMedia(
        threadId: Long,
        currentAttachmentMessageId: String,
        fromConversationMedia: Boolean,
    ) {
        viewModel.loadMedia(threadId, currentAttachmentMessageId, fromConversationMedia)
    }

    /**
     * Only the positive button acts. It opens the folder picker, and the picker's result continues
     * the save in onActivityResult.
     */
    private fun showPermissionRequiredDialog() {
        permissionDialog.showAlertDialog(getString(R.string.permission_required_desc),
            object : DialogHelper.ThreeChoiceListener {
                override fun onPositive() {
                    openDocumentTree()
                }

                override fun onNegative() {
                    //do nothing
                }

                override fun onNeutral() {
                }
            },
            getString(R.string.permission_required_title),
            getString(R.string.permission_required_pos_button),
            getString(R.string.permission_required_neg_button))
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        WindowCompat.setDecorFitsSystemWindows(window, true)
        showSystemBars()

        binding = MediaPreviewBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        bindFileService()

        // Initialize adapter
        adapter = GalleryAdapter(this, emptyList(), emptyList(), this)

        // Observe data from ViewModel
        observeThreadIntent()
        observeMediaList()

        setupViewPagerListener()

        // Either a message or a conversation thread may arrive. A message is preferred for the
        // thread id and makes observeMediaList reverse the list order.
        intent.getParcelableExtra<Message>("messageObject")
            ?.let { this@MediaWithThumbActivity.message = it }
        intent.getParcelableExtra<ConversationThread>("conversationObject")
            ?.let { this@MediaWithThumbActivity.conversationThread = it }
        intent?.let {
            this.fromConversationMedia = it.getBooleanExtra("fromConversationMedia", false)
        }
        // The attachment id extra wins; without it, the passed message's own id is used.
        this@MediaWithThumbActivity.currentMessageId = if (intent.getStringExtra("currentAttachmentMessageId") != null) {
            intent.getStringExtra("currentAttachmentMessageId")
        } else {
            this@MediaWithThumbActivity.message?.messageId
        }
        threadId =
            if (this@MediaWithThumbActivity.message != null) this@MediaWithThumbActivity.message?.threadId else this@MediaWithThumbActivity.conversationThread?.id
        // With a thread id, the view model loads by thread. Otherwise loadMediaAsync looks the
        // conversation up from the message id.
        if (threadId != null) {
            loadMessageMedia(threadId!!,
                this@MediaWithThumbActivity.currentMessageId ?: "",
                fromConversationMedia)
        } else {
            loadMediaAsync()
        }

        // The slide gesture is anchored at the top, with a fully transparent scrim. Any slide
        // state change pauses the current page's video and hides the navigation bars.
        val config = SlidrConfig.Builder()
            .position(SlidrPosition.TOP)
            .sensitivity(1f)
            .scrimColor(Color.TRANSPARENT)
            .scrimStartAlpha(0f)
            .scrimEndAlpha(0f)
            .velocityThreshold(2400f)
            .distanceThreshold(0.25f)
            .listener(object : SlidrListener {
                override fun onSlideStateChanged(state: Int) {
                    updatePlayback(false, "SlidrConfig")
                    hideSystemBars()
                }

                override fun onSlideChange(percent: Float) {

                }

                override fun onSlideOpened() {

                }

                override fun onSlideClosed(): Boolean {
                    return false
                }
            })
            .build()
        val slidrInterface = Slidr.attach(this, config)
        // Locks the slide gesture when a finger goes down on the current page and unlocks it on
        // every other event. Returning false lets the page still handle the touch. The listener is
        // attached once, to the pager child at the index current during onCreate.
        binding.mediaSwipePager.getChildAt(binding.mediaSwipePager.currentItem)
            .setOnTouchListener { v, event ->
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    slidrInterface.lock()
                } else {
                    slidrInterface.unlock()
                }
                false
            }
    }


    override fun onDestroy() {
        // The service is unbound before the base class tears down. unbindFileService swallows the
        // error if no binding exists.
        unbindFileService()
        super.onDestroy()
        releaseExoplayers()
        binding.mediaSwipePager.adapter = null
        lastActivePosition = -1
    }

    /**
     * Leaving the screen pauses the video on the current page.
     */
    override fun onPause() {
        super.onPause()
        updatePlayback(false, "onPause")
    }

    override fun onPopUpDismissed(view: View) {
        popupMenu?.dismiss()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Read by setupPager when the next media list arrives, taking priority over the page
        // computed from currentMessageId.
        savedPosition = savedInstanceState.getInt("position")
    }

    override fun onResume() {
        super.onResume()
        updatePlayback(true, "onResume")
        showSystemBars()

    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored under the same "position" key that onRestoreInstanceState reads.
        outState.putInt("position", binding.mediaSwipePager.currentItem)
        super.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the folder picker's request code 31 is handled. Read and write access to the chosen
        // tree is persisted, the URI is stored as the backup location, and the pending save is
        // retried with the stored fileUri and mediaTitle.
        if (resultCode == Activity.RESULT_OK && requestCode == 31) {
            data?.data?.also { uri ->
                contentResolver.takePersistableUriPermission(uri,
                    (Intent.FLAG_GRANT_READ_URI_PERMISSION
                            or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                )
                storage.setBackupUri(uri)
                fileSavingService?.saveFile(fileUri, mediaTitle)
            }
        }
    }

    /**
     * Items that are not yet downloaded, or are downloaded but missing on disk, cannot be shown
     * here. For them the user is sent to the conversation and the viewer closes.
     */
    override fun onMediaSelected(media: MediaWithThumb, position: Int) {
        if (media.contentAsyncStatus != FileAsyncStatus.Done) {
            this@MediaWithThumbActivity.viewModel.openInConversation(this, media)
            finish()
        } else {
            if (!File(media.localUri).exists()) {
                this@MediaWithThumbActivity.viewModel.openInConversation(this, media)
                finish()
            }
        }
    }

    override fun onPlayerReady(exoPlayer: ExoPlayer, videoView: PlayerView) {
        this.exoPlayer = exoPlayer
        this.playerView = videoView
    }

    private fun hideSystemBars() {
        // Returns silently when the decor view has no insets controller.
        val controller = ViewCompat.getWindowInsetsController(window.decorView) ?: return
        controller.hide(WindowInsetsCompat.Type.navigationBars())
    }

    private fun showSystemBars() {
        val controller = ViewCompat.getWindowInsetsController(window.decorView) ?: return
        controller.show(WindowInsetsCompat.Type.navigationBars())
        // Lets a swipe from the edge reveal bars that hideSystemBars has hidden.
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_BARS_BY_SWIPE
    }

    /**
     * Stops and releases the players but keeps the entries; updateCurrentMessage clears the list
     * afterwards.
     */
    private fun releaseExoplayers() {
        if (exoplayerItems.isNotEmpty()) {
            exoplayerItems.forEach {
                it.exoplayer?.stop()
                it.exoplayer?.release()
            }
        }
    }

    /**
     * Finds the player for the current page. Without a message, the list is in loading order and
     * is searched by the stored position field. With a message, the pager shows the reversed list,
     * so the reversed list's entry at the pager index is used. Only the pause path acts: with
     * isResume false, the player is paused, playWhenReady is cleared and the controller is set to
     * show automatically.
     */
    fun updatePlayback(isResume: Boolean, callFromWhere: String) {
        val reversedExoplayerItems = exoplayerItems.reversed()
        var exoplayer: Player? = null
        if (message == null) {
            val mediaIndex: Int = exoplayerItems.indexOfFirst { it.position == binding.mediaSwipePager.currentItem }
            if (mediaIndex != -1) {
                exoplayer = exoplayerItems[mediaIndex].exoplayer
            }
        } else {
            val mediaIndex: Int = reversedExoplayerItems.mapIndexedNotNull { index, _ ->
                if (index == binding.mediaSwipePager.currentItem
                ) index else null
            }.firstOrNull() ?: -1
            if (mediaIndex != -1) {
                exoplayer = reversedExoplayerItems[mediaIndex].exoplayer
            }
        }
        if (!isResume) {
            if (exoplayer?.isPlaying == true || !isResume) {
                playerView?.controllerAutoShow = true
                exoplayer?.pause()
                exoplayer?.playWhenReady = false
            }
        }
    }

    private fun unbindFileService() {
        try {
            // Unbinding when no binding exists throws; the exception is printed and ignored.
            unbindService(serviceConnection)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun bindFileService() {
        val intent = Intent(this, FileSavingService::class.java)
        // Starting the service as well as binding it keeps the service running after this activity
        // unbinds, until it is stopped.
        startService(intent)
        bindService(intent, serviceConnection, BIND_AUTO_CREATE)
    }

    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            // Regaining focus restores the volume and resumes playback through playWhenReady.
            AudioManager.AUDIOFOCUS_GAIN -> {
                exoPlayer?.setVolume(1f)
                exoPlayer?.playWhenReady = true
            }
            AudioManager.AUDIOFOCUS_LOSS -> exoPlayer?.pause()
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> exoPlayer?.pause()
            // A ducking loss lowers the volume to 0.2 instead of pausing.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> exoPlayer?.setVolume(0.2f)

        }
    }

    fun updateCurrentMessage(messageId: String) {
        this@MediaWithThumbActivity.currentMessageId = messageId
        // Players are released before the list is cleared, or their references would be dropped
        // unreleased. Both lists are emptied so the next mediaList emission rebuilds them rather
        // than appending.
        releaseExoplayers()
        mediaItems.clear()
        exoplayerItems.clear()
        if (threadId != null) {
            loadMessageMedia(threadId!!, messageId, fromConversationMedia)
        } else {
            loadMediaAsync()
        }
    }

    /**
     * Requests transient focus for movie audio, with this activity as the listener. On Android 8
     * and later, the request object is stored in focusRequest, which abandonAudioFocus needs.
     * Delayed gain is accepted; a delayed result is not GRANTED, so this returns false.
     */
    fun requestAudioFocus(): Boolean {
        val result: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val audioAttributes: AudioAttributes =
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build()
            focusRequest =
                AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setAudioAttributes(audioAttributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(this)
                    .build()
            result = audioManager.requestAudioFocus(focusRequest)
        } else {
            result =
                audioManager.requestAudioFocus(
                    this,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
                )
        }
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    /**
     * On Android 8 and later, requestAudioFocus must have run first, because focusRequest is
     * lateinit.
     */
    fun abandonAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(focusRequest)
        } else {
            audioManager.abandonAudioFocus(this)
        }
    }

    private fun requestStoragePermissions() {
        // The result arrives in permissionLauncher, which retries the pending save.
        permissionLauncher.launch(arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
        ))
    }

    private fun observeThreadIntent() {
        // A successful result carries an Intent, which is started; any other result shows a toast.
        viewModel.intentResult.observe(this) {
            when (it) {
                is Resource.Success -> {
                    startActivity(it.data)
                }

                else -> {
                    showShortToast(this, "Corresponding thread was not found!")
                }
            }
        }
    }

    private fun observeMediaList() {
        // Empty emissions are ignored, so the current pager stays as it is. Each item gets an
        // ExoplayerItem whose position is its loading index. With a message, both lists are
        // reversed and the starting page is searched in reversed order: for items a, b, c with b
        // current, the pager shows c, b, a and starts at page 1. Position stays -1 when no item
        // matches.
        viewModel.mediaList.observe(this) namedObserver@{
            it?.toMutableList()?.apply {

                if (this.isEmpty()) {
                    return@namedObserver
                }
                // This local list shadows the field; the field is filled only after the list is
                // ordered.
                val mediaItems = ArrayList<MediaWithThumb>()
                var position = -1
                for (i in this.indices) {
                    mediaItems.add(this[i])
                    exoplayerItems.add(ExoplayerItem(position = i))
                }
                if (this@MediaWithThumbActivity.message != null) {
                    val reversedMediaList = mediaItems.reversed()
                    for (i in reversedMediaList.indices) {
                        if (reversedMediaList[i].messageId == this@MediaWithThumbActivity.currentMessageId
                        ) {
                            position = i
                            break
                        }
                    }
                    val reversedEPI = exoplayerItems.reversed()
                    this@MediaWithThumbActivity.mediaItems.addAll(reversedMediaList)
                    setupPager(reversedMediaList, reversedEPI, position)
                } else {
                    for (i in mediaItems.indices) {
                        if (mediaItems[i].messageId == currentMessageId) {
                            position = i
                            break
                        }
                    }
                    this@MediaWithThumbActivity.mediaItems.addAll(mediaItems)
                    setupPager(mediaItems, exoplayerItems, position)
                }
            }
        }
    }

}
