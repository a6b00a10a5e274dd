/*
 * Shows the details screen for one conversation thread: avatar and title, mute and archive
 * switches, a block toggle, the contact number and the peer's online or last-seen status. The
 * thread comes in as an intent extra and is stored in the view model, which every later action
 * reads. Switch and block actions call the view model and observe its LiveData, and a progress
 * dialog is shown until the result arrives. For threads with an empty groupId, onResume asks
 * ConversationService to subscribe to member status and onPause unsubscribes. Updates come back
 * through the bound service's LiveData into updateOnlineStatus.
 */
package com.selmetro.signalmessenger.ui.activities

import app.ui.adapter.MediaListAdapter
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.util.TypedValue
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.call.status.ChatHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.ccp.comm.R
import com.google.android.material.appbar.AppBarLayout
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.service.ConversationService
import com.selmetro.signalmessenger.service.helper.ServiceStarter as ServiceLauncher
import app.conversation.ConversationDetailsViewModel
import app.conversation.ExtendedConversationThread
import app.ui.binding.ConversationDetailsBinding
import app.prefs.DateUtils
import app.backup.DialogHelper
import app.backup.showShortToast
import kotlinx.coroutines.launch
import app.homescreen.ConversationUpdate
import app.homescreen.MessageStatusData
import time.TimeSource
import java.util.Date

class One2OneThreadDetailsActivity : ChatActivity() {

    /**
     * Assigned in initViews. LiveData observers registered earlier in onCreate only receive values
     * once the activity is started, so they see it already set.
     */
    private lateinit var binding: ConversationDetailsBinding
    private var threadHelper: MediaListAdapter? = null
    /**
     * Last status applied by updateOnlineStatus. Its lastSeen is the lower bound for accepting
     * newer statuses, and onlineTicker replays it.
     */
    private var lastMessageStatus: MessageStatusData? = null
    private val viewModel: ConversationDetailsViewModel by lazy {
        ViewModelProvider(this).get(ConversationDetailsViewModel::class.java)
    }
    private val dialogHelper: DialogHelper by lazy { DialogHelper(this) }
    private var lastSeenText = ""
    /**
     * The no-argument Handler uses the looper of the thread that builds the activity, the main
     * thread, so posted runnables may touch views.
     */
    private val handler = Handler()
    /**
     * Re-renders the stored status so the elapsed time is measured again. It is re-posted every
     * second only while the peer counts as online.
     */
    private val onlineTicker = Runnable {
        refreshLastSeen()
    }

    /**
     * Defining ServiceConnection
     */
    private val serviceConnection = object : ServiceConnection {
        // The cast to LocalBinder works only because the service returns that binder type. The
        // observer is tied to this activity's lifecycle, and null values are ignored.
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val binder = service as ConversationService.LocalBinder
            binder.getService().let {
                it.clearStatus()
                it.getStatusLiveData().observe(this@One2OneThreadDetailsActivity, Observer { data ->
                    data?.let {
                        updateOnlineStatus(it)
                    }
                })
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
        }
    }
    /**
     * Posted from onResume with a one-second delay and removed in onPause. It runs
     * adjustAppBarOnLayout, which only calls subscribeStatus.
     */
    private val statusRefresher = Runnable {
        adjustAppBarOnLayout(this)
    }
    /**
     * One shared observer, so every mute request made by toggleMute reports to
     * onMessageStatusChanged.
     */
    private val messageStatusObserver = Observer<ConversationUpdate> { status ->
        onMessageStatusChanged(status)
    }

    companion object {
        const val TAG = "ConversationDetailsActivity"
        const val EXTRA_BLOCKED_USER = "extra.blocked.user"
        const val EXTRA_USER_ID = "extra.user.id"
        const val EXTRA_REMOTE_SINGLE_USERID = "extra.remote_single_userid"
        /**
         * A peer counts as online when the gap between now and their lastSeen is at most 35
         * seconds, in either direction.
         */
        const val ONLINE_THRESHOLD_SECONDS = 35
        /**
         * Serves both as the online ticker period and as the delay before subscribing in onResume.
         */
        const val ONLINE_REFRESH_DELAY_MS = 1000L
    }

