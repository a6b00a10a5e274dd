/*
 * Shows a paged list of all conversation threads over a themed background image, with a banner for
 * an ongoing call above the toolbar. Thread pages flow from ThreadPagerViewModel into
 * ThreadListAdapter, while a separately observed thread list triggers debounced adapter refreshes.
 * Clicks in the adapter come back through ThreadActionListener to open a thread or to start a pin
 * or mute request; the LiveData result of that request dismisses the loading dialog, shows toasts
 * and logs an analytics event. A bound JanusCallService supplies call state that toggles the
 * banner and its chronometer, and window insets decide the top margin taken by the toolbar or the
 * banner. onCreate must build the adapter before anything that touches it, and the service is
 * bound in onStart and unbound in onStop.
 */
package com.selmetro.signalmessenger.ui.activities

import app.ui.adapter.ThreadListAdapter
import app.call.status.ChatHelper
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.IBinder
import android.os.SystemClock
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.call.session.CallSession
import app.call.session.CallState
import time.TimeSource as ServerClock
import com.bumptech.glide.Glide
import com.ccp.comm.R
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.callV2.janus.JanusCallService
import app.ui.binding.ActivityAllThreadListBinding
import com.bumptech.glide.load.engine.DiskCacheStrategy
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.homescreen.ConversationUpdate
import app.homescreen.HomeScreenThread
import app.homescreen.ThreadCounts
import app.calls2.ConversationThreadRepository
import app.prefs.Debouncer
import app.dialog.LoadingDialog
import app.backup.ToastHelper
import app.conversation.ProfileViewModelFactory
import app.conversation.ThreadPagerViewModel

/**
 * The activity is the adapter's listener itself, so setupAdapter registers this instance. The
 * adapter field is lateinit, so it must be assigned before enterSelectionMode or any observer
 * reaches it.
 */
class AllThreadsListActivity : ChatActivity(), ThreadListAdapter.ThreadActionListener {

    private val tag = "AllThreadsList"
    lateinit var binding: ActivityAllThreadListBinding

    /**
     * Built on first access from the database held by MyApp.
     */
    val threadRepository by lazy {
        val database = (application as MyApp).database
        ConversationThreadRepository(database)
    }

    /**
     * Obtained through viewModels, so the same instance, including pendingCount and
     * reloadRequested, outlives configuration changes of this activity.
     */
    private val viewModel: ThreadPagerViewModel by viewModels {
        ProfileViewModelFactory(application)
    }

    private lateinit var messageThreadListAdapter: ThreadListAdapter
    /**
     * Lazy, so the dialog is created only when the first pin or mute request shows it; the result
     * observers dismiss it.
     */
    private val progressDialog by lazy { LoadingDialog(this) }
    /**
     * Thread-list emissions pass through it, so a refresh doesn't run for each emission.
     */
    private val clickDebouncer = Debouncer(800)

    private var primaryMenuItem: MenuItem? = null
    private var secondaryMenuItem: MenuItem? = null

    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected, so every use goes
     * through a safe call.
     */
    private var janusCallService: JanusCallService? = null
    /**
     * Keeps repeated call-state emissions during a live call from rebasing the chronometer. It is
     * read and written only under synchronized(this).
     */
    private var timerStarted = false

