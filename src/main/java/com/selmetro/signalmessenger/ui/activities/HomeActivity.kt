/*
 * Hosts the app's main screen. It inflates the layout, shows the conversation list in a single
 * fragment container, and keeps the per-tab toolbars and the bottom navigation selection in step
 * with whichever tagged fragment is current. A backup/restore service is bound only when the
 * repository reports pending work. A call service is bound between onStart and onStop, and its
 * call data drives an ongoing-call banner with an elapsed-time chronometer, which is also
 * republished through callStateLiveData. onCreate must call initViews before anything that touches
 * binding.
 */
package com.selmetro.signalmessenger.ui.activities

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.SystemClock
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.ccp.comm.R
import com.google.android.material.appbar.MaterialToolbar
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.callV2.janus.JanusCallService
import com.selmetro.signalmessenger.service.backuprestore.BackupRestoreService
import app.call.session.CallSession
import app.call.session.CallState
import app.call.status.ChatHelper
import app.chat.ConversationListFragment
import app.conversation.HomeViewModel
import app.prefs.PrefsStore
import time.TimeSource
import app.ui.binding.ActivityHomeBinding

/**
 * Home activity.
 */
class HomeActivity : ChatActivity() {

    companion object {
        const val TAG = "HomeActivity"
        /**
         * 24 × 60 × 60 × 1000 = 86,400,000 ms. isBackupOverdue compares the time since the last
         * backup against this value.
         */
        const val ONE_DAY_MILLIS: Long = 24 * 60 * 60 * 1000L
        /**
         * handleLaunchIntent reads this launch extra and removes it afterwards. Only the value
         * LOAD_CHAT_FRAGMENT (1) has an effect.
         */
        const val EXTRA_LOAD_FRAGMENT = "extra.load.fragment"
        const val LOAD_CHAT_FRAGMENT = 1
    }