    /**
     * Does nothing until a first status has arrived. Passing the stored object back in satisfies
     * the equal-lastSeen check in updateOnlineStatus, so the status is redrawn.
     */
    private fun refreshLastSeen() {
        lastMessageStatus?.let {
            updateOnlineStatus(it)
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.conversationDetailsTop.toolbarCollapse)
        binding.conversationDetailsTop.toolbarCollapse.setNavigationIcon(getDrawable(R.drawable.arrow_back_white_24))
        binding.conversationDetailsTop.toolbarCollapse.setNavigationOnClickListener { view -> handleNavigationClick(this, view) }
    }

    /**
     * A null or empty URL opens nothing. Otherwise the image viewer starts with the parsed URI.
     */
    private fun showProfileImage(imageURL: String?, wc: One2OneThreadDetailsActivity, x: View) {
        imageURL.takeIf { !it.isNullOrEmpty() }?.apply {
            ImageViewerActivity.start(wc, Uri.parse(imageURL), "", "")
        }
    }

    private fun handleNavigationClick(wc: One2OneThreadDetailsActivity, x: View) {
        wc.onBackPressed()
    }

    /**
     * The order matters. The binding must exist before any view access, and loadThreadDetails sets
     * viewModel.thread before the switch syncs read it. Switch states are set before their
     * listeners are attached, so the initial values do not fire toggle requests.
     */
    private fun initViews() {
        binding = ConversationDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        loadThreadDetails()
        setupToolbar()
        bindConversationService()
        syncArchiveSwitch()
        syncBlockSwitch()
        observeUser()
        binding.cvMedia.setOnClickListener { view -> onMediaClicked(this, view) }
        binding.cvBlockUser.setOnClickListener { view -> onBlockClicked(this, view) }
        binding.btnChat.setOnClickListener { view -> onDeleteClicked(this, view) }
        binding.swMuteNotifications.setOnCheckedChangeListener { button, isChecked -> onMuteToggled(this, button, isChecked) }
        binding.switchArchiveThread.setOnCheckedChangeListener { button, isChecked -> onArchiveToggled(this, button, isChecked) }
        // Posted so it runs after layout, when the toolbar's height is known.
        binding.appBarLayout.post { onToolbarLaidOut(this) }
        viewModel.countBlocked()
    }

    private fun onMediaClicked(wc: One2OneThreadDetailsActivity, x: View) {
        wc.openMediaList()
    }

    private fun openMediaList() {
        val intentMediaListActivity = Intent(this@One2OneThreadDetailsActivity, ConversationMediaListActivity::class.java)
        // Same extra key that loadThreadDetails reads, so the receiving screen gets the thread in
        // the same form.
        intentMediaListActivity.putExtra("extra.conversation.thread", viewModel.thread)
        intentMediaListActivity.addFlags(1073741824)
        startActivity(intentMediaListActivity)
    }

    private fun onBlockClicked(wc: One2OneThreadDetailsActivity, x: View) {
        wc.confirmBlockToggle()
    }

    /**
     * The switch has already flipped when this runs. The new state is sent as the request, and
     * then the switch is put back. CompoundButton does not re-notify a listener for a change made
     * inside that listener, so the revert sends no second request.
     */
    private fun onArchiveToggled(wc: One2OneThreadDetailsActivity, x: CompoundButton, state: Boolean) {
        wc.setArchived(wc.binding.switchArchiveThread.isChecked)
        wc.binding.switchArchiveThread.isChecked = !wc.binding.switchArchiveThread.isChecked
    }

    /**
     * The activity finishes first. The coroutine still looks up the owner on the IO scope and
     * starts a conversation only if findOwner returns non-null.
     */
    private fun onDeleteClicked(wc: One2OneThreadDetailsActivity, x: View) {
        wc.finish()
        wc.getIoScope().launch {
            wc.viewModel.findOwner()?.let { wc.viewModel.startConversationWith(it, false, false) }
        }
    }

    /**
     * Picks the prompt from the current block status. Success with data 1 asks to unblock, any
     * other Success asks to block, and null or non-Success uses the generic question. Confirming
     * shows progress and toggles the block, and onUserResource dismisses the progress.
     */
    private fun confirmBlockToggle() {
        val confirmMessage: String
        val r = viewModel.getStatusLiveData().value
        confirmMessage = if (r != null) {
            if (r is Resource.Success) {
                if (r.data == 1)
                    getString(R.string.unblock_confirmation_msg)
                else
                    getString(R.string.block_confirmation_msg)
            } else
                getString(R.string.are_you_sure)
        } else
            getString(R.string.are_you_sure)
        dialogHelper.showWarningWithConfirm(confirmMessage) { refreshUserDetails() }
    }

