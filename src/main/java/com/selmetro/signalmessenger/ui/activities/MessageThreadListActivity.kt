/*
 * Shows the message threads that belong to one root conversation thread, passed in the intent, and
 * draws a call banner above them while a call service reports an active call. The thread list, the
 * background image URL and the results of pin and mute requests all come from
 * MessageThreadViewModel as LiveData, and the activity's observers turn them into adapter updates,
 * toasts and analytics events. onCreate must read the root thread before the view model is first
 * touched, because the view model factory captures it at that moment. The call service is bound in
 * onStart and unbound in onStop, and its call-data LiveData drives the banner and its chronometer.
 * The top system-bar inset is kept in viewModel.selectedIndex so it can move between the toolbar
 * and the banner.
 */
package com.selmetro.signalmessenger.ui.activities

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.os.Bundle
import android.os.IBinder
import android.os.SystemClock
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.appcompat.view.ActionMode
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Observer
import app.backup.DialogHelper
import app.backup.DataHelper.createGlideUrl
import app.backup.DataHelper.glideOptions
import app.backup.showShortToast
import app.call.session.CallSession
import app.call.session.CallState
import app.call.status.ChatHelper
import app.calls2.ConversationThreadRepository
import app.conversation.ChatSearchViewModelFactory
import app.conversation.MessageThreadViewModel
import app.homescreen.ConversationUpdate
import app.homescreen.HomeScreenThread
import app.homescreen.ThreadCounts
import time.TimeSource
import app.ui.adapter.MessageThreadListAdapter
import app.ui.binding.MessageThreadListBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ccp.comm.R
import com.google.firebase.analytics.FirebaseAnalytics
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.callV2.janus.JanusCallService
import com.selmetro.signalmessenger.database.entities.ConversationThread
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

class MessageThreadListActivity : ChatActivity(), MessageThreadListAdapter.Listener {
    lateinit var binding: MessageThreadListBinding
    private lateinit var messageThreadListAdapter: MessageThreadListAdapter
    /**
     * Read from the "extra.root.thread" extra and stays null when the extra is missing; in that
     * case the avatar is not loaded and thread clicks do nothing.
     */
    private var rootThread: ConversationThread? = null
    /**
     * Non-null only after onServiceConnected; the banner click and stopForegroundIfIdle do nothing
     * while it is null.
     */
    private var janusCallService: JanusCallService? = null
    /**
     * Guarded by the activity's monitor so that only the first CONNECTED or ACCEPTED emission sets
     * the chronometer base.
     */
    private var callTimerStarted = false
    private var actionMode: ActionMode? = null
    private var muteMenuItem: MenuItem? = null
    private var pinMenuItem: MenuItem? = null

    val databaseRepository by lazy {
        ConversationThreadRepository(
            db = (application as MyApp).database
        )
    }

    // ViewModel instance
    private val viewModel: MessageThreadViewModel by viewModels {
        // The factory runs only when no stored ViewModel exists for this activity, and it reads
        // rootThread at that moment, so readRootThreadFromIntent has to run before the first
        // access in setupRecyclerView.
        ChatSearchViewModelFactory(application, rootThread)
    }

    /**
     * Shared by the pin and mute flows: shown before each request and dismissed in the matching
     * result observer.
     */
    private val loadingDialog: DialogHelper by lazy {
        DialogHelper(this)
    }