    // ---------------- Lazy ----------------
    val walletViewModel: HomeViewModel by lazy {
        // The view model is created on first access and scoped to this activity, so the same
        // instance survives configuration changes.
        ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    // ---------------- Services ----------------
    private var backupRestoreService: BackupRestoreService? = null
    /**
     * Holds the call service while it is bound and null otherwise. Callers use safe calls, so
     * every use is a no-op while unbound.
     */
    var janusCallService: JanusCallService? = null

    /**
     * Assigned in initViews. Any member that reads binding before onCreate has run initViews will
     * throw.
     */
    lateinit var binding: ActivityHomeBinding

    /**
     * The service was also started with startService, so it keeps running after this activity
     * unbinds.
     */
    private val backupConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val binder = service as BackupRestoreService.LocalBinder
            backupRestoreService = binder.getService()
            // As soon as the service is available, a pending backup is launched unless an
            // operation is already running.
            refreshPendingBackup()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            backupRestoreService = null
        }
    }

    private val janusConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val binder = service as JanusCallService.LocalBinder
            janusCallService = binder.getService()
            // The activity is the lifecycle owner, so the banner gets call updates only while the
            // activity is started, and the observer is removed on destroy.
            janusCallService?.getCallData()?.observe(this@HomeActivity, callStateObserver)
            // If the service is in the foreground with no current call, it leaves the foreground
            // once the activity connects.
            stopForegroundIfIdle()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            janusCallService = null
        }
    }

    // ---------------- UI ----------------
    private val callStateLiveData = MutableLiveData<CallSession>()
    /**
     * There are three cases. A null session hides the banner, and DISCONNECTED hides it and stops
     * the chronometer. Any other state shows the banner, and the chronometer runs only for
     * ACCEPTED with a nonzero start time. Inside the lambda, this is the activity, so the lock is
     * shared with startElapsedTimer and stopTimer.
     */
    private val callStateObserver = Observer<CallSession?> { callSession ->
        synchronized(this) {
            if (callSession != null) {
                if (callSession.callDirection == CallState.DISCONNECTED) {
                    binding.includeCallOngoingLayout.callOngoingLayout.visibility = View.GONE
                    stopTimer()
                } else {
                    binding.includeCallOngoingLayout.callOngoingLayout.visibility = View.VISIBLE
                    if (callSession.callStartTime != 0L && callSession.callDirection == CallState.ACCEPTED) {
                        binding.includeCallOngoingLayout.chronometer.visibility = View.VISIBLE
                        startElapsedTimer(callSession.callStartTime)
                    } else {
                        binding.includeCallOngoingLayout.chronometer.visibility = View.GONE
                    }
                }
                // Only non-null sessions are forwarded. A null from the service leaves the last
                // published session in place.
                callStateLiveData.value = callSession
            } else {
                binding.includeCallOngoingLayout.callOngoingLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Keeps repeated ACCEPTED updates from resetting the chronometer's base. Only stopTimer clears
     * it.
     */
    private var timerStarted = false

    /**
     * Only -1 and 1 change anything: -1 shows the waiting-for-network view and 1 hides it. Any
     * other count leaves its visibility unchanged.
     */
    private val unreadCountObserver = Observer<Int> { count ->
        when (count) {
            -1 -> binding.includeChatScreenToolbar.waitingForNetworkView.visibility = View.VISIBLE
            1 -> binding.includeChatScreenToolbar.waitingForNetworkView.visibility = View.GONE
        }
    }

    // ---------------- Accessors ----------------
    private var chatFragment: ConversationListFragment? = null

    /**
     * Looked up on every access, so it reflects only transactions that have already executed. A
     * replace that was just committed is not visible yet, because commit is asynchronous.
     */
    val currentFragment: Fragment?
        get() = supportFragmentManager.findFragmentById(fragmentContainerId)

    val fragmentContainerId: Int
        get() = binding.frameLayoutFragmentContainer.id

    val viewBinding: ActivityHomeBinding
        get() = binding

    // ---------------- Lifecycle ----------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs first because handleLaunchIntent and later code touch binding.
        initViews(savedInstanceState)
        bindPendingServices()
        handleLaunchIntent()
    }

    override fun onStart() {
        super.onStart()
        // The service is bound on every start and unbound in onStop, so the banner follows the
        // call service only while the activity is visible.
        bindJanusCallService()
    }

    override fun onStop() {
        // unbindService throws IllegalArgumentException for a connection that is not registered,
        // and the helpers catch it. This covers a backup service that was never bound and the
        // repeat unbind in onDestroy.
        unbindBackupService()
        unbindJanusCallService()
        super.onStop()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes handleLaunchIntent read the new extras instead of the
        // original launch extras.
        setIntent(intent)
        handleLaunchIntent()
    }

    override fun onBackPressed() {
        val current = currentFragment
        // The chat list consumes back presses itself, so the default back handling never runs
        // while it is current.
        if (current is ConversationListFragment) {
            current.handleBackPress()
        } else {
            super.onBackPressed()
            // The default pop can change the current fragment, so the bottom navigation is synced
            // again.
            updateBottomNavSelection()
        }
    }

    override fun onDestroy() {
        unbindBackupService()
        unbindJanusCallService()
        sendQuitBroadcast()
        super.onDestroy()
    }

    // ---------------- Init ----------------
    private fun initViews(savedInstanceState: Bundle?) {
        binding = ActivityHomeBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        // Runs only on a fresh start. After recreation, the fragment manager restores the previous
        // fragment itself.
        if (savedInstanceState == null) showChatFragment(false)

        binding.includeCallOngoingLayout.callOngoingLayout.setOnClickListener {
            // Does nothing while the call service is unbound.
            janusCallService?.openCallScreen(this)
        }
    }

    private fun handleLaunchIntent() {
        // -1 is the default when the extra is absent, and it matches no fragment request.
        val load = intent?.getIntExtra(EXTRA_LOAD_FRAGMENT, -1)
        if (load == LOAD_CHAT_FRAGMENT) showChatFragment(false)
        // Removing the extra stops a later call on the same intent object from replacing the
        // fragment again.
        intent.removeExtra(EXTRA_LOAD_FRAGMENT)
        updateBottomNavSelection()
    }

    // ---------------- Service Binding ----------------
    private fun bindPendingServices() {
        val restoreInfo = repository.pendingRestoreInfo
        val backupInfo = repository.pendingBackupInfo

        // Either a pending restore or a pending backup is enough. When neither exists, the service
        // is neither started nor bound, and backupRestoreService stays null.
        if ((restoreInfo?.hasPendingRestore == true) || (backupInfo?.hasPendingBackup == true)) {
            val intent = Intent(this, BackupRestoreService::class.java)
            startService(intent)
            bindService(intent, backupConnection, BIND_AUTO_CREATE)
        }
    }

    private fun unbindBackupService() {
        try { unbindService(backupConnection) } catch (e: Exception) { e.printStackTrace() }
    }

    private fun unbindJanusCallService() {
        try { unbindService(janusConnection) } catch (e: Exception) { e.printStackTrace() }
    }

    private fun bindJanusCallService() {
        bindService(Intent(this, JanusCallService::class.java), janusConnection, BIND_AUTO_CREATE)
    }

    private fun refreshPendingBackup() {
        val info = repository.pendingBackupInfo
        // Skips when nothing is pending or an operation is already running.
        if (info?.hasPendingBackup == true && backupRestoreService?.isOperationRunning() != true) {
            backupRestoreService?.runBackup()
        }
    }

    /**
     * The backup service must be bound and a restore must be pending. The pending restore info
     * must also carry non-null userId and deviceId, because both are force-unwrapped. If an
     * operation is already running, the method returns without starting a restore.
     */
    fun startPendingRestore() {
        val restoreInfo = repository.pendingRestoreInfo
        if (backupRestoreService != null && restoreInfo?.hasPendingRestore == true) {
            if (backupRestoreService?.isOperationRunning() != true) {
                backupRestoreService?.restoreMedia(restoreInfo.userId!!, restoreInfo.deviceId!!)
            }
        }
    }

    // ---------------- Toolbar helpers ----------------
    fun resetScreenToolbars() {
        // Hides all three toolbar containers, leaving the caller to show the one it needs.
        binding.includeMiniAppsScreenToolbar.miniAppsToolbarContainer.visibility = View.GONE
        binding.includeWalletScreenToolbar.walletToolbarContainer.visibility = View.GONE
        binding.includeChatScreenToolbar.chatToolbarContainer.visibility = View.GONE
    }

    fun hideAllScreenToolbars() {
        binding.includeMiniAppsScreenToolbar.miniAppsToolbarContainer.visibility = View.GONE
        binding.includeWalletScreenToolbar.walletToolbarContainer.visibility = View.GONE
        binding.includeChatScreenToolbar.chatToolbarContainer.visibility = View.GONE
    }

    fun showChatScreenLayout() {
        binding.includeChatScreenToolbar.chatToolbarContainer.visibility = View.VISIBLE
        // Hides only the wallet toolbar view here, not its container.
        binding.includeWalletScreenToolbar.walletScreenToolbar.visibility = View.GONE
        binding.includeMiniAppsScreenToolbar.miniAppsToolbarContainer.visibility = View.GONE
    }

    fun showMiniAppsScreen() {
        binding.includeMiniAppsScreenToolbar.miniAppsToolbarContainer.visibility = View.VISIBLE
        binding.includeWalletScreenToolbar.walletToolbarContainer.visibility = View.GONE
        binding.includeChatScreenToolbar.chatToolbarContainer.visibility = View.GONE
    }

    fun showWalletScreen() {
        binding.includeWalletScreenToolbar.walletToolbarContainer.visibility = View.VISIBLE
        binding.includeWalletScreenToolbar.walletScreenToolbar.visibility = View.VISIBLE
        binding.includeChatScreenToolbar.chatToolbarContainer.visibility = View.GONE
        binding.includeMiniAppsScreenToolbar.miniAppsToolbarContainer.visibility = View.GONE
    }

    /**
     * Tags are checked in the order chat, profile, wallet, mini apps, and the first match is
     * selected. If there is no current fragment, or it has none of these tags, the selection stays
     * as it was.
     */
    fun updateBottomNavSelection() {
        when {
            isChatFragmentShown -> binding.bottomNavigationView.menu.findItem(R.id.navigation_chat).isChecked = true
            isProfileFragmentShown -> binding.bottomNavigationView.menu.findItem(R.id.navigation_settings).isChecked = true
            isWalletFragmentShown -> binding.bottomNavigationView.menu.findItem(R.id.navigation_wallet).isChecked = true
            isMiniAppsFragmentShown -> binding.bottomNavigationView.menu.findItem(R.id.navigation_mini_apps).isChecked = true
        }
    }

    // ---------------- Fragment helpers ----------------
    private fun showChatFragment(addToBackStack: Boolean) {
        if (chatFragment == null) {
            // After recreation, the fragment manager already holds a restored instance under this
            // tag. That instance is reused rather than creating a second one.
            chatFragment = supportFragmentManager.findFragmentByTag("chatFragment")
                ?.let { it as ConversationListFragment } ?: ConversationListFragment.createInstance()
        }
        // Prevents replacing the chat list with itself when it is already in the container.
        if (currentFragment?.tag == "chatFragment") return
        // Always clears the back stack, so the chat list becomes the root screen.
        replaceFragment(chatFragment!!, "chatFragment", addToBackStack, true)
    }

    private fun replaceFragment(fragment: Fragment, tag: String, addToBackStack: Boolean, clearBackStack: Boolean = false) {
        if (clearBackStack) {
            // popBackStack throws once state is saved. In that case the whole replace is dropped,
            // not just the pop.
            if (supportFragmentManager.isStateSaved) return
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack.
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        if (addToBackStack) {
            // The tag is also used as the back-stack entry name.
            supportFragmentManager.beginTransaction()
                .replace(fragmentContainerId, fragment, tag)
                .addToBackStack(tag)
                .commit()
        } else {
            supportFragmentManager.beginTransaction()
                .replace(fragmentContainerId, fragment, tag)
                .commit()
        }
    }

    // ---------------- Misc ----------------
    private val isChatFragmentShown: Boolean
        get() = currentFragment?.tag == "chatFragment"

    private val isProfileFragmentShown: Boolean
        get() = currentFragment?.tag == "profileFragment"

    private val isWalletFragmentShown: Boolean
        get() = currentFragment?.tag == "walletFragment"

    private val isMiniAppsFragmentShown: Boolean
        get() = currentFragment?.tag == "miniAppsFragment"

    /**
     * Searches the whole fragment manager, so an added fragment that is not in the container also
     * counts.
     */
    fun hasFragmentWithTag(tag: String): Boolean =
        supportFragmentManager.findFragmentByTag(tag) != null

    fun setBottomNavigationVisibility(visibility: Int) {
        binding.bottomNavigationView.visibility = visibility
    }

    private fun sendQuitBroadcast() {
        sendBroadcast(Intent("action.quit.blenzy"))
    }

    fun observeUnreadCount() {
        // Observing again with the same observer instance and the same owner registers nothing
        // new, so repeat calls add no second observer.
        getConversationService()?.getCountLiveData()?.observe(this, unreadCountObserver)
    }

    fun observeMiniAppBadge() {
        // Applies the same -1/1 rule as unreadCountObserver to the same view. A null or any other
        // count changes nothing.
        getConversationService()?.let { service ->
            service.badgeCountLiveData?.observe(this) { count: Int? ->
                when (count) {
                    1 -> binding.includeChatScreenToolbar.waitingForNetworkView.visibility = View.GONE
                    -1 -> binding.includeChatScreenToolbar.waitingForNetworkView.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Both observers need the conversation service. If the service is null, neither observer is
     * attached.
     */
    override fun onConversationConnected() {
        observeUnreadCount()
        observeMiniAppBadge()
    }

    private fun stopForegroundIfIdle() {
        // Only an explicit false leaves the foreground state. An unbound service yields null and
        // changes nothing.
        if (janusCallService?.hasCurrentCall() == false) {
            janusCallService?.stopForeground(true)
        }
    }

    private fun isBackupOverdue(): Boolean {
        val backup = repository.backupInfo
        // Returns false when there is no backup info or no positive last-backup time. For example,
        // a backup 25 hours ago gives 90,000,000 ms ≥ 86,400,000, which is true; 23 hours gives
        // 82,800,000, which is false.
        return backup?.lastBackupTime
            ?.takeIf { it > 0L }
            ?.let { TimeSource.currentTimeMillis() - it >= ONE_DAY_MILLIS } ?: false
    }

    @SuppressLint("BatteryLife")
    fun requestIgnoreBatteryOptimizations(context: Context) {
        val packageName = context.packageName
        val intent = Intent()
        // The request action needs API 23 (M). Older versions go straight to the app details
        // screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
            intent.data = Uri.parse("package:$packageName")
        } else {
            openAppSettings(context)
            return
        }

        // If no activity can handle the request, the app details screen opens instead.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            openAppSettings(context)
        }
    }
    fun openAppSettings(context: Context) {
        val packageName = context.packageName
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", packageName, null)
        // If no settings activity resolves, nothing opens and no error is raised.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }
    }

    fun showBatteryOptimizationDialog(context: Context, ignorePreference: Boolean = false) {
        // Returns early if the user dismissed the dialog before, unless ignorePreference forces it
        // to show.
        if (!ignorePreference && PrefsStore.isBatteryOptimizationDismissed(context)) return

        val dialogView = LayoutInflater.from(context)
            .inflate(R.layout.dialog_battery_optimization, null)

        val checkBox = dialogView.findViewById<CheckBox>(R.id.doNotShowAgain)
        val appName = getString(R.string.app_name)
        val message = getString(R.string.message_delivery_improvement, appName)
        dialogView.findViewById<TextView>(R.id.textViewMessage).text = message

        AlertDialog.Builder(context).apply {
            setTitle(getString(R.string.battery_optimization_title))
            setView(dialogView)
            // The checkbox is read when a button is clicked. If it is ticked, either button resets
            // the counter and persists the dismissal; otherwise the dialog can appear again.
            setPositiveButton(getString(R.string.button_adjust_settings)) { _, _ ->
                if (checkBox.isChecked) {
                    PrefsStore.resetCounter(context)
                    PrefsStore.setBatteryOptimizationDismissed(context, true)
                }
                // Opens the settings request whether or not the checkbox is ticked.
                requestIgnoreBatteryOptimizations(context)
            }
            setNegativeButton(getString(R.string.button_not_now)) { dialog, _ ->
                if (checkBox.isChecked) {
                    PrefsStore.resetCounter(this@HomeActivity)
                    PrefsStore.setBatteryOptimizationDismissed(context, true)
                }
                dialog.dismiss()
            }
            create().show()
        }
    }

    /**
     * Exposed as mutable, so callers can also post values besides those the banner observer
     * forwards.
     */
    fun getCallStateLiveData(): MutableLiveData<CallSession> = callStateLiveData

    private fun startElapsedTimer(startTime: Long) {
        synchronized(this) {
            if (!timerStarted) {
                timerStarted = true
                // Stopping first makes the chronometer restart cleanly from the new base.
                binding.includeCallOngoingLayout.chronometer.stop()
                binding.includeCallOngoingLayout.chronometer.base =
                    SystemClock.elapsedRealtime() - (TimeSource.currentTimeMillis() - startTime)
                binding.includeCallOngoingLayout.chronometer.start()
            }
        }
    }

    private fun stopTimer() {
        synchronized(this) {
            // Does nothing if the timer never started, such as a DISCONNECTED update for a call
            // that was never accepted.
            if (timerStarted) {
                binding.includeCallOngoingLayout.chronometer.stop()
                timerStarted = false
            }
        }
    }

    /** The screen's permission flow, for the chat list's call-join request. */
    fun getPermissionManager(): app.permission.PermissionFlow = permissionHelper

    fun getChatToolbar(): MaterialToolbar {
        return binding.includeChatScreenToolbar.chatScreenToolbar
    }

    fun getMiniAppsToolbar(): MaterialToolbar {
        return binding.includeMiniAppsScreenToolbar.miniAppsScreenToolbar
    }

    fun getWalletToolbar(): MaterialToolbar {
        return binding.includeWalletScreenToolbar.walletScreenToolbar
    }

    fun getMiniAppsToolbarContainer(): FrameLayout {
        return binding.includeMiniAppsScreenToolbar.miniAppsToolbarContainer
    }

    fun getWalletToolbarContainer(): FrameLayout {
        return binding.includeWalletScreenToolbar.walletToolbarContainer
    }

    override fun onPermissionGranted(requestId: Int) {
        // Only request id 46 is acted on. The join goes to the cached chatFragment, which is null
        // if the chat list was never shown.
        if (requestId == 46){
            chatFragment?.joinPendingCall()
        }
    }

    fun refreshChatFragment() {
        val fragment = currentFragment
        // Does nothing unless the chat list is the fragment in the container.
        if (fragment != null && fragment is ConversationListFragment){
            fragment.hideSearchAndActionMode()
        }
    }

    fun openVirtualWorld() {
        val i = Intent(Intent.ACTION_VIEW)
        i.setData(Uri.parse("https://vr.world.example/play"))
        startActivity(i)
        // The event is logged only after startActivity returns. If no app handles the view intent,
        // startActivity throws and no event is logged.
        ChatHelper.logFirebaseEvent(
            (application as MyApp), "", "call",
            getString(R.string.firebase_event_vr_visit_world), "", "select_content")
    }
}