    /**
     * Same request-then-revert pattern as onArchiveToggled. The result arrives through
     * messageStatusObserver.
     */
    private fun onMuteToggled(wc: One2OneThreadDetailsActivity, x: CompoundButton, state: Boolean) {
        wc.toggleMute()
        wc.binding.swMuteNotifications.isChecked = !wc.binding.swMuteNotifications.isChecked
    }

    private fun Float.dpToPixels(): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, resources.displayMetrics)
    }

    /**
     * Logs the analytics event, shows progress, and observes the view model's result.
     * onMessageStatusChanged dismisses the dialog.
     */
    private fun toggleMute() {
        val firebaseAnalyticsParamValue = getString(R.string.content_action_firebase_analytics_content_type)
        val firebaseAnalyticsEventItemId = getString(R.string.mute_conversation_firebase_analytics_event_item_id)
        ChatHelper.logFirebaseEvent(application as MyApp, "", firebaseAnalyticsParamValue, firebaseAnalyticsEventItemId, "", "select_content")
        dialogHelper.showProgress(getString(R.string.saving_changes))
        viewModel.evaluateConversation(viewModel.thread).observe(this, messageStatusObserver)
    }

    /**
     * Only a result of exactly 1 counts as success. Null or any other value shows a generic error
     * toast and keeps the screen open. On success it shows the hidden or unhidden text, returns to
     * HomeActivity and finishes. The progress dialog is dismissed in both cases.
     */
    private fun setArchived(shouldArchive: Boolean) {
        val firebaseAnalyticsParamValue = getString(R.string.content_action_firebase_analytics_content_type)
        val firebaseAnalyticsEventItemId = getString(R.string.mute_conversation_firebase_analytics_event_item_id)
        ChatHelper.logFirebaseEvent(application as MyApp, "", firebaseAnalyticsParamValue, firebaseAnalyticsEventItemId, "", "select_content")
        dialogHelper.showProgress(getString(R.string.saving_changes))
        val data = viewModel.updateMuteSetting(shouldArchive, viewModel.thread)
        data.observe(this, Observer { result: Int? ->
            if (result == null || result != 1) {
                val errorMessage = getString(R.string.something_went_wrong)
                showShortToast(this@One2OneThreadDetailsActivity, errorMessage)
            } else {
                val message: String
                message = if (shouldArchive) {
                    // The format argument is result, which is always 1 on this branch.
                    getString(R.string.no_chat_hidden, result);
                } else {
                    getString(R.string.no_chat_unhidden, result);
                }
                Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
                navigateHome(); // Return to the home screen
                finish()
            }
            dialogHelper.dismissProgressDialog()
        }
        )
    }

    /**
     * Sets the archive switch from viewModel.isArchived for the current thread.
     */
    private fun syncBlockSwitch() {
        binding.switchArchiveThread.isChecked = viewModel.isArchived(viewModel.thread)
    }

    /**
     * Sets the mute switch: checked when isThreadEditable is true, unchecked otherwise.
     */
    private fun syncArchiveSwitch() {
        if (viewModel.isThreadEditable(viewModel.thread)) {
            binding.swMuteNotifications.isChecked = true
            binding.swMuteNotifications.invalidate()
        } else {
            binding.swMuteNotifications.isChecked = false
            binding.swMuteNotifications.invalidate()
        }
    }

    private fun loadThreadDetails() {
        // Without this extra, nothing here runs and the avatar, title and viewModel.thread are
        // left untouched.
        if (intent.hasExtra("extra.conversation.thread")) {
            val conversationThread = intent.getParcelableExtra<ConversationThread>("extra.conversation.thread")
            // The !! throws if the key is present but maps to null.
            viewModel.thread = conversationThread!!
            viewModel.refreshThread(conversationThread)
            val avatarReqOptions = buildGlideOptions(R.drawable.ic_user_new_p_holder)
            val imageUrl = viewModel.thread.picture
            Glide.with(this).load(imageUrl).apply(avatarReqOptions).into(binding.conversationDetailsTop.coverPhoto)
            binding.conversationDetailsTop.toolbarCollapse.title = conversationThread.name
            // The click handler captures the URL read at load time, not any later value.
            binding.conversationDetailsTop.coverPhoto.setOnClickListener { view -> showProfileImage(imageUrl, this, view) }
        }
    }

    private fun buildGlideOptions(placeholderImage: Int): RequestOptions {
        // The same drawable serves as the placeholder and as the error image.
        // DiskCacheStrategy.ALL caches both the source and the transformed image.
        return RequestOptions().centerCrop().placeholder(placeholderImage).error(placeholderImage).diskCacheStrategy(DiskCacheStrategy.ALL)
    }

    private fun navigateHome() {
        val homeActivity = Intent(this, HomeActivity::class.java)
        // CLEAR_TOP with SINGLE_TOP reuses a HomeActivity already in the task, clears the
        // activities above it and delivers this intent to onNewIntent.
        homeActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        homeActivity.putExtra("extra.load.fragment", 1)
        startActivity(homeActivity)
    }

    private fun bindConversationService() {
        // BIND_AUTO_CREATE starts the service if it is not running. The binding is released in
        // onDestroy.
        bindService(Intent(this, ConversationService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
    }


    private fun observeUser() {
        viewModel.getEvents().observe(this) { thread -> openConversation(this, thread) }
    }

    /**
     * A null event is ignored. The video-call extra is added only for an audio or video call, and
     * it holds false for an audio-only call.
     */
    private fun openConversation(wc: One2OneThreadDetailsActivity, thread: ExtendedConversationThread?) {
        thread?.let {
            val intent = Intent(this, MessagesActivity::class.java)
            intent.putExtra("extra.conversation.thread", it.conversationThread)
            if (it.audioCall || it.videoCall) {
                intent.putExtra("extra.conversation.video.call", it.videoCall)
            }
            startActivity(intent)
        }
    }

    /**
     * Mirrors the stored thread into the switches: mute is on when showNotification is 0, and
     * archive is on when isArchived is 1. A null thread turns both off. Switches already in the
     * right state are not set again.
     */
    private fun observeThread() {
        viewModel.getConversationThreadLive().observe(this) { thread ->
            val switchOn = thread != null && thread.showNotification == 0
            if (binding.swMuteNotifications.isChecked != switchOn) {
                binding.swMuteNotifications.isChecked = switchOn
            }
            val archiveToggle = thread != null && thread.isArchived == 1
            if (binding.switchArchiveThread.isChecked != archiveToggle) {
                binding.switchArchiveThread.isChecked = archiveToggle
            }
        }
    }

    /**
     * Always returns RESULT_OK and then finishes. EXTRA_BLOCKED_USER is added only when the status
     * is a Success, and it is true only when data is 1. The user id may be null.
     */
    override fun onBackPressed() {
        val result = Intent()
        val r = viewModel.getStatusLiveData().value
        if (r is Resource.Success) {
            if (r.data == 1) result.putExtra(EXTRA_BLOCKED_USER, true) else result.putExtra(EXTRA_BLOCKED_USER, false)
        }
        result.putExtra(EXTRA_USER_ID, viewModel.currentUser?.userId)
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    private fun observeBlockStatus() {
        // Registered before initViews, which is safe because delivery waits until the activity
        // starts.
        viewModel.getStatusLiveData().observe(this) { resource: Resource<Int>? -> onUserResource(this, resource) }
    }

    /**
     * A null resource is ignored, and the dialog stays open. The contact row is shown only when
     * currentUser exists, and a null phone number shows as empty text. Success values other than 0
     * or 1 leave the block label unchanged. Every non-null resource dismisses the progress dialog.
     */
    private fun onUserResource(wc: One2OneThreadDetailsActivity, resource: Resource<Int>?) {
        resource?.apply {
            viewModel.currentUser?.let {
                binding.clContact.visibility = View.VISIBLE
                binding.tvContactNumber.text = it.displayPhoneNumber ?: ""
            } ?: run { binding.clContact.visibility = View.GONE }

            if (resource is Resource.Success) {
                if (resource.data == 1)
                    binding.tvBlock.text = getString(R.string.unblock)
                else if (resource.data == 0)
                    binding.tvBlock.text = getString(R.string.block)
            } else if (resource is Resource.Failure) {
                // A Failure whose exception has no message shows a generic error.
                showShortToast(this@One2OneThreadDetailsActivity, resource.exception.message ?: getString(R.string.something_went_wrong))
            }

            dialogHelper.dismissProgressDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The block observer comes before initViews, whose countBlocked call feeds it.
        // observeThread comes after, because it needs the binding.
        observeBlockStatus()
        initViews()
        observeThread()
    }

    override fun onDestroy() {
        // Stops the ticker so it cannot run on a destroyed screen.
        handler.removeCallbacks(onlineTicker)
        // unbindService throws if the service was never bound, and this is caught here so
        // destruction continues.
        try {
            unbindService(serviceConnection)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Cancels any subscribe still pending from onResume. Only threads with an empty groupId
        // were subscribed, so only they unsubscribe.
        handler.removeCallbacks(statusRefresher)
        if (viewModel.thread.groupId.isEmpty()) {
            unsubscribeStatus()
        }
    }

    override fun onResume() {
        super.onResume()
        if (viewModel.thread.groupId.isEmpty()) {
            handler.postDelayed(statusRefresher, One2OneThreadDetailsActivity.ONLINE_REFRESH_DELAY_MS)
        }
    }

    private fun onToolbarLaidOut(wc: One2OneThreadDetailsActivity) {
        // Toolbar height minus 16 pixels becomes the scroll amount passed to setAppBarOffset.
        wc.setAppBarOffset(findViewById<View>(R.id.toolbarCollapse).height - 16)
    }

    /**
     * Feeds a positive dy to the AppBarLayout behavior's onNestedPreScroll. This moves the bar up
     * as if content had scrolled, collapsing the header by that many pixels.
     */
    private fun setAppBarOffset(offsetPx: Int) {
        val params = binding!!.appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior as AppBarLayout.Behavior
        behavior.onNestedPreScroll(binding!!.coordinator, binding!!.appBarLayout, binding!!.conversationDetailsTop.toolbarCollapse, 0, offsetPx, intArrayOf(0, 0), 0)
    }

    private fun refreshUserDetails() {
        dialogHelper.showProgress(getString(R.string.saving_changes))
        viewModel.toggleBlock()
    }

    /**
     * The progress dialog is always dismissed first. muteState 0 is the notifications-disabled
     * path, and 1 is the enabled path, each logged under its own event id. Any other state does
     * nothing more. failCount is total minus affected, so total 3 with affected 2 gives 1 and a
     * generic error toast.
     */
    private fun onMessageStatusChanged(update: ConversationUpdate) {
        dialogHelper.dismissProgressDialog()
        when (update.muteState) {
            0 -> {
                val successText = getString(R.string.notifications_disabled, update.affectedCount, update.totalCount)
                val failCount = update.totalCount - update.affectedCount
                val firebaseAnalyticsParamValue = getString(R.string.content_action_firebase_analytics_content_type)
                val firebaseAnalyticsEventItemId = getString(R.string.mute_conversation_firebase_analytics_event_item_id)
                ChatHelper.logFirebaseEvent(application as MyApp, "", firebaseAnalyticsParamValue, firebaseAnalyticsEventItemId, "", "select_content")
                if (failCount > 0) {
                    val failedToMute = getString(R.string.notifications_failed_to_disable, failCount)
                    val errorMessage = getString(R.string.something_went_wrong)
                    showShortToast(this@One2OneThreadDetailsActivity, errorMessage)
                }
            }
            1 -> {
                val successText = getString(R.string.notifications_enabled, update.affectedCount, update.totalCount)
                val failCount = update.totalCount - update.affectedCount
                val firebaseAnalyticsParamValue = getString(R.string.content_action_firebase_analytics_content_type)
                val firebaseAnalyticsEventItemId = getString(R.string.unmute_conversation_firebase_analytics_event_item_id)
                ChatHelper.logFirebaseEvent(application as MyApp, "", firebaseAnalyticsParamValue, firebaseAnalyticsEventItemId, "", "select_content")
                if (failCount > 0) {
                    val failedToUnmute = getString(R.string.notifications_failed_to_enable, failCount)
                    val errorMessage = getString(R.string.something_went_wrong)
                    showShortToast(this@One2OneThreadDetailsActivity, errorMessage)
                }
            }
        }
    }

    private fun updateOnlineStatus(messageStatusData: MessageStatusData) {
        // Group threads skip status display entirely.
        if (viewModel.thread.groupId.isEmpty()) {
            val oldStatus = lastMessageStatus?.status?.lastSeen ?: 0L

            // Ignore statuses older than the last one applied
            if (oldStatus <= messageStatusData.status.lastSeen) {
                val currentSeconds = TimeSource.currentTimeMillis()
                // Absolute difference, so a lastSeen ahead of the device clock is treated like one
                // behind it. For example, now 100000 and lastSeen 70000 give 30000, and so do now
                // 70000 and lastSeen 100000.
                var statusSeconds = if (currentSeconds > messageStatusData.status.lastSeen) currentSeconds - messageStatusData.status.lastSeen else messageStatusData.status.lastSeen - currentSeconds
                // Cleared before any re-post, so at most one ticker is ever pending.
                handler.removeCallbacks(onlineTicker)

                statusSeconds = ChatHelper.millisToSeconds(statusSeconds)
                // If the converted gap is 30, the peer shows online and the ticker re-checks in a
                // second. If it is 40, a relative last-seen time is shown and no ticker is posted.
                if (statusSeconds <= ONLINE_THRESHOLD_SECONDS) {
                    binding.onlineDot.setImageDrawable(resources.getDrawable(R.drawable.ic_green_dot))
                    binding.tvStatus.setText(getString(R.string.online))
                    lastSeenText = getString(R.string.online)
                    handler.postDelayed(onlineTicker, ONLINE_REFRESH_DELAY_MS)
                } else {
                    val relativeTime = DateUtils.getRelativeDateTime(this, Date(messageStatusData.status.lastSeen), true)
                    binding.onlineDot.setImageDrawable(resources.getDrawable(R.drawable.ic_gray_dot))
                    binding.tvStatus.setText(getString(R.string.last_seen_with_time, relativeTime))
                    lastSeenText = getString(R.string.last_seen_with_time, relativeTime)
                }
                lastMessageStatus = messageStatusData
            }
        }
    }

    private fun subscribeStatus() {
        // Starting conversation service and subscribing to get latest status(online_status, last_seen) of members
        getIoScope().launch {
            val intent = Intent(this@One2OneThreadDetailsActivity, ConversationService::class.java)
            kotlin.runCatching {
                viewModel.getMemberIds().takeIf { !it.isNullOrEmpty() }?.apply {
                    intent.putStringArrayListExtra(EXTRA_REMOTE_SINGLE_USERID, this as java.util.ArrayList<String>)
                    intent.putExtra("message_user_status_action_subscribe", "message_user_status_subscribe")
                    ServiceLauncher.launch(this@One2OneThreadDetailsActivity, intent, ServiceLauncher.ServiceType.ConversationService)
                }
            }
        }
    }

    private fun unsubscribeStatus() {
        // Starting conversation service and unsubscribing from the status(online_status, last_seen) of members
        getIoScope().launch {
            val intent = Intent(this@One2OneThreadDetailsActivity, ConversationService::class.java)
            kotlin.runCatching {
                val memberIds = viewModel.getMemberIds() as java.util.ArrayList<String>?
                intent.putStringArrayListExtra(EXTRA_REMOTE_SINGLE_USERID, memberIds)
                intent.putExtra("message_user_status_action_unsubscribe", "message_user_status_unsubscribe")
                ServiceLauncher.launch(this@One2OneThreadDetailsActivity, intent, ServiceLauncher.ServiceType.ConversationService)
            }
        }
    }

    /**
     * Only forwards to subscribeStatus; it runs when statusRefresher fires.
     */
    private fun adjustAppBarOnLayout(wc: One2OneThreadDetailsActivity) {
        wc.subscribeStatus()
    }

    private fun copyPhoneNumber(context: Context, phone: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        var phoneNum = phone
        phoneNum = "+$phone"
        val clip = ClipData.newPlainText("Copied Text", phoneNum)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(this@One2OneThreadDetailsActivity, "Copied number to clipboard", Toast.LENGTH_SHORT).show()
    }
}