    private val callServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // The cast holds for the local binder that bindCallService connects to.
            val binder = service as JanusCallService.LocalBinder
            janusCallService = binder.getService()
            // Observed with the activity as lifecycle owner, so updates arrive only while it is at
            // least started, and the observer is removed when it is destroyed.
            janusCallService?.getCallData()?.observe(
                this@AllThreadsListActivity,
                callStateObserver
            )
            // Once connected, takes the service out of the foreground when it has no current call.
            stopServiceIfIdle()
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            janusCallService = null
        }
    }

    private val callStateObserver = Observer<CallSession?> {
        onCallStateChanged(it)
    }

    /**
     * A null or DISCONNECTED session hides the banner and gives the toolbar the stored status-bar
     * height as its top margin. Any other state shows the banner and moves that margin from the
     * toolbar to the banner, so the banner sits just below the status bar. The chronometer shows
     * only for a nonzero start time in state ACCEPTED or CONNECTED. For example, a CONNECTED
     * session with callStartTime 0 shows the banner but hides the timer.
     */
    private fun onCallStateChanged(session: CallSession?) {
        // startCallTimer and stopCallTimer lock the same monitor again; JVM monitors are
        // reentrant, so the nested locks don't block.
        synchronized(this) {
            if (session != null) {
                if (session.callDirection == CallState.DISCONNECTED) {
                    binding.callOngoingLayout.callOngoingLayout.visibility = View.GONE
                    binding.toolbarContainer.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        topMargin = viewModel.pendingCount
                    }
                    stopCallTimer()
                } else {
                    binding.callOngoingLayout.callOngoingLayout.visibility = View.VISIBLE
                    binding.toolbarContainer.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        topMargin = 0
                    }

                    binding.callOngoingLayout.callOngoingLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        topMargin = viewModel.pendingCount
                    }
                    if (session.callStartTime != 0L) {
                        if (session.callDirection == CallState.ACCEPTED || session.callDirection == CallState.CONNECTED) {
                            binding.callOngoingLayout.chronometer.visibility = View.VISIBLE
                            startCallTimer(session.callStartTime)
                        } else {
                            binding.callOngoingLayout.chronometer.visibility = View.GONE
                        }
                    } else {
                        binding.callOngoingLayout.chronometer.visibility = View.GONE
                    }
                }
            } else {
                binding.callOngoingLayout.callOngoingLayout.visibility = View.GONE
                binding.toolbarContainer.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = viewModel.pendingCount
                }
            }
        }
    }

    private val notificationStateObserver = Observer<ConversationUpdate> {
        onNotificationStateChanged(it)
    }

    /**
     * muteState 1 reports notifications enabled and 0 reports them disabled; any other value only
     * dismisses the dialog and refreshes the list. Threads that were not changed are counted as
     * totalCount minus affectedCount. With totalCount 5 and affectedCount 3, failed is 2, and a
     * second toast reports the two failures.
     */
    private fun onNotificationStateChanged(it: ConversationUpdate) {
        progressDialog.dismiss()
        when (it.muteState) {
            1 -> {
                val message =
                    getString(R.string.notifications_enabled, it.affectedCount, it.totalCount)
                ToastHelper(this).showShortTextToast(message)
                val failed = it.totalCount - it.affectedCount
                ChatHelper.logFirebaseEvent(application as MyApp,
                    "",
                    getString(R.string.content_action_firebase_analytics_content_type),
                    getString(R.string.unmute_conversation_firebase_analytics_event_item_id),
                    "",
                    "select_content"
                )
                if (failed > 0) {
                    val failedMessage =
                        getString(R.string.notifications_failed_to_enable, failed)
                    ToastHelper(this).showShortTextToast(failedMessage)
                }
            }

            0 -> {
                val message =
                    getString(R.string.notifications_disabled, it.affectedCount, it.totalCount)
                ToastHelper(this).showShortTextToast(message)
                val failed = it.totalCount - it.affectedCount
                ChatHelper.logFirebaseEvent(application as MyApp,
                    "",
                    getString(R.string.content_action_firebase_analytics_content_type),
                    getString(R.string.mute_conversation_firebase_analytics_event_item_id),
                    "",
                    "select_content"
                )
                if (failed > 0) {
                    val failedMessage =
                        getString(R.string.notifications_failed_to_disable, failed)
                    ToastHelper(this).showShortTextToast(failedMessage)
                }
            }
        }
        // Rebinds every row so each one redraws with the changed state.
        messageThreadListAdapter.notifyDataSetChanged()
    }

    private val pinStateObserver = Observer<ThreadCounts> {
        onPinStateChanged(it)
    }

    /**
     * type 1 is treated as pin and 0 as unpin, and a count of 1 uses the single-thread message.
     * For pins, every other count, including 0, uses the numbered message. For unpins, only counts
     * from 2 upward do, so an unpin count of 0 shows no toast, yet the event is still logged.
     */
    private fun onPinStateChanged(it: ThreadCounts) {
        progressDialog.dismiss()
        when (it.type) {
            1 -> {
                when (it.count) {
                    1 -> {
                        val message = getString(R.string.thread_pin_message)
                        ToastHelper(this).showShortTextToast(message)
                    }

                    else -> {
                        val message = getString(R.string.num_thread_pin_message, it.count)
                        ToastHelper(this).showShortTextToast(message)
                    }
                }

                ChatHelper.logFirebaseEvent(application as MyApp,
                    "",
                    getString(R.string.content_action_firebase_analytics_content_type),
                    getString(R.string.pin_firebase_analytics_event_item_id),
                    "",
                    "select_content"
                )
            }

            0 -> {
                when (it.count) {
                    1 -> {
                        val message = getString(R.string.thread_unpin_message)
                        ToastHelper(this).showShortTextToast(message)
                    }

                    in 2..Int.MAX_VALUE -> {
                        val message = getString(R.string.num_thread_unpin_message, it.count)
                        ToastHelper(this).showShortTextToast(message)
                    }
                }

                ChatHelper.logFirebaseEvent(application as MyApp,
                    "",
                    getString(R.string.content_action_firebase_analytics_content_type),
                    getString(R.string.unpin_firebase_analytics_event_item_id),
                    "",
                    "select_content"
                )
            }
        }
        messageThreadListAdapter.notifyDataSetChanged()
    }

    /**
     * The status-bar height is stored in viewModel.pendingCount only when it is positive, so an
     * inset pass that reports 0 keeps the earlier value; onCallStateChanged reuses it. If the
     * banner is visible, the margin moves from the toolbar to the banner. The list's bottom margin
     * equals the bottom bar inset, so a 48 px navigation bar leaves the list ending 48 px above
     * the screen edge.
     */
    private fun onToolbarInsetsChanged(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        binding.toolbarContainer.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            val statusBarHeight = insets.top
            if (statusBarHeight > 0) {
                topMargin = statusBarHeight
                viewModel.pendingCount = topMargin
            }
        }
        if (binding.callOngoingLayout.callOngoingLayout.visibility == View.VISIBLE) {
            binding.toolbarContainer.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = 0
            }
            binding.callOngoingLayout.callOngoingLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = viewModel.pendingCount
            }
        }

        binding.messageThreadList.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            bottomMargin = insets.bottom
        }
        // Returning CONSUMED stops the insets from reaching child views, so only the margins set
        // here account for the system bars.
        return WindowInsetsCompat.CONSUMED
    }

    private fun onCallBannerClicked(view: View) {
        janusCallService?.openCallScreen(this)
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    /**
     * BIND_AUTO_CREATE creates the service if it isn't running, so binding succeeds even with no
     * call in progress; stopServiceIfIdle then handles that idle case.
     */
    private fun bindCallService() {
        val intent = Intent(this, JanusCallService::class.java)
        bindService(intent, callServiceConnection, BIND_AUTO_CREATE)
    }

    /**
     * collectLatest cancels an unfinished submitData when a newer emission arrives, so the adapter
     * settles on the latest pages. Running in lifecycleScope ends the collection when the activity
     * is destroyed.
     */
    private fun collectThreadUpdates() {
        lifecycleScope.launch {
            viewModel.pages.collectLatest {
                messageThreadListAdapter.submitData(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Drawing edge to edge means the system no longer pads the layout, which is why the inset
        // listener sets the margins itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContentView(R.layout.activity_all_thread_list)
        binding = ActivityAllThreadListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The order matters: setupAdapter assigns the lateinit adapter that enterSelectionMode,
        // observeThreadList and collectThreadUpdates all use.
        setupAdapter()
        setupWindowInsets()
        enterSelectionMode()
        setupCallBannerClick()
        observeThreadList()
        collectThreadUpdates()
    }

    /**
     * Runs again after invalidateOptionsMenu in enterSelectionMode. While reloadRequested is set,
     * it applies a DST blend filter to the navigation icon, and DST keeps the icon's own pixels.
     * Otherwise it clears any filter.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        if (viewModel.reloadRequested) {
            binding.toolbarLayout.toolbar.navigationIcon?.setColorFilter(
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(R.color.white, BlendModeCompat.DST)
            )
        } else {
            binding.toolbarLayout.toolbar.navigationIcon?.clearColorFilter()
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onStart() {
        super.onStart()
        bindCallService()
    }

    // Pairs with the bind in onStart, so each start holds one binding.
    override fun onStop() {
        super.onStop()
        unbindService(callServiceConnection)
    }

    /**
     * The toolbar is set up first, then the adapter, which copies reloadRequested into whiteText
     * so a recreated activity starts with the saved text color.
     */
    private fun setupAdapter() {
        setupToolbar()
        messageThreadListAdapter = ThreadListAdapter(this).also {
            it.setThreadActionListener(this)
            it.whiteText = viewModel.reloadRequested
        }
        binding.messageThreadList.adapter = messageThreadListAdapter
    }

    private fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.mainContainer) { view, windowInsets ->
            onToolbarInsetsChanged(view, windowInsets)
        }
    }

    private fun setupCallBannerClick() {
        binding.callOngoingLayout.callOngoingLayout.setOnClickListener {
            onCallBannerClicked(it)
        }
    }

    /**
     * Each emission of the observed thread list asks the adapter to refresh through
     * clickDebouncer, so the paged data reloads after the list changes.
     */
    private fun observeThreadList() {
        viewModel.observeThreads().observe(this) {
            clickDebouncer.debounce {
                messageThreadListAdapter.refresh()
            }
        }
    }

    /**
     * The two repository reads run inside lifecycleScope. MessagesActivity then opens with the
     * root thread as the conversation, the clicked thread as the message thread, and its unseen
     * count. If the activity is destroyed before the reads finish, the coroutine is cancelled and
     * nothing is started.
     */
    override fun onThreadOpen(position: Int, clickedThread: HomeScreenThread) {
        val clickedThreadId = clickedThread.id
        val parentThreadId = clickedThread.messageThreadId
        val rootThreadId = clickedThread.rootThreadId

        val adapterItem = messageThreadListAdapter.findThreadById(clickedThreadId)
        // The click is ignored unless the adapter still holds the thread and both the root thread
        // id and the message thread id are present.
        if (adapterItem != null && rootThreadId != null && parentThreadId != null) {
            lifecycleScope.launch {
                val parent = viewModel.threadRepository.getThreadById(rootThreadId)
                val thread = viewModel.threadRepository.getThreadById(clickedThreadId)
                val intent = Intent(this@AllThreadsListActivity, MessagesActivity::class.java).apply {
                    putExtra("extra.conversation.thread", parent)
                    putExtra("extra.conversation.message.thread", thread)
                    putExtra("extra.conversation.thread.count", clickedThread.unseenCountValue)
                    putExtra("extra.open.homescreen.onback", false)
                }
                startActivity(intent)
            }
        }
    }

    /**
     * The adapter's share callback starts a pin request for the thread.
     */
    override fun onThreadShare(position: Int, homeScreenThread: HomeScreenThread) {
        pinThread(homeScreenThread)
    }

    /**
     * The adapter's menu callback starts a mute request for the thread.
     */
    override fun onThreadMenuClick(position: Int, homeScreenThread: HomeScreenThread) {
        muteThread(homeScreenThread)
    }

    /**
     * Paints the list and the toolbar with the same color at partial alpha so the background image
     * shows through. 0xB2 is 178 of 255, about 70% opaque, and 0xCC is 204 of 255, 80% opaque.
     */
    private fun applyThemeColors() {
        val n: Int = ContextCompat.getColor(this, R.color.color_bg_image)

        configureSystemBars()

        binding.messageThreadList?.let { list ->
            list.setBackgroundColor(n)
            list.background?.alpha = 0xB2
        }
        binding.toolbarContainer?.let { toolbar ->
            toolbar.setBackgroundColor(n)
            toolbar.background?.alpha = 0xCC
        }
    }

    /**
     * Gives both system bars the thread-list bar color and turns off light appearance, so the
     * system draws light icons on them.
     */
    private fun configureSystemBars() {
        window.navigationBarColor = ContextCompat.getColor(this, R.color.thread_list_color_bg_for_status_bar)
        window.statusBarColor = ContextCompat.getColor(this, R.color.thread_list_color_bg_for_status_bar)

        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightNavigationBars = false
    }

    private fun setupToolbar() {
        binding.toolbarLayout.toolbar.title = getString(R.string.all_threads)
        setSupportActionBar(binding.toolbarLayout.toolbar)
        binding.toolbarLayout.toolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.arrow_back_white_24)
        binding.toolbarLayout.toolbar.setNavigationOnClickListener {
            onBackClicked(it)
        }
    }

    /**
     * Shows the saving dialog, then observes the result with pinStateObserver, which dismisses the
     * dialog.
     */
    private fun pinThread(homeScreenThread: HomeScreenThread) {
        progressDialog.apply { setLoadingText(getString(R.string.saving_changes)) }.show()
        viewModel.observeUnreadCount(homeScreenThread).observe(this, pinStateObserver)
    }

    /**
     * The mute event is logged here before the request runs, whatever the result;
     * onNotificationStateChanged logs again once the result arrives.
     */
    private fun muteThread(homeScreenThread: HomeScreenThread) {
        ChatHelper.logFirebaseEvent(application as MyApp,
            "",
            getString(R.string.content_action_firebase_analytics_content_type),
            getString(R.string.mute_conversation_firebase_analytics_event_item_id),
            "",
            "select_content"
        )
        progressDialog.apply { setLoadingText(getString(R.string.saving_changes)) }.show()
        viewModel.observeThreadDetails(homeScreenThread).observe(this, notificationStateObserver)
    }

    /**
     * Switches to the themed look and sets reloadRequested, so a recreated adapter picks up white
     * text. The menu is then invalidated so onPrepareOptionsMenu runs with the new flag.
     */
    private fun enterSelectionMode() {
        resetToolbarStyle()
        applyThemeColors()
        binding.backgroundImage.visibility = View.VISIBLE
        loadBackgroundImage()
        viewModel.reloadRequested = true
        messageThreadListAdapter.updateWhiteText(true)
        invalidateOptionsMenu()
    }

    /**
     * The safe calls make this a no-op until the menu items have been assigned.
     */
    private fun setMenuItemsVisible(isVisible: Boolean) {
        primaryMenuItem?.isVisible = isVisible
        secondaryMenuItem?.isVisible = isVisible
    }

    /**
     * Masks uiMode down to its night bits, so only UI_MODE_NIGHT_YES counts as dark; NO and
     * UNDEFINED both give false.
     */
    private fun isDarkMode(context: Context): Boolean {
        val uiMode = context.resources.configuration.uiMode
        val nightModeFlags = uiMode and Configuration.UI_MODE_NIGHT_MASK
        return nightModeFlags == Configuration.UI_MODE_NIGHT_YES
    }

    private fun resetToolbarStyle() {
        binding.toolbarLayout.toolbar.setTitleTextColor(Color.WHITE)
        binding.toolbarDivider?.visibility = View.GONE
    }

    /**
     * A null or empty stored image falls back to the bundled default that matches night mode. Any
     * other value is handed to Glide as it is. AUTOMATIC disk caching lets Glide choose the cache
     * strategy per source.
     */
    private fun loadBackgroundImage() {
        if (storage.backgroundImage.isNullOrEmpty()) {
            if (isDarkMode(this)) {
                Glide.with(this).load(R.drawable.dark_mode_default_background_image)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(binding.backgroundImage)
            } else
                Glide.with(this).load(R.drawable.light_mode_default_background_image)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(binding.backgroundImage)
        } else {
            Glide.with(this).load(storage.backgroundImage)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(binding.backgroundImage)
        }
    }

    /**
     * Rebases the chronometer so it shows the time since startTime, measured on ServerClock. If
     * ServerClock is 90,000 ms past startTime, base becomes elapsedRealtime minus 90,000 and the
     * display starts at 01:30. Only the first call after a stop does this.
     */
    private fun startCallTimer(startTime: Long) {
        synchronized(this) {
            if (!timerStarted) {
                timerStarted = true
                binding.callOngoingLayout.chronometer.stop()
                val delta = ServerClock.currentTimeMillis() - startTime
                binding.callOngoingLayout.chronometer.base = (SystemClock.elapsedRealtime() - delta)
                binding.callOngoingLayout.chronometer.start()
            }
        }
    }

    /**
     * Clearing the flag lets the next active session rebase the chronometer.
     */
    private fun stopCallTimer() {
        synchronized(this) {
            if (timerStarted) {
                binding.callOngoingLayout.chronometer.stop()
                timerStarted = false
            }
        }
    }

    /**
     * stopForeground(true) also removes the service's notification; the bound service itself keeps
     * running.
     */
    private fun stopServiceIfIdle() {
        janusCallService?.let {
            if (it.hasCurrentCall().not()) {
                janusCallService?.stopForeground(true)
            }
        }
    }
}