    private val callServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val binder = service as JanusCallService.LocalBinder
            janusCallService = binder.getService()
            // The activity is the lifecycle owner, so emissions reach callStateObserver only while
            // the activity is started.
            janusCallService?.getCallData()?.observe(this@MessageThreadListActivity, callStateObserver)
            // Runs as soon as the binding is made, so a service that has no current call drops its
            // foreground state.
            stopForegroundIfIdle()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Clearing the reference turns the banner click and stopForegroundIfIdle into no-ops
            // until the next connection.
            janusCallService = null
        }
    }

    // Observer for pin/unpin result
    private val pinResultObserver = Observer<ThreadCounts> { result ->
        loadingDialog.dismissProgressDialog()
        // 1: pinned, 0: unpinned
        if (result.type == 1) {
            // For pins, any count other than 1 uses the plural string. For example, type 1 with
            // count 3 formats num_thread_pin_message with 3, and a count of 0 also takes this
            // branch.
            if (result.count == 1) {
                val successMessage = getString(R.string.thread_pin_message)
                showShortToast(this, successMessage)
            } else {
                val successMessage = getString(R.string.num_thread_pin_message, result.count)
                showShortToast(this, successMessage)
            }
            // Logged for every pin result, whatever the count.
            ChatHelper.logFirebaseEvent(
                application as MyApp,
                "",
                getString(R.string.content_action_firebase_analytics_content_type),
                getString(R.string.pin_firebase_analytics_event_item_id),
                "",
                FirebaseAnalytics.Event.SELECT_CONTENT
            )
        } else if (result.type == 0) {
            // For unpins, a count of 0 or less shows no toast, but the unpin event is still logged
            // below.
            if (result.count == 1) {
                val successMessage = getString(R.string.thread_unpin_message)
                showShortToast(this, successMessage)
            } else if (result.count > 1) {
                val successMessage = getString(
                    R.string.num_thread_unpin_message, result.count
                )
                showShortToast(this, successMessage)
            }
            ChatHelper.logFirebaseEvent(
                application as MyApp,
                "",
                getString(R.string.content_action_firebase_analytics_content_type),
                getString(R.string.unpin_firebase_analytics_event_item_id),
                "",
                FirebaseAnalytics.Event.SELECT_CONTENT
            )
        }
        // Rebinds every row so the pin state of each thread is redrawn. This also runs for result
        // types other than 0 and 1.
        messageThreadListAdapter.notifyDataSetChanged()
    }

    // Observer for mute/unmute result
    private val muteResultObserver = Observer<ConversationUpdate> { result ->
        loadingDialog.dismissProgressDialog()
        val successCount = result.affectedCount
        val totalRequest = result.totalCount
        // For example, totalCount 5 and affectedCount 3 give failedCount 2, so the first toast is
        // formatted with 3 and 5 and the failure toast with 2.
        val failedCount = totalRequest - successCount
        result.toString()
        // 0: muted, 1: unmuted
        when (result.muteState) {
            // Mute state 0 means muted. Any value other than 0 or 1 shows no toast and logs
            // nothing, but the adapter is still refreshed.
            0 -> {
                showShortToast(this, getString(R.string.notifications_disabled, successCount, totalRequest))
                ChatHelper.logFirebaseEvent(
                    application as MyApp,
                    "",
                    getString(R.string.content_action_firebase_analytics_content_type),
                    getString(R.string.mute_conversation_firebase_analytics_event_item_id),
                    "",
                    FirebaseAnalytics.Event.SELECT_CONTENT
                )
                // The failure toast appears only when some requested threads were not changed.
                if (failedCount > 0) {
                    showShortToast(this, getString(R.string.notifications_failed_to_disable, failedCount))
                }
            }

            1 -> {
                showShortToast(this, getString(R.string.notifications_enabled, successCount, totalRequest))
                ChatHelper.logFirebaseEvent(
                    application as MyApp,
                    "",
                    getString(R.string.content_action_firebase_analytics_content_type),
                    getString(R.string.unmute_conversation_firebase_analytics_event_item_id),
                    "",
                    FirebaseAnalytics.Event.SELECT_CONTENT
                )
                if (failedCount > 0) {
                    showShortToast(this, getString(R.string.notifications_failed_to_enable, failedCount))
                }
            }
        }
        messageThreadListAdapter.notifyDataSetChanged()
    }

    companion object {
        const val TAG = "ThreadListActivity"
    }

    /**
     * The chronometer shows elapsedRealtime minus base, so the base is set back by the call's age.
     * For example, a call that started 90000 ms ago by TimeSource gives base = elapsedRealtime -
     * 90000, and the chronometer shows 01:30. callStartTime must be on TimeSource's clock, in
     * milliseconds.
     */
    fun startCallTimer(callStartTime: Long) {
        synchronized(this) {
            // Later emissions for the same call leave the running chronometer alone; only
            // stopCallTimer rearms it.
            if (!callTimerStarted) {
                callTimerStarted = true
                binding.callOngoingLayout.chronometer.stop()
                binding.callOngoingLayout.chronometer.base =
                    SystemClock.elapsedRealtime() - (TimeSource.now() - callStartTime)
                binding.callOngoingLayout.chronometer.start()
            }
        }
    }

    /**
     * Clears the flag so the next call's start time sets a fresh base.
     */
    fun stopCallTimer() {
        synchronized(this) {
            if (callTimerStarted) {
                binding.callOngoingLayout.chronometer.stop()
                callTimerStarted = false
            }
        }
    }

    private val callStateObserver = Observer<CallSession?> { callSession ->
        synchronized(this@MessageThreadListActivity) {
            // The whole update holds the activity's monitor, the same lock taken by startCallTimer
            // and stopCallTimer. JVM monitors are reentrant, so those nested calls do not block.
            if (callSession != null) {
                if (callSession.callDirection == CallState.DISCONNECTED) {
                    binding.callOngoingLayout.callOngoingLayout.visibility = View.GONE
                    val params = binding.toolbarContainer.layoutParams as ViewGroup.MarginLayoutParams
                    // When the banner is hidden, the toolbar gets back the top inset that
                    // setupWindowInsets stored in selectedIndex.
                    params.topMargin = viewModel.selectedIndex
                    binding.toolbarContainer.layoutParams = params
                    stopCallTimer()
                } else {
                    // While a call is shown, the banner takes the top inset and the toolbar's top
                    // margin drops to 0, so the banner sits directly under the status bar.
                    binding.callOngoingLayout.callOngoingLayout.visibility = View.VISIBLE
                    val params = binding.toolbarContainer.layoutParams as ViewGroup.MarginLayoutParams
                    params.topMargin = 0
                    binding.toolbarContainer.layoutParams = params

                    val t = binding.callOngoingLayout.callOngoingLayout.layoutParams as ViewGroup.MarginLayoutParams
                    t.topMargin = viewModel.selectedIndex
                    binding.callOngoingLayout.callOngoingLayout.layoutParams = t

                    // The timer runs only when a start time is known (nonzero) and the state is
                    // ACCEPTED or CONNECTED; in any other non-disconnected state the chronometer
                    // is hidden.
                    if (callSession.callStartTime != 0L && (callSession.callDirection == CallState.ACCEPTED || callSession.callDirection == CallState.CONNECTED)) {
                        binding.callOngoingLayout.chronometer.visibility = View.VISIBLE
                        startCallTimer(callSession.callStartTime)
                    } else {
                        binding.callOngoingLayout.chronometer.visibility = View.GONE
                    }
                }
            } else {
                binding.callOngoingLayout.callOngoingLayout.visibility = View.GONE
                val params = binding.toolbarContainer.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = viewModel.selectedIndex
                binding.toolbarContainer.layoutParams = params
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Drawing edge to edge is why setupWindowInsets has to add the bar insets back as margins.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = MessageThreadListBinding.inflate(layoutInflater)
        setContentView(binding.rootView)

        // Must come before the first viewModel access, which happens in setupRecyclerView.
        readRootThreadFromIntent()
        // Initialises the lateinit adapter that the observers registered below use in their
        // callbacks.
        setupRecyclerView()
        setupWindowInsets()
        setupCallBanner()
        viewModel.observeThreads()
        viewModel.refreshSubtitle()
        observeBackgroundUrl()
        observeThreads()
        // Runs last, so the reload's results reach observers that are already attached.
        loadThreads()
    }

    /**
     * Runs again after each invalidateOptionsMenu in observeBackgroundUrl, so the filter on the
     * navigation icon follows viewModel.busy.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        if (viewModel.busy) {
            binding.toolbarFrameLayout.toolbar.navigationIcon?.colorFilter =
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(R.color.white, BlendModeCompat.DST)
        } else {
            binding.toolbarFrameLayout.toolbar.navigationIcon?.clearColorFilter()
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onStart() {
        super.onStart()
        // The binding is asynchronous: janusCallService stays null until onServiceConnected.
        bindCallService()
    }

    // Pairs with the bind in onStart, so each start holds one binding.
    override fun onStop() {
        super.onStop()
        unbindService(callServiceConnection)
    }

    override fun onThreadPinClick(position: Int?, thread: HomeScreenThread) {
        pinThread(thread)
    }

    /**
     * Does nothing unless the clicked item has a messageThreadId and a root thread was supplied.
     */
    override fun onThreadClick(position: Int?, clickedThread: HomeScreenThread) {
        val messageThreadId = clickedThread.id
        val rootThreadId = rootThread?.id
        if (clickedThread.messageThreadId != null) {
            if (rootThreadId != null) {
                // Both lookups run in a coroutine tied to the activity's lifecycle, so it is
                // cancelled if the activity is destroyed first.
                lifecycleScope.launch {
                    // This fetches the root thread again by id, and the local value hides the
                    // field. Either lookup may return null, and null is then put into the extra.
                    val rootThread: ConversationThread? = viewModel.threadSettingsRepository.getThreadById(rootThreadId)
                    val messageThread: ConversationThread? = viewModel.threadSettingsRepository.getThreadById(messageThreadId)
                    val intent = Intent(
                        this@MessageThreadListActivity,
                        MessagesActivity::class.java,
                    ).apply {
                        putExtra(
                            "extra.conversation.thread",
                            rootThread,
                        )
                        putExtra(
                            "extra.conversation.message.thread",
                            messageThread,
                        )
                        putExtra(
                            "extra.conversation.thread.count",
                            clickedThread.unseenCountValue,
                        )
                        // Tells MessagesActivity not to open the home screen when the user goes
                        // back.
                        putExtra("extra.open.homescreen.onback", false)
                    }
                    startActivity(intent)
                }
            }
        }
    }

    override fun onThreadMuteClick(position: Int?, thread: HomeScreenThread) {
        muteThread(thread)
    }

    private fun bindCallService() {
        val intent = Intent(this, JanusCallService::class.java)
        // BIND_AUTO_CREATE creates the service if it is not already running.
        bindService(intent, callServiceConnection, BIND_AUTO_CREATE)
    }

    private fun loadThreads() {
        viewModel.reloadThreadData()
    }

    private fun observeThreads() {
        // Every emission updates the title count and replaces the adapter's list.
        viewModel.observeMessages().observe(this) { list ->
            updateThreadCountTitle(list.size)
            messageThreadListAdapter.submitList(list)
            messageThreadListAdapter.notifyDataSetChanged()
        }
    }

    private fun updateThreadCountTitle(threadSize: Int) {
        // Chooses the plural form by threadSize and formats it with the same number; for example,
        // 1 picks the singular form and 4 the plural form with 4.
        val threadCount = resources.getQuantityString(
            R.plurals.thread_title_count,
            threadSize,
            threadSize
        )
        binding.toolbarFrameLayout.titleView.text = threadCount
    }

    private fun readRootThreadFromIntent() {
        // Returns null when the extra is absent.
        rootThread = intent.getParcelableExtra("extra.root.thread")
    }

    private fun applyThemeColorsToViews() {
        val colorBgImage = ContextCompat.getColor(this, R.color.color_bg_image)
        setSystemBarColors()
        binding.messageThreadList.apply {
            setBackgroundColor(colorBgImage)
            // 178 of 255 is about 70 percent opacity; the toolbar below uses 204, which is 80
            // percent.
            background?.alpha = 178
        }
        binding.toolbarContainer.apply {
            setBackgroundColor(colorBgImage)
            background?.alpha = 204
        }
    }

    private fun setupRecyclerView() {
        setupToolbar()
        // The activity passes itself as the adapter's Listener for click, pin and mute callbacks.
        messageThreadListAdapter = MessageThreadListAdapter(this)
        binding.messageThreadList.adapter = messageThreadListAdapter
        // Sets the adapter's initial text style from busy without a refresh, because no list has
        // been submitted yet.
        messageThreadListAdapter.setLightTextWithoutRefresh(viewModel.busy)
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbarFrameLayout.toolbar)
        binding.toolbarFrameLayout.toolbar.navigationIcon =
            ContextCompat.getDrawable(this, R.drawable.arrow_back_white_24)
        binding.toolbarFrameLayout.avatarView.visibility = View.VISIBLE
        // With no root thread, the subtitle is set to null and the avatar is skipped.
        binding.toolbarFrameLayout.subtitleView.text = rootThread?.name
        rootThread?.let {
            loadThreadAvatar(it)
        }

        binding.toolbarFrameLayout.toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    private fun loadThreadAvatar(rootThread: ConversationThread) {
        // A non-empty groupId selects the group placeholder; otherwise the profile placeholder is
        // used.
        val placeholder = if (rootThread.groupId.isNotEmpty()) {
            R.drawable.ic_web_group_avatar
        } else {
            R.drawable.ic_web_profile_avatar
        }
        val requestOptions = glideOptions(placeholder)

        // The avatar request is made only when an access token is stored; without one, this code
        // loads nothing into the avatar view.
        storage.accessToken?.let { sessionKey ->
            val glideUrl = createGlideUrl(rootThread.picture, sessionKey)
            Glide.with(this)
                .load(glideUrl)
                .circleCrop()
                .apply(requestOptions)
                .into(binding.toolbarFrameLayout.avatarView)
        }
    }

    private fun setupCallBanner() {
        binding.callOngoingLayout.callOngoingLayout.setOnClickListener {
            janusCallService?.openCallScreen(this@MessageThreadListActivity)
        }
    }


    private fun setupWindowInsets() {
        // For example, a 63 px status bar sets the toolbar margin to 63 and stores 63 in
        // selectedIndex. If the banner is showing, the 63 moves to the banner and the toolbar
        // margin becomes 0.
        ViewCompat.setOnApplyWindowInsetsListener(binding.threadListRootView) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val params = binding.toolbarContainer.layoutParams as ViewGroup.MarginLayoutParams
            // A top inset of 0 keeps the previous margin and the stored selectedIndex.
            if (systemBars.top > 0) {
                params.topMargin = systemBars.top
                viewModel.selectedIndex = params.topMargin
            }
            binding.toolbarContainer.layoutParams = params
            if (binding.callOngoingLayout.callOngoingLayout.visibility == View.VISIBLE) {
                val params = binding.toolbarContainer.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = 0
                binding.toolbarContainer.layoutParams = params

                val t = binding.callOngoingLayout.callOngoingLayout.layoutParams as ViewGroup.MarginLayoutParams
                t.topMargin = viewModel.selectedIndex
                binding.callOngoingLayout.callOngoingLayout.layoutParams = t
            }
            val params2 = binding.messageThreadList.layoutParams as ViewGroup.MarginLayoutParams
            // The bottom inset becomes the list's bottom margin so the last rows stay above the
            // navigation bar.
            params2.bottomMargin = systemBars.bottom
            binding.messageThreadList.layoutParams = params2
            // Returning CONSUMED stops the insets from being dispatched to child views.
            WindowInsetsCompat.CONSUMED
        }
    }

    // Mute/unmute thread
    private fun muteThread(thread: HomeScreenThread) {
        // Logged when the request is made, before its outcome is known.
        ChatHelper.logFirebaseEvent(
            application as MyApp,
            "",
            getString(R.string.content_action_firebase_analytics_content_type),
            getString(R.string.mute_conversation_firebase_analytics_event_item_id),
            "",
            FirebaseAnalytics.Event.SELECT_CONTENT
        )

        val progressSavingChanges = getString(R.string.saving_changes)
        // The dialog cannot be cancelled, so it stays until muteResultObserver dismisses it.
        loadingDialog.showProgressNotCancelable(progressSavingChanges)

        // Each call attaches muteResultObserver to the LiveData returned for that thread.
        viewModel.observeConversationUpdate(thread).observe(this, muteResultObserver)
    }

    private fun observeBackgroundUrl() {
        // A null or empty URL falls back to updateToolbarBackground; otherwise loadBackground uses
        // the URL. Both paths set busy, light adapter text and a menu refresh.
        viewModel.subtitle.observe(this) { downloadUrl: String? ->
            if (downloadUrl.isNullOrEmpty()) {
                applyWhiteToolbarText()
                applyThemeColorsToViews()
                binding.chatImageView.visibility = View.VISIBLE
                updateToolbarBackground()
                viewModel.busy = true
                messageThreadListAdapter.setLightText(true)
                invalidateOptionsMenu()
            } else {
                applyWhiteToolbarText()
                applyThemeColorsToViews()
                binding.chatImageView.visibility = View.VISIBLE
                loadBackground(downloadUrl)
                viewModel.busy = true
                messageThreadListAdapter.setLightText(true)
                invalidateOptionsMenu()
            }
        }
    }

    private fun loadBackground(downloadUrl: String) {
        val requestBuilder = Glide.with(this)
            .run {
                // When the view model recognises the URL as the chat background, the thread's
                // stored file path is loaded instead of the URL.
                if (viewModel.isChatBackgroundUrl(downloadUrl)) {
                    load(viewModel.thread?.chatThreadBackgroundFilePath)
                } else {
                    load(downloadUrl)
                }
            }
            .diskCacheStrategy(DiskCacheStrategy.ALL)
        requestBuilder.into(binding.chatImageView)
    }

    private fun isDarkMode(context: Context): Boolean {
        // Masks uiMode down to its night bits and compares them with UI_MODE_NIGHT_YES.
        return (context.resources.configuration.uiMode
                and android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * Loads the user's background image, or the default one for the current theme.
     */
    private fun updateToolbarBackground() {
        var updated = false
        val backgroundUrl = storage.backgroundImage
        // A stored background image takes priority over the theme defaults.
        if (!backgroundUrl.isNullOrEmpty()) {
            updated = true
            Glide.with(this)
                .load(backgroundUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(binding.chatImageView)
        }
        if (!updated) {
            if (isDarkMode(this)) {
                Glide.with(this)
                    .load(R.drawable.dark_mode_default_background_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(binding.chatImageView)
                // Returning here keeps the light default from being loaded over the dark one.
                return
            }
            Glide.with(this)
                .load(R.drawable.light_mode_default_background_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(binding.chatImageView)
        }
    }

    private fun setSystemBarColors() {
        val colorBgImageStatus =
            ContextCompat.getColor(this, R.color.thread_list_color_bg_for_status_bar)
        window.navigationBarColor = colorBgImageStatus
        window.statusBarColor = colorBgImageStatus
        // False selects light bar icons, which fit the dark bar colour set above.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightNavigationBars = false
    }

    private fun applyWhiteToolbarText() {
        binding.toolbarFrameLayout.titleView.setTextColor(Color.WHITE)
        binding.toolbarFrameLayout.subtitleView.setTextColor(Color.WHITE)
        // Hiding the divider removes the line between the translucent toolbar and the list.
        binding.dividerView.visibility = View.GONE
    }

    // Pin/unpin thread
    private fun pinThread(thread: HomeScreenThread) {
        val progressSavingChanges = getString(R.string.saving_changes)
        // Unlike muteThread, no analytics event is logged here; pinResultObserver logs it when the
        // result arrives.
        loadingDialog.showProgressNotCancelable(progressSavingChanges)
        viewModel.observeThreadCounts(thread).observe(this, pinResultObserver)

    }

    private fun stopForegroundIfIdle() {
        if (janusCallService == null) {
            return
        }
        if (!janusCallService!!.hasCurrentCall()) {
            // Passing true also removes the service's foreground notification.
            janusCallService?.stopForeground(true)
        }
    }
}
