/*
 * Runs the in-call screen on top of JanusCallService. It binds to the service in onStart, unbinds
 * in onStop, and after each connection observes the service's session, status and Bluetooth
 * LiveData. Each session update is copied into CallViewModel and then rendered: the incoming-call
 * layout, the group grid, the join-link view, the control bar, the timer and the participant list.
 * Taps from the control views, the overflow menu, dialogs and the toolbar go back to the service
 * as route, mute, video, screen-share or hang-up calls. Device permissions go through
 * PermissionFlow with numeric request codes, and onPermissionGranted resumes the action tied to
 * each code. callBinding must be inflated, and for callActionController the service must be bound,
 * before the lazy presenters are first used.
 */
package com.selmetro.signalmessenger.callV2.ui

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import audio.AudioRoute
import app.bluetooth.BluetoothViewModel
import app.bluetooth.BluetoothViewModelFactory
import app.garvaza.BluetoothDevicesSheetFragment
import app.call.session.CallSession
import app.call.session.CallState
import app.call.ui.AudioCallActionView
import app.call.ui.CallViewFactory
import app.call.ui.CallActionController
import app.call.model.GroupCallViewController
import android.view.ViewGroup
import app.call.ui.IncomingCallView
import app.call.ui.VideoCallActionView
import com.ccp.comm.R
import com.selmetro.signalmessenger.call.CallingService
import com.selmetro.signalmessenger.call.callStatReport.CallStatReportBottomSheet
import com.selmetro.signalmessenger.call.ui.CallParticipantListFragment
import com.selmetro.signalmessenger.callV2.janus.JanusCallService
import com.selmetro.signalmessenger.callV2.ui.group.GroupCallView
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.models.CallStatusEvent
import com.selmetro.signalmessenger.netutils.models.Participant
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.service.ConversationService
import com.selmetro.signalmessenger.ui.activities.ChatActivity
import app.media.util.SharedStringStore
import app.ui.binding.ActivityCallBinding
import app.dialog.CallbackMessageDialog
import app.dialog.LoadingDialog
import app.call.model.GroupCallParticipant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import navigation.ConversationNavigator
import call.overflowmenu.CallOverflowMenu
import app.permission.PermissionFlow
import app.model.GroupCallProfile
import app.call.join.JoinCallInfo
import time.TimeSource
import app.backup.DialogHelper
import app.backup.ToastHelper
import app.backup.showOverLockScreen
import app.backup.showShortToast
import app.videocall.VideoViewDialog
import calls.viewmodel.CallViewModel
import app.pelsatia.PelsaTiaView

/**
 * Also receives participant-list callbacks and sensor events. onSensorChanged reacts only to
 * rotation vector readings, which are used to orient the participant video dialog.
 */
open class CallActivity : ChatActivity(), CallParticipantListFragment.ParticipantListListener,
    SensorEventListener {

    /**
     * Set in onCreateOptionsMenu and null until the options menu is first created.
     */
    var menu: Menu? = null
    /**
     * Both items are shown or hidden together by setMenuItemsVisible. Before the menu exists they
     * are null, so visibility changes made earlier do nothing.
     */
    private var addOthersItem: MenuItem? = null
    private var bottomSheetItem: MenuItem? = null

    /**
     * Assigned in onCreate before initCall. Every lazy presenter below reads it on first use, so
     * none of them may be touched before onCreate.
     */
    private lateinit var callBinding: ActivityCallBinding

    /**
     * Built once. Every call view presenter below is created from this factory and shares the same
     * binding.
     */
    private val callScreenPresenter by lazy {
        CallViewFactory(this, callBinding)
    }

    private val groupCallView: GroupCallViewController by lazy {
        // Created on first use with the owner id from storage, and with groupCallListener to
        // receive taps from the grid.
        callScreenPresenter.createGroupCallPresenter(storage.ownerId, groupCallListener)
    }

    private val pelsaTiaView by lazy {
        callScreenPresenter.createCallPelsaTiaPresenter(pelsaTiaListener)
    }

    private val incomingCallView by lazy {
        callScreenPresenter.createIncomingCallControl(incomingCallListener)
    }

    /**
     * The proximity manager is read with !! when this is first used. Nothing may touch
     * callActionController, including getAudioRouter and getParticipantList, before
     * onServiceConnected has set janusCallService.
     */
    private val callActionController by lazy {
        callScreenPresenter.createCallActionController(
            audioCallListener,
            videoCallListener,
            janusCallService?.proximityManager!!
        )
    }

    private val dialogHelper by lazy { DialogHelper(this) }
    private val threadManager by lazy { ConversationNavigator(this) }
    /**
     * Main-looper handler shared by scheduleScreenCapture and the delayed toggle in toggleVideo.
     * Removing screenCaptureRunnable from it cancels a capture request that is still pending.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Set in onServiceConnected. It stays null until the first bind completes, so calls written
     * with ?. do nothing before then.
     */
    var janusCallService: JanusCallService? = null

    // popup window with the call menu actions
    private var participantPopup: CallOverflowMenu? = null
    /**
     * Created once by createParticipantListFragment and reused. updateParticipantListFragment
     * pushes the active participants into it on each active session update.
     */
    private var participantListFragment: CallParticipantListFragment? = null
    /**
     * The one participant video dialog. updateParticipantList and onSensorChanged act on it only
     * while it is showing.
     */
    private var groupCallDialog: VideoViewDialog? = null
    private var createGroupDialog: LoadingDialog? = null
    private var confirmDialog: CallbackMessageDialog? = null
    private var toastHelper: ToastHelper? = null

    /**
     * Filled by initProximitySensor. getDefaultSensor returns null on devices without a proximity
     * sensor.
     */
    private var sensorManager: SensorManager? = null
    private var proximitySensor: Sensor? = null

    // is the call menu popup visible on screen?
    private var popupVisible = false

    /**
     * Reused while it is still added to the fragment manager. A new sheet is created only when the
     * previous one is gone.
     */
    private var bluetoothSheet: BluetoothDevicesSheetFragment? = null
    /**
     * Last non-null address reported by the service. It is passed to the device sheet and cleared
     * after the user picks a device.
     */
    private var bluetoothAddress: String? = null
    /**
     * Latch: once two or more connected devices have been reported and the card shown, later
     * reports do not show it again for this activity instance.
     */
    private var bluetoothConnected: Boolean = false
    /**
     * Initialised in initScreenRotationSensor during onCreate. terminateCallingActivity and
     * onDestroy both unregister from it, so both rely on onCreate having run.
     */
    private lateinit var sensorScreenRotation: SensorManager
    /**
     * Last orientation chosen by onSensorChanged. It starts as ORIENTATION_UNDEFINED and changes
     * only when a reading passes one of the 45 degree thresholds.
     */
    private var orientation: Int = 0
    private lateinit var bluetoothViewModel: BluetoothViewModel

    private val viewModel: CallViewModel by viewModels()
    private val permissionManager by lazy { PermissionFlow(this, this) }
    /**
     * Message id from the last accept intent. It is kept so onServiceConnected can accept that
     * message when the intent arrived before the service was bound.
     */
    var pendingMessageId: String = ""

    /** The route asked for while no external output was connected (AudioDevicesListCollector). */
    var pendingRoute: AudioRoute? = null

    /**
     * Accessors for collaborating views and fragments. getAudioRouter and getParticipantList both
     * return the same callActionController, so calling either one creates it and needs the service
     * bound.
     */
    fun getCallService(): JanusCallService? = janusCallService
    fun getAudioRouter(): CallActionController = callActionController
    fun getParticipantList(): CallActionController = callActionController
    /**
     * Becomes false once finish has been requested, for example by terminateCallingActivity.
     */
    fun canUpdateParticipants(): Boolean = !isFinishing
    fun updateParticipantView() = updateCallControls()
    fun refreshCallState() = refreshCallSession()
    fun getLoadingDialog(): LoadingDialog? = createGroupDialog

    companion object {
        const val TAG = "CallActivity"

        /**
         * Orientation values compared in onSensorChanged and passed to the video dialog's
         * setOrientation.
         */
        const val ORIENTATION_UNDEFINED = 0
        const val ORIENTATION_LANDSCAPE = 1
        const val ORIENTATION_PORTRAIT = 2

        const val REQUEST_ACCEPT = 1
        const val REQUEST_DECLINE = 2
        const val REQUEST_MIC = 2
        const val REQUEST_CAMERA = 3
        const val REQUEST_SCREEN_SHARE = 4
        /**
         * Request code compared in onActivityResult. The returned intent carries the users picked
         * in the add-member chooser.
         */
        const val REQUEST_ADD_PARTICIPANTS = 6
        const val REQUEST_SCREEN_CAPTURE = 7

        /**
         * Return values of checkCallState. SESSION_ENDED means the screen has already been told to
         * close.
         */
        const val SESSION_ACTIVE = 1
        const val SESSION_ENDED = 2
    }

    /**
     * Each emission is stored in the view model first, so every helper that calls
     * viewModel.getCallSession sees this session. checkCallState closes the screen on
     * DISCONNECTED, and then none of the updates below run. Otherwise the list fragment, toolbar
     * and timer, control bar, main layout and video dialog are refreshed, in that order.
     */
    private val sessionObserver = Observer<CallSession> { session ->
        synchronized(session) {
            viewModel.setCallSession(session)
            viewModel.applyCallSession(session)
            if (checkCallState() == SESSION_ACTIVE) {
                updateParticipantListFragment()
                updateCallViews(session)
                updateCallUi(session)
                renderCallUI(session)
                updateParticipantList(session.activeParticipants)
                // The device permission is requested at most once, because requestDevicePermission
                // sets permissionRequested before asking.
                if (session.needsDevicePermission && !viewModel.permissionRequested) {
                    requestDevicePermission()
                }
                // The host's audio preference for this user (owner_audio_pref) off mutes the mic.
                if (!session.isOwnerAudioOn && session.audioEnabled) {
                    toggleMicrophone()
                }
            }
        }
    }

    /**
     * Shows the menu items on every emission. Only a CONNECTED session that is not disconnected
     * marks the call as accepted. Controls are refreshed when the call counts as answered, which
     * includes a pending accept or a launch from a notification.
     */
    private val sessionStateObserver = Observer<CallSession> { session ->
        setMenuItemsVisible(isVisible = true, debugMsg = "callConnectedObserver if")
        if (session.callDirection == CallState.CONNECTED && checkCallState() == SESSION_ACTIVE) {
            viewModel.isCallAccepted = true
        }
        lifecycleScope.launch {
            if (isCallAnswered()) {
                updateCallControls()
            }
        }
    }

    private val statusObserver = Observer<CallStatusEvent> { event ->
        onCallStatusEvent(event)
    }

    /**
     * Runs on each successful bind, which can happen again after every onStart. The order is:
     * store the service, set up proximity for outgoing calls, attach observers, launch the
     * service's call jobs, run the subclass hook, then replay any accept that arrived while the
     * service was unbound.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val binder = service as JanusCallService.LocalBinder
            // The "Call-Type" extra defaults to true when it is absent. For an outgoing call, true
            // starts proximity listening and false stops it.
            val isVideoCall = intent.getBooleanExtra("Call-Type", true)
            janusCallService = binder.getService()

            val callSession = janusCallService?.getCurrentCall()
            if (callSession?.callDirection == CallState.OUTGOING) {
                initProximity(isVideoCall)
            }

            bindCallObservers()
            resumeCallService()
            onCallServiceConnected()
            // Example: an accept intent arrives before binding. handleAcceptAction finds
            // janusCallService null and sets pendingAccept. Here the flag is cleared first, then
            // the stored pendingMessageId is accepted and the accept matching the call type runs.
            if (viewModel.pendingAccept) {
                viewModel.pendingAccept = false
                janusCallService?.acceptCall(pendingMessageId)
                resumeOrAcceptCall()
            }
        }

        // Only shows a toast. janusCallService keeps pointing at the lost service.
        override fun onServiceDisconnected(name: ComponentName) {
            Toast.makeText(
                this@CallActivity,
                getString(R.string.failed_connect_to_call_manager_server),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private val callStatusObserver = Observer<String> { status ->
        if (viewModel.isVideoCall() && status == "CONNECTED") {
        }
    }

    /**
     * Back stops any screen share and rebuilds the grid. Close opens the participant list sheet.
     */
    private val groupCallListener = object : GroupCallView.GroupCallListener {
        override fun onParticipantClick(groupCallParticipant: GroupCallParticipant) {
            showGroupParticipant(groupCallParticipant)
        }

        override fun onBackClick() {
            stopScreenShare()
            groupCallView.refreshGrid()
        }

        override fun onCloseClick() {
            showParticipantListFragment()
        }
    }

    /**
     * The close button re-syncs the control bar. onMuteClick shares the room link through the
     * navigator, and onVideoToggleClick copies the same link to the clipboard.
     */
    private val pelsaTiaListener = object : PelsaTiaView.PelsaTiaListener {
        override fun onCloseClick() {
            updateCallControls()
        }

        override fun onHangUpClick() {
            stopScreenShare()
        }

        override fun onMuteClick() {
            threadManager.shareInviteLink(viewModel.roomLink)
        }

        override fun onVideoToggleClick() {
            copyToClipboard(viewModel.roomLink)
        }
    }

    /**
     * The toggle's checked state at click time picks the route. Example: when the Bluetooth button
     * is unchecked, audio goes back to EARPIECE.
     */
    private val audioCallListener = object : AudioCallActionView.AudioCallActionListener {
        override fun onDeviceSelectClicked() {
            if (callBinding.includeAudioCallControllerLayout.audioCallBluetoothButton.isChecked) {
                selectAudioDevice(AudioRoute.BLUETOOTH)
            } else {
                selectAudioDevice(AudioRoute.EARPIECE)
            }
        }

        // The current session is marked as hung up by the user before disconnectCall tears the
        // call down.
        override fun onEndCallClicked() {
            janusCallService?.getCurrentCall()?.hangUpByUser = true
            disconnectCall()
        }

        override fun onMuteClicked() {
            toggleMicrophone()
        }

        // On the audio layout this button opens the overflow menu.
        override fun onSwitchCameraClicked() {
            showParticipantMenu()
        }

        // Proceeds only when isCameraPermitted returns true at once. A later grant comes in as
        // request 49 in onPermissionGranted.
        override fun onVideoToggleClicked() {
            switchToVideo { isSwitched ->
                if (isSwitched) {
                    updateCallControls()
                }
            }
        }

        override fun onSpeakerClicked() {
            if (callBinding.includeAudioCallControllerLayout.audioCallSpeakerButton.isChecked) {
                selectAudioDevice(AudioRoute.SPEAKER_PHONE)
            } else {
                selectAudioDevice(AudioRoute.EARPIECE)
            }
        }
    }

    /**
     * Menu ids: 2 opens or creates the group thread, 3 shows the participant list, 4 fetches the
     * room link, 6 toggles screen sharing, 7 opens the stats sheet. Other ids are ignored.
     */
    private val popupListener = object : CallOverflowMenu.OverflowSelectionListener {
        override fun onMenuItemToggled(id: Int, isEnabled: Boolean) {
            when (id) {
                2 -> fetchCallThread()
                3 -> showParticipantListFragment()
                4 -> observeRoomLink()
                // A non-host who is not sharing gets an alert, and the mic state is re-synced.
                // When nothing is being shared, an audio call first asks to switch to video, while
                // a video call schedules the capture request. When a share is running it is
                // stopped, so a host can always end their own share.
                6 -> {
                    val isOwner = viewModel.getCallSession()?.isHost == true
                    if (!isOwner && !isScreenSharing()) {
                        val disableMsg = getString(R.string.share_disabled_owner)
                        showAlertDialog("", disableMsg)
                        updateCallControlState()
                        return
                    }
                    if (!isScreenSharing()) {
                        janusCallService?.stopRingtone()
                        if (viewModel.isAudioCall) {
                            switchToVideoCall()
                        } else {
                            scheduleScreenCapture()
                        }
                    } else {
                        stopScreenShare()
                    }
                }

                7 -> showCallStatReport()
                else -> {}
            }
        }
    }

    /**
     * Both switches ignore the isMuted argument and toggle the current state through the same
     * paths as the control bar.
     */
    private val callControlListener = object : VideoViewDialog.CallControlListener {
        override fun onAudioMuteChanged(isMuted: Boolean) {
            toggleMicrophone()
        }

        override fun onVideoMuteChanged(isMuted: Boolean) {
            toggleVideo()
        }
    }

    /**
     * A null URL or password counts as empty. The share sheet opens only when both are non-empty.
     */
    private val roomLinkObserver = Observer<JoinCallInfo> { roomLink ->
        val url = roomLink.pelsaTiaUrl ?: ""
        val name = roomLink.pelsaTiaPassword ?: ""
        if (url.isNotEmpty() && name.isNotEmpty()) {
            threadManager.openRoomShare(url, name)
        } else {
            showShortToast(getString(R.string.failed_to_get_room_link))
        }
    }

    /**
     * On Success the thread opens. On Failure the message "need_group_creation" asks to create an
     * ad hoc group, and any other failure shows a toast. isCreatingGroup is cleared on every
     * emission, whatever its type.
     */
    private val groupThreadObserver = Observer<Resource<ConversationThread>> { resource ->
        if (resource is Resource.Success) {
            threadManager.openConversation(resource.data)
        } else if (resource is Resource.Failure) {
            if (resource.exception.message == "need_group_creation") {
                showAdhocGroupConfirm()
            } else {
                toastHelper?.showResToast(R.string.not_allowed_to_thread, Toast.LENGTH_SHORT)
            }
        }
        viewModel.isCreatingGroup = false
    }

    /**
     * Speaker and Bluetooth clicks read the toggle state in the same way as the audio layout.
     * Unchecking either one sends audio to EARPIECE.
     */
    private val videoCallListener = object : VideoCallActionView.VideoCallActionListener {
        override fun onMenuClick() {
            showParticipantMenu()
        }

        override fun onMicClick() {
            toggleMicrophone()
        }

        override fun onSwitchCameraClick() {
            toggleCamera()
        }

        override fun onSpeakerClick() {
            if (callBinding.includeVideoCallControllerLayout.videoCallSpeakerButton.isChecked) {
                selectAudioDevice(AudioRoute.SPEAKER_PHONE)
            } else {
                selectAudioDevice(AudioRoute.EARPIECE)
            }
        }

        override fun onHangUpClick() {
            // The group view is reset before the hang-up, so the grid is released while the
            // session still exists.
            releaseGroupCallView()
            janusCallService?.getCurrentCall()?.hangUpByUser = true
            disconnectCall()
        }

        override fun onBluetoothClick() {
            if (callBinding.includeVideoCallControllerLayout.videoCallBluetoothButton.isChecked) {
                selectAudioDevice(AudioRoute.BLUETOOTH)
            } else {
                selectAudioDevice(AudioRoute.EARPIECE)
            }
        }

        override fun onVideoClick() {
            toggleVideo()
        }
    }

    /**
     * A single instance, so scheduleScreenCapture can remove a request that is still pending
     * before posting a new one.
     */
    private val screenCaptureRunnable = Runnable {
        startScreenCapture()
    }

    /**
     * The service calls these when a call starts or ends. Both only rebuild the group grid.
     */
    private val callingServiceListener = object : CallingService.CallingListener {
        override fun onCallStarted() {
            groupCallView.refreshGrid()
        }

        override fun onCallEnded() {
            groupCallView.refreshGrid()
        }
    }

    /**
     * Decline only asks the service to emit the session again. Accept chooses audio or video
     * acceptance from the call type.
     */
    private val incomingCallListener = object : IncomingCallView.IncomingCallListener {
        override fun onDeclineClicked() {
            refreshCallSession()
        }

        override fun onAcceptClicked() {
            resumeOrAcceptCall()
        }
    }

    /**
     * Listens for "call_end_action". It stops any share, copies the service's current session into
     * the view model when there is one, and closes the screen in both cases.
     */
    private val callEndReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "call_end_action") {
                stopScreenShare()
                val sessionInfo = janusCallService?.getCurrentCall()
                if (sessionInfo != null) {
                    viewModel.setCallSession(sessionInfo)
                    terminateCallingActivity()
                } else {
                    terminateCallingActivity()
                }
            }
        }
    }

    /**
     * Codes 44 and 46 log a mic denial, 45 and 47 log a camera denial. Other codes are ignored.
     */
    override fun onPermissionDenied(requestCode: Int) {
        when (requestCode) {
            44 -> viewModel.logMicDenied()
            45 -> viewModel.logCameraDenied()
            46 -> viewModel.logMicDenied()
            47 -> viewModel.logCameraDenied()
            else -> {}
        }
    }

    /**
     * Called from onCreate after the views are set up. The receiver is registered as not exported,
     * so only broadcasts from this app reach callEndReceiver.
     */
    private fun initCallComponents() {
        initViewModel()
        toastHelper = ToastHelper(this)
        initScreenRotationSensor()
        initProximitySensor()
        ContextCompat.registerReceiver(
            this,
            callEndReceiver,
            IntentFilter("call_end_action"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    /**
     * Debounce: a second call within 500 ms replaces the first. Example: tapping share at 0 ms and
     * again at 300 ms leads to a single capture request, at 800 ms.
     */
    private fun scheduleScreenCapture() {
        mainHandler.removeCallbacks(screenCaptureRunnable)
        mainHandler.postDelayed(screenCaptureRunnable, 500)
    }

    /**
     * The width comes from the view model and the height from the measured container. If the
     * container has not been laid out yet, a one-shot listener waits for the first layout pass and
     * then removes itself, so later layout changes do not reset the viewport.
     */
    private fun adjustGroupCallLayout() {
        groupCallView.showGridLayout()
        val container = callBinding.includeGroupCallLayout.groupCallLayout
        if (container.isLaidOut && !container.isLayoutRequested) {
            viewModel.setScreenHeight(callBinding.includeGroupCallLayout.groupCallLayout.measuredHeight)
            groupCallView.updateViewport(viewModel.getScreenWidth(), viewModel.getScreenHeight())
        } else {
            container.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    viewModel.setScreenHeight(callBinding.includeGroupCallLayout.groupCallLayout.measuredHeight)
                    groupCallView.updateViewport(viewModel.getScreenWidth(), viewModel.getScreenHeight())
                }
            })
        }
    }

    /**
     * Every observer is bound to this activity's lifecycle. LiveData ignores a second observe of
     * the same observer with the same owner, so a reconnect does not duplicate the session
     * observers.
     */
    @SuppressLint("MissingPermission")
    private fun bindCallObservers() {
        janusCallService?.getCallLiveData()?.observe(this, sessionObserver)
        janusCallService?.getCurrentCallLiveData()?.observe(this, sessionStateObserver)
        janusCallService?.getStatusEvents()?.observe(this, statusObserver)
        janusCallService?.setCallbacks(callingServiceListener)
        viewModel.getConnectionStatus()?.observe(this, callStatusObserver)
        // ViewModelProvider returns the same BluetoothViewModel that initViewModel created,
        // because both use this activity's store.
        bluetoothViewModel = ViewModelProvider(
            this,
            BluetoothViewModelFactory(this)
        ).get(BluetoothViewModel::class.java)
        // Bluetooth observation starts only once a service is present.
        if (janusCallService != null) {
            observeBluetoothDevice()
            lifecycleScope.launch {
                observeBluetoothDevices()
            }
        }
    }

    /**
     * Any exception from the lookup is printed, and proximitySensor stays null.
     */
    private fun initProximitySensor() {
        val manager = getSystemService(SENSOR_SERVICE) as SensorManager
        sensorManager = manager
        try {
            proximitySensor = manager.getDefaultSensor(Sensor.TYPE_PROXIMITY)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both startScreenCapture and startScreenShare reach the system capture prompt only through
     * this call or through the debounced runnable.
     */
    private fun startScreenCapture() {
        requestScreenCapture()
    }

    private fun resumeCallService() {
        janusCallService?.launchCallJobs()
    }

    /**
     * Shares the viewModel lock with startCallTimer. It hides the chronometer only when the timer
     * was started, and it leaves isTimerRunning unchanged.
     */
    private fun stopCallTimer() {
        synchronized(viewModel) {
            if (viewModel.isTimerRunning) {
                callBinding.callTimerChronometer.stop()
                callBinding.callTimerChronometer.visibility = View.GONE
            }
        }
    }

    /**
     * Registers the rotation vector sensor at the normal rate. On devices without one nothing is
     * registered, and the later unregister calls have nothing to remove.
     */
    private fun initScreenRotationSensor() {
        sensorScreenRotation = getSystemService(SENSOR_SERVICE) as SensorManager
        try {
            val rotationVectorSensor = sensorScreenRotation.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
            if (rotationVectorSensor != null) {
                sensorScreenRotation.registerListener(
                    this,
                    rotationVectorSensor,
                    SensorManager.SENSOR_DELAY_NORMAL
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The control bar is refreshed whether or not a share was running.
     */
    private fun stopScreenShare() {
        janusCallService?.stopScreenSharingIfRunning { }
        updateCallControls()
    }

    private fun initCallViews() {
        setupToolbar()
        adjustGroupCallLayout()
    }

    /**
     * While sharing, the user is only asked to stop the share, and the camera is not switched in
     * that case.
     */
    private fun toggleCamera() {
        if (isScreenSharing()) {
            showStopScreenShareDialog(getString(R.string.stop_screen_sharing_camera_switch))
        } else {
            janusCallService?.switchCamera()
        }
    }

    private fun isScreenSharing(): Boolean {
        return janusCallService?.isScreenSharing() == true
    }

    private fun startScreenShare() {
        scheduleScreenCapture()
    }

    open fun onCallServiceConnected() {}

    /**
     * Does nothing while camera permission is still pending. The grant then arrives as request 49.
     */
    private fun switchToVideo(callBack: (Boolean) -> Unit) {
        if (isCameraPermitted()) {
            janusCallService?.switchToVideoMode(callBack)
        }
    }

    /**
     * The call id is used as the thread id, and both it and the participant list must be present.
     * isCreatingGroup stops fetchCallThread from starting a second request while this one runs.
     */
    private fun createAdhocGroup() {
        val threadId = janusCallService?.getCurrentCall()?.callId
        val participants = janusCallService?.getCurrentCall()?.participants
        if (threadId != null && participants != null) {
            viewModel.isCreatingGroup = true
            showCreatingGroupDialog()
            viewModel.createGroupConversation(participants, threadId).observe(this) {
                onRoomLinkRequested(it)
                viewModel.isCreatingGroup = false
            }
        }
    }

    /**
     * Unlike switchToVideo, this switches mode without a camera permission check.
     */
    private fun switchToVideoForScreenShare(callBack: (Boolean) -> Unit) {
        janusCallService?.switchToVideoMode(callBack)
    }

    open fun onCallStatusEvent(callStatusEvent: CallStatusEvent?) {}

    /**
     * Calls stopForeground(true) on the service, which also removes its notification, then
     * finishes the task.
     */
    private fun stopServiceAndFinish() {
        janusCallService?.stopForeground(true)
        finishAndRemoveTask()
    }

    /**
     * Each code continues the action that requested it: 54 screen share, 58 mic unmute from
     * toggleMicrophone, 59 Bluetooth from requestDevicePermission, 44 audio accept, 45 video
     * accept, 49 switch to video. 46, 47 and 48 only refresh the controls and set the session
     * flags.
     */
    override fun onPermissionGranted(requestCode: Int) {
        when (requestCode) {
            54 -> scheduleScreenCapture()
            58 -> janusCallService?.toggleAudio()
            59 -> janusCallService?.handleBluetoothRoute()
            // acceptIncomingCall runs again now that permission is in place. The session is then
            // marked audio-on and video-off here as well.
            44 -> {
                acceptIncomingCall()
                updateCallControls()
                viewModel.logMicAllowed()
                val session = viewModel.getCallSession()
                session?.audioEnabled = true
                session?.videoEnabled = false
                session?.markAudioReady()
            }

            45 -> {
                acceptVideoCall()
                updateCallControls()
                viewModel.logCameraAllowed()
                val session = viewModel.getCallSession()
                session?.audioEnabled = true
                session?.videoEnabled = true
                session?.markAudioReady()
            }

            46 -> {
                updateCallControls()
                viewModel.logMicAllowed()
                val session = viewModel.getCallSession()
                session?.audioEnabled = true
                session?.videoEnabled = false
                session?.markAudioReady()
            }

            47, 48 -> {
                updateCallControls()
                viewModel.logCameraAllowed()
                val session = viewModel.getCallSession()
                session?.audioEnabled = true
                session?.videoEnabled = true
                session?.markAudioReady()
            }

            // Only when the mode switch succeeds is video requested from the service.
            49 -> switchToVideo { isGranted ->
                if (isGranted) {
                    janusCallService?.requestVideoAfterSwitchingMode()
                }
            }

            else -> {}
        }
    }

    /**
     * finishActivity closes any activity still open that was started for a result with these
     * codes. 55 is the screen capture prompt. Listening is restarted and the wake lock released
     * after the finish request.
     */
    private fun terminateCallingActivity() {
        finishActivity(44)
        finishActivity(45)
        finishActivity(46)
        finishActivity(49)
        finishActivity(54)
        finishActivity(55)
        finishActivity(58)

        sensorScreenRotation.unregisterListener(this)
        if (groupCallDialog?.isShowing == true) {
            groupCallDialog?.dismiss()
        }
        finishAfterTransition()
        janusCallService?.proximityManager?.startListening("Call Activity terminateCallingActivity")
        janusCallService?.proximityManager?.releaseWakeLock()
    }

    /**
     * Opens the add-member chooser with the ids of the participants already active in the call. An
     * unbound service gives an empty list.
     */
    private fun showParticipantList() {
        val members = janusCallService?.getActiveParticipantIds() ?: emptyList()
        threadManager.openAddMemberChooser(ArrayList(members))
    }

    /**
     * Example: host audio off with the mic muted shows an alert and does nothing else. Mic on
     * mutes at once. Mic off with host audio on unmutes only if request 58 is already granted.
     */
    private fun toggleMicrophone() {
        val micEnabled = viewModel.getCallSession()?.audioEnabled == true
        val isOwner = viewModel.getCallSession()?.isOwnerAudioOn == true
        // While the host keeps this user's audio off, a muted mic cannot unmute. Muting needs no permission check. Unmuting
        // checks the permission with request code 58, and the grant handler for 58 toggles the mic
        // later.
        if (!isOwner && !micEnabled) {
            showAlertDialog("", getString(R.string.mic_disabled_owner))
            updateCallControlState()
            return
        }
        if (micEnabled) {
            janusCallService?.toggleAudio()
        } else if (hasPermission(PermissionFlow.REQUEST_MICROPHONE_CALL, 58)) {
            janusCallService?.toggleAudio()
        }
    }

    /**
     * On Success the service subscribes to the new group, the join link is used, and after 2000 ms
     * the loading dialog closes and the conversation opens. The failure "group_already_exist" and
     * any other failure each get their own toast.
     */
    private fun onRoomLinkRequested(resource: Resource<ConversationThread>) {
        if (resource is Resource.Success) {
            val intent = Intent(this, ConversationService::class.java)
            intent.action = "action.subscribe.blenzy.group"
            intent.putExtra("action.subscribe.blenzy.group", resource.data.groupId)
            startService(intent)
            viewModel.joinGroupLink(resource.data.joinUrlId)
            CoroutineScope(Dispatchers.IO).launch {
                delay(2000L)
                CoroutineScope(Dispatchers.Main).launch {
                    createGroupDialog?.dismiss()
                    threadManager.openConversation(resource.data)
                }
            }
        } else if (resource is Resource.Failure) {
            createGroupDialog?.dismiss()
            if (resource.exception.message == "group_already_exist") {
                toastHelper?.showResToast(R.string.not_allowed_to_thread, Toast.LENGTH_SHORT)
            } else {
                toastHelper?.showResToast(R.string.something_went_wrong, Toast.LENGTH_SHORT)
            }
        }
    }

    private fun setMenuItemsVisible(isVisible: Boolean, debugMsg: String) {
        addOthersItem?.isVisible = isVisible
        bottomSheetItem?.isVisible = isVisible
    }

    /**
     * Starts proximity listening when the flag is true and stops it when false. It is called only
     * for outgoing calls.
     */
    private fun initProximity(intentCallType: Boolean) {
        if (intentCallType) {
            janusCallService?.proximityManager?.startListening("Call proximityInitInOutgoingCall If")
        } else {
            janusCallService?.proximityManager?.stopListening("Call proximityInitInOutgoingCall else")
        }
    }

    /**
     * Video on and not sharing: toggled off directly. Sharing: after confirmation the share stops
     * and, 100 ms later, video toggles if camera permission is granted. Video off: toggled only
     * after the request 49 check passes.
     */
    private fun toggleVideo() {
        val sessionInfo = viewModel.getCallSession()
        if (sessionInfo?.videoEnabled == true && !isScreenSharing()) {
            janusCallService?.toggleVideo()
        } else if (janusCallService?.isScreenSharing() == true) {
            dialogHelper.showWarningWithSkip(
                getString(R.string.stop_screen_sharing_for_video_enable),
                {
                    stopScreenShare()
                    mainHandler.postDelayed({
                        if (isCameraPermitted()) {
                            janusCallService?.toggleVideo()
                        }
                    }, 100)
                })
        } else if (isCameraPermitted()) {
            janusCallService?.toggleVideo()
        }
    }

    /**
     * Only non-null devices are stored. A null emission keeps the last known address.
     */
    private fun observeBluetoothDevice() {
        val service = janusCallService ?: return
        service.bluetoothDevice.observe(this) { device ->
            if (device != null) {
                bluetoothAddress = device.address
            }
        }
    }

    /**
     * unbindService throws when the connection is not bound, for example if onStop runs before a
     * bind succeeded. The exception is printed and ignored.
     */
    private fun unbindCallService() {
        try {
            unbindService(serviceConnection)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Needs request 44 granted. It marks the call accepted, enables audio, stops ringing, resets
     * the incoming layout, then marks audio ready.
     */
    private fun acceptIncomingCall() {
        if (hasPermission(PermissionFlow.REQUEST_MICROPHONE_CALL, 44)) {
            viewModel.isCallAccepted = true
            val session = viewModel.getCallSession()
            session?.audioEnabled = true
            janusCallService?.stopRinging()
            incomingCallView.resetCallViews()
            session?.markAudioReady()
        }
    }

    /**
     * Example: one connected device does nothing. A second device shows the connect card once and
     * sets bluetoothConnected.
     */
    private fun observeBluetoothDevices() {
        observeBluetoothDevice()
        bluetoothViewModel.connectedDevices.observe(this) { bluetoothDevices ->
            if (bluetoothDevices.size >= 2 && !bluetoothConnected) {
                showBluetoothView()
                bluetoothConnected = true
            }
        }
        bluetoothViewModel.loadConnectedDevices()
    }

    private fun stopRecording() {}

    /**
     * Audio calls are checked first. A call that is neither audio nor video is not accepted here.
     */
    private fun resumeOrAcceptCall() {
        if (viewModel.isAudioCall) {
            acceptIncomingCall()
        } else if (viewModel.isVideoCall()) {
            acceptVideoCall()
        }
    }

    private fun refreshCallSession() {
        janusCallService?.notifySessionChanged()
    }

    /**
     * Reads the service's mute flags but passes only the mic state to the controller.
     */
    private fun updateCallControlState() {
        val service = janusCallService
        val isMicMuted = service?.isAudioMuted == true
        val isVideoMuted = service?.isVideoMuted == true || service?.isScreenSharing() == true
        callActionController.setAudioMuteState(isMicMuted)
    }

    /**
     * Needs request 45 granted. Audio and video are both enabled before ringing stops and audio is
     * marked ready.
     */
    private fun acceptVideoCall() {
        if (hasCameraPermission(45)) {
            viewModel.isCallAccepted = true
            val session = viewModel.getCallSession()
            session?.audioEnabled = true
            session?.videoEnabled = true
            janusCallService?.stopRinging()
            incomingCallView.resetCallViews()
            session?.markAudioReady()
        }
    }

    private fun releaseGroupCallView() {
        groupCallView.resetView()
    }

    private fun initViewModel() {
        bluetoothViewModel = ViewModelProvider(
            this, BluetoothViewModelFactory(this)
        ).get(BluetoothViewModel::class.java)
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running. Each bind from onStart is paired
     * with the unbind in onStop.
     */
    private fun bindCallService() {
        bindService(
            Intent(this, JanusCallService::class.java),
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    /**
     * An incoming call starts proximity, draws the incoming layout and alerts. Otherwise a join
     * URL takes precedence over the group layout, and a session that is neither shows the loading
     * view.
     */
    private fun renderCallUI(callSession: CallSession) {
        if (viewModel.isIncomingCall) {
            janusCallService?.proximityManager?.startListening("Call renderCallUI")
            renderIncomingCallLayout()
            janusCallService?.alertIncomingCall()
        } else {
            incomingCallView.resetCallViews()
            if (viewModel.hasJoinUrl()) {
                hideCallLoading("else when -> viewModel.hasJoinUrl()")
                showPelsaTiaLink()
            } else if (callSession.groupCall) {
                hideCallLoading("else when -> viewModel.isGroupCall() $callSession")
                showGroupCallUi(callSession)
            } else {
                showCallErrorUI("else not sure call type")
            }
        }
    }

    private fun updateCallUi(callingSession: CallSession) {
        // The controller returns 1 when the new session needs the control bar rebuilt.
        if (callActionController.onCallingSessionChanged(callingSession) == 1) {
            updateCallControls()
        }
    }

    /**
     * The view model syncs its participant list from the session before it is read, so the grid
     * gets this session's participants.
     */
    private fun showGroupCallUi(callSession: CallSession) {
        viewModel.syncParticipants(callSession)
        pelsaTiaView.hideControls()
        val participants: List<GroupCallParticipant> = viewModel.participants
        groupCallView.updateCall(participants, callSession)
    }

    /**
     * Does nothing once the session is DISCONNECTED. Connected calls show the controls and re-sync
     * the mute state. Any other state hides the video controls.
     */
    private fun updateCallControls() {
        if (viewModel.getCallSession()?.callDirection == CallState.DISCONNECTED) {
            return
        }
        if (janusCallService?.isCallConnected() == true) {
            callActionController.showCallControls()
            updateCallControlState()
        } else {
            callActionController.hideVideoControls()
        }
    }

    /**
     * Proximity starts only while the call is not yet accepted. INVISIBLE keeps the control
     * containers' space in the layout, and the layout changes only when the session has
     * participants.
     */
    private fun renderIncomingCallLayout() {
        val callingSession = viewModel.getCallSession() ?: return
        if (!viewModel.isCallAccepted) {
            janusCallService?.proximityManager?.startListening("Call renderIncomingCallLayout")
        }
        if (callingSession.participants.isNotEmpty()) {
            incomingCallView.onCallingSessionUpdated(callingSession, viewModel.isAudioCall)
            hideCallControls()
            callBinding.includeVideoCallControllerLayout.controlButtonContainer.visibility = View.INVISIBLE
            callBinding.includeAudioCallControllerLayout.controlButtonContainer.visibility = View.INVISIBLE
        }
    }

    /**
     * Runs only while the video dialog shows. If the call has a first participant, the remote user
     * matching the dialog's identity is looked up, and when none matches nothing changes. With no
     * first participant at all, the dialog is dismissed.
     */
    private fun updateParticipantList(users: List<Participant>) {
        if (groupCallDialog?.isShowing == true) {
            val participant = getFirstParticipant()
            if (participant != null) {
                val shownParticipant = groupCallDialog?.getRemoteParticipantInfo()
                val remoteParticipant = users.firstOrNull {
                    it.identity == shownParticipant?.identity
                } ?: return
                groupCallDialog?.updateParticipants(remoteParticipant, participant)
                return
            }
            groupCallDialog?.dismiss()
        }
    }

    /**
     * The view model takes the session and returns its first participant. The link view starts
     * only when both exist.
     */
    private fun showPelsaTiaLink() {
        val sessionInfo = janusCallService?.getCurrentCall()
        val participant = viewModel.updateSessionAndGetFirst(sessionInfo)
        if (sessionInfo != null && participant != null) {
            pelsaTiaView.startCall(sessionInfo, participant, SharedStringStore.getValue())
        }
    }

    /**
     * Open for subclasses. Without a session nothing is pushed to the fragment.
     */
    open fun updateParticipantListFragment() {
        val session = viewModel.getCallSession()
        if (session != null) {
            participantListFragment?.setParticipants(session.activeParticipants)
        }
    }

    /**
     * Only "action.call.accept" is handled. A missing message id falls back to the stored one. The
     * acceptCall before the null check does nothing while unbound, and onServiceConnected replays
     * it.
     */
    private fun handleAcceptAction(intent: Intent?) {
        if (intent == null) {
            return
        }
        if (intent.action == "action.call.accept") {
            val messageId = intent.getStringExtra("extra.message.id") ?: pendingMessageId
            pendingMessageId = messageId

            janusCallService?.acceptCall(messageId)

            if (janusCallService == null) {
                viewModel.pendingAccept = true
            } else {
                resumeOrAcceptCall()
            }
        }
    }

    /**
     * Asked at most once per view model, and only on Android 12 (API S) and later. A grant returns
     * as request 59.
     */
    private fun requestDevicePermission() {
        if (viewModel.permissionRequested) return
        viewModel.permissionRequested = true

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionManager.startRequest(PermissionFlow.REQUEST_BLUETOOTH_CONNECT, 59)
        }
    }

    /**
     * A missing extra counts as not from a notification. "accept_call" marks the call accepted and
     * runs the accept matching the call type.
     */
    private fun handleLaunchIntent(intent: Intent?) {
        val isComingFromNotification = intent?.getBooleanExtra("from_notification", false) ?: false
        viewModel.isFromNotification = isComingFromNotification

        if (intent?.action == "accept_call") {
            viewModel.isCallAccepted = true
            resumeOrAcceptCall()
        }
    }

    /**
     * Callers act only on true. The follow-up after a later grant lives in onPermissionGranted
     * under the same request code.
     */
    private fun hasPermission(type: Int, requestCode: Int): Boolean {
        return permissionManager.startRequest(type, requestCode)
    }

    private fun requestScreenCapture() {
        val mediaProjectionManager = getSystemService(
            Context.MEDIA_PROJECTION_SERVICE
        ) as MediaProjectionManager
        // The result comes back in onActivityResult under request code 55.
        startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), 55)
    }

    private fun selectAudioDevice(device: AudioRoute) {
        janusCallService?.setAudioRoute(device)
    }

    // ends the screen when the session is already disconnected
    private fun checkCallState(): Int {
        if (viewModel.getCallSession()?.callDirection == CallState.DISCONNECTED) {
            terminateCallingActivity()
            return SESSION_ENDED
        }
        return SESSION_ACTIVE
    }

    private fun hideCallDetails() {
        callBinding.toolbarTitleView.visibility = View.GONE
    }

    /**
     * A pending accept or a launch from a notification also counts as answered, so controls can
     * show before the accept finishes.
     */
    private fun isCallAnswered(): Boolean {
        return viewModel.isCallAccepted || viewModel.pendingAccept || viewModel.isFromNotification
    }

    /**
     * Picture-in-picture hides the toolbar. A connected session shows the timer, and any other
     * session hides the title.
     */
    private fun updateCallViews(callingSession: CallSession) {
        if (viewModel.isPipMode) {
            hideCallControls()
        } else {
            showCallControls()
        }

        if (viewModel.isSessionConnectedState(callingSession)) {
            showCallTimer(callingSession)
        } else {
            hideCallDetails()
        }

        if (viewModel.isCallEnded() && !viewModel.isTimerRunning) {
            stopCallTimer()
        }
    }

    /**
     * The fixed code 49 sends later grants to the switch-to-video path in onPermissionGranted.
     */
    private fun isCameraPermitted(): Boolean {
        return permissionManager.startRequest(PermissionFlow.REQUEST_CAMERA_MICROPHONE, 49)
    }

    private fun hasCameraPermission(requestCode: Int): Boolean {
        return permissionManager.startRequest(PermissionFlow.REQUEST_CAMERA_MICROPHONE, requestCode)
    }

    /**
     * The back arrow only finishes the activity and does not hang up the call.
     */
    private fun setupToolbar() {
        callBinding.callScreenToolbar.title = ""
        setSupportActionBar(callBinding.callScreenToolbar)
        callBinding.callScreenToolbar.navigationIcon =
            ContextCompat.getDrawable(this, R.drawable.call_arrow_back_white_24)
        callBinding.callScreenToolbar.setNavigationOnClickListener {
            finish()
        }
    }

    private fun isScreenSharePermitted(): Boolean {
        return permissionManager.startRequest(PermissionFlow.REQUEST_CAMERA_MICROPHONE, 54)
    }

    override fun onProfileSelected(groupCallProfile: GroupCallProfile) {
        showGroupParticipant(viewModel.toParticipantItem(groupCallProfile))
    }

    /**
     * The clip is plain text with the label "Copied Text".
     */
    private fun copyToClipboard(text: String) {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("Copied Text", text))
        showShortToast("Copied to clipboard")
    }

    /**
     * Order: stop the timer, stop any share, hang up, end the call in the service, then close the
     * screen.
     */
    private fun disconnectCall() {
        stopCallTimer()
        if (isScreenSharing()) {
            stopScreenShare()
        }
        janusCallService?.hangUp()
        janusCallService?.endCall("called from Activity disconnectCall()")
        terminateCallingActivity()
    }

    private fun observeRoomLink() {
        janusCallService?.getJoinCallInfoLiveData()?.observe(this, roomLinkObserver)
    }

    /**
     * A new dialog is created on each call. It is shown only while the activity is not finishing,
     * and onPause dismisses it.
     */
    private fun showCreatingGroupDialog() {
        createGroupDialog = LoadingDialog(this)
        createGroupDialog?.setMessage(getString(R.string.creating_adhoc_group))
        if (!isFinishing) {
            createGroupDialog?.show()
        }
    }

    /**
     * Example: for "Headset" the text is "Headset\nConnecting", and the span from the newline to
     * the end colors "\nConnecting". The card hides itself after 3000 ms.
     */
    fun showConnectingBluetooth(deviceName: String, bottomSheetFragment: BluetoothDevicesSheetFragment?) {
        bottomSheetFragment?.dismiss()

        callBinding.cardViewBluetoothDeviceConnect.visibility = View.VISIBLE

        val connectingText = "$deviceName\nConnecting"
        val spannableString = SpannableString(connectingText)

        val color = ContextCompat.getColor(callBinding.root.context, R.color.connecting_text_color)
        spannableString.setSpan(
            ForegroundColorSpan(color),
            connectingText.indexOf("\nConnecting"),
            connectingText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        callBinding.textViewBluetoothConnectionStatus.text = spannableString

        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            hideConnectingText()
        }, 3000)
    }

    private fun hideConnectingText() {
        callBinding.cardViewBluetoothDeviceConnect.visibility = View.GONE
    }

    /**
     * The popup is created once, but its items are rebuilt on each show from the session and the
     * share state. popupVisible is cleared by the dismiss listener, which lets the toolbar button
     * toggle it.
     */
    private fun showParticipantMenu() {
        if (participantPopup == null) {
            participantPopup = CallOverflowMenu(this, callBinding.root as ViewGroup, popupListener)
        }

        val sessionInfo = janusCallService?.getCurrentCall()
        val isShareOn = isScreenSharing()
        participantPopup?.show(viewModel.buildMenuItems(sessionInfo, isShareOn))
        popupVisible = true
        participantPopup?.setOnDismissListener {
            popupVisible = false
        }
    }

    override fun onViewReady() {
        showParticipantList()
    }

    /**
     * The local mirroring flag is copied from the service before the dialog is built with the call
     * start time.
     */
    private fun showGroupCallDialog(participant: Participant, localParticipant: Participant) {
        localParticipant.isMirrored = janusCallService?.isLocalMirrored() == true
        val dialog = VideoViewDialog(
            this,
            this,
            viewModel.callStartTime,
            participant,
            localParticipant,
            callControlListener
        )
        dialog.show()
        groupCallDialog = dialog
    }

    /**
     * The sheet is shown only when it is not already added. show throws once the state has been
     * saved, and that exception is printed and ignored.
     */
    private fun showParticipantListFragment() {
        createParticipantListFragment()
        if (participantListFragment?.isAdded == false) {
            try {
                participantListFragment?.show(supportFragmentManager, "CallParticipantListFrag")
                updateParticipantListFragment()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns null when the call is missing or has no participants.
     */
    private fun getFirstParticipant(): Participant? {
        val size = janusCallService?.getCurrentCall()?.participants?.size ?: 0
        var participant: Participant? = null
        if (size > 0) {
            participant = janusCallService?.getCurrentCall()?.participants?.get(0)
        }
        return participant
    }

    private fun showCallStatReport() {
        CallStatReportBottomSheet.newInstance()
            .show(supportFragmentManager, "callStatReport")
    }

    /**
     * Only when the view model allows video for this participant. A dialog already showing is left
     * alone. If either participant is missing, any open dialog is dismissed.
     */
    private fun showParticipantDialog(participant: Participant?) {
        if (viewModel.canShowVideo(participant)) {
            val selfParticipant = viewModel.getHostParticipant()
            if (selfParticipant != null && participant != null) {
                if (groupCallDialog?.isShowing == true) {
                    return
                }
                showGroupCallDialog(participant, selfParticipant)
            } else {
                groupCallDialog?.dismiss()
            }
        }
    }

    /**
     * PermissionFlow sees every result first. Request 55 with data starts the screen share at the
     * current display size in pixels.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        permissionManager.onActivityResult(requestCode, resultCode)
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_ADD_PARTICIPANTS) {
                if (data != null) {
                    // The cast throws if the extra is absent from the returned intent.
                    val selectedUsers = data.getParcelableArrayListExtra<User>("extra.selected.user") as ArrayList<User>
                    val userIds = viewModel.buildParticipantIds(selectedUsers)
                    janusCallService?.inviteParticipants(userIds)
                }
            } else if (requestCode == 55 && data != null) {
                janusCallService?.prepareScreenShare()
                val metrics = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(metrics)
                val heightPixels = metrics.heightPixels
                val widthPixels = metrics.widthPixels
                janusCallService?.startScreenShare(data, widthPixels, heightPixels)
            }
        }
    }

    fun onBluetoothListButtonClicked(view: View) = showBluetoothDevices()

    /**
     * showOverLockScreen runs before super.onCreate. The binding is inflated before initCall
     * because the lazy views read it. The launch intent is handled before the accept action.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        showOverLockScreen()
        super.onCreate(savedInstanceState)
        callBinding = ActivityCallBinding.inflate(
            LayoutInflater.from(this)
        )
        setContentView(callBinding.root)
        initCall()
        handleLaunchIntent(intent)
        handleAcceptAction(intent)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.call_actions_menu, menu)
        this.menu = menu
        addOthersItem = menu.findItem(R.id.action_add_others)
        bottomSheetItem = menu.findItem(R.id.action_trigger_bottom_sheet)

        // The items are visible only when the service is bound and the call is connected.
        // sessionStateObserver shows them later.
        if (janusCallService?.isCallConnected() == true) {
            setMenuItemsVisible(isVisible = true, debugMsg = "menuCreate if")
        } else {
            setMenuItemsVisible(isVisible = false, debugMsg = "menuCreate else")
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // The screen can close without terminateCallingActivity (toolbar back, the system), so the
        // rotation listener is removed here as well.
        sensorScreenRotation.unregisterListener(this)
        super.onDestroy()
    }

    /**
     * While ringing, a volume key stops the ringing and is consumed. During an incoming call that
     * is no longer ringing it is still consumed. Otherwise the system volume handling applies.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> {
                // volume keys are consumed while the call is ringing
                val isRinging = janusCallService?.isRinging == true
                if (isRinging) {
                    janusCallService?.stopRinging()
                    return true
                }

                if (viewModel.isIncomingCall) {
                    return true
                }

                return super.onKeyDown(keyCode, event)
            }

            else -> return super.onKeyDown(keyCode, event)
        }
    }

    /**
     * An already running screen handles a new launch or accept intent the same way onCreate does.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleLaunchIntent(intent)
        handleAcceptAction(intent)
    }

    /**
     * Returns true for every item, including ones it does not handle.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_add_others -> onViewReady()
            R.id.action_trigger_bottom_sheet -> {
                // toggle the call menu popup
                if (popupVisible) {
                    participantPopup?.dismiss()
                } else {
                    showParticipantMenu()
                }
            }
        }
        return true
    }

    /**
     * Dialogs are dismissed on pause so none stays attached while the screen is in the background.
     */
    override fun onPause() {
        if (createGroupDialog?.isShowing == true) {
            createGroupDialog?.dismiss()
        }
        if (confirmDialog?.isDialogShowing() == true) {
            confirmDialog?.dismissDialog()
        }
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The array is copied into an Array<String> for PermissionFlow, which routes the result to
        // onPermissionGranted or onPermissionDenied.
        permissionManager.onRequestPermissionsResult(requestCode, arrayOf(*permissions), grantResults)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under the key "pip_mode_status".
        outState.putBoolean("pip_mode_status", viewModel.isPipMode)
    }

    /**
     * Element 1 of the orientation array, in degrees, is held as roll and element 2 as pitch.
     * Example: pitch 60 or -60 gives PORTRAIT. Pitch 10 with roll -50 gives LANDSCAPE. Pitch 10
     * with roll 0 keeps the previous value, so readings near upright do not flip the layout.
     */
    override fun onSensorChanged(event: SensorEvent?) {
        if (event?.sensor?.type != Sensor.TYPE_ROTATION_VECTOR) {
            return
        }
        val rotMat = FloatArray(9)
        SensorManager.getRotationMatrixFromVector(rotMat, event.values)
        val orn = FloatArray(3)
        SensorManager.getOrientation(rotMat, orn)
        val roll = Math.toDegrees(orn[1].toDouble()).toFloat()
        val pitch = Math.toDegrees(orn[2].toDouble()).toFloat()
        val newOrientation = if (pitch >= 45 || pitch <= -45)
            ORIENTATION_PORTRAIT
        else if (roll <= -45)
            ORIENTATION_LANDSCAPE
        else orientation
        if (newOrientation == orientation) {
            return
        }
        // The dialog is told only about real changes, and only while it is showing.
        orientation = newOrientation
        if (groupCallDialog?.isShowing == true) {
            groupCallDialog?.setOrientation(orientation)
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unbind in onStop, so each visible period gets a fresh binding and a
        // fresh onServiceConnected.
        bindCallService()
    }

    override fun onStop() {
        unbindCallService()
        super.onStop()
    }

    /**
     * The list fragment's done button re-pushes the current participants.
     */
    override fun onDoneClicked() {
        updateParticipantListFragment()
    }

    private fun showGroupParticipant(callSessionParticipant: GroupCallParticipant) {
        // The view model maps the grid item to the matching session participant before the dialog
        // opens.
        showParticipantDialog(viewModel.findSessionParticipant(janusCallService?.getCurrentCall(), callSessionParticipant))
    }

    /**
     * Yes runs createAdhocGroup and No does nothing. The dialog is shown only while the activity
     * is not finishing.
     */
    private fun showAdhocGroupConfirm() {
        confirmDialog = CallbackMessageDialog(
            this,
            getString(R.string.new_adhoc_group_confirm_desc),
            positiveText = getString(R.string.yes),
            negativeText = getString(R.string.no)
        )
        confirmDialog?.setPositiveCallback { createAdhocGroup() }
        confirmDialog?.setNegativeCallback { }
        if (!isFinishing) {
            confirmDialog?.showDialog()
        }
    }

    private fun showCallErrorUI(msg: String) {
        callBinding.includeCallLoadingLayout.callLoading.visibility = View.VISIBLE
    }

    private fun showBluetoothView() {
        if (callBinding.cardViewBluetoothDeviceConnect.visibility != View.VISIBLE) {
            callBinding.cardViewBluetoothDeviceConnect.animation = AnimationUtils.loadAnimation(this, R.anim.fade_in)
            callBinding.cardViewBluetoothDeviceConnect.visibility = View.VISIBLE
        }
    }

    /**
     * While an ad hoc group is being created, further thread requests are ignored.
     */
    private fun fetchCallThread() {
        if (!viewModel.isCreatingGroup) {
            val sessionInfo = janusCallService?.getCurrentCall()
            viewModel.loadConversationThread(sessionInfo).observe(this, groupThreadObserver)
        }
    }

    /**
     * The device chosen from the sheet is acted on once, then selectedDevice is reset to null so
     * the same selection does not repeat. Failures while showing the status or routing audio show
     * a toast.
     */
    @SuppressLint("MissingPermission")
    private fun showBluetoothDevices() {
        bluetoothViewModel.selectedDevice.observe(this) { device ->
            if (device != null) {
                runCatching {
                    showConnectingBluetooth(device.name, bluetoothSheet)
                    selectAudioDevice(AudioRoute.BLUETOOTH)
                    Log.d(TAG, "Selected device: " + device.address)
                }.onFailure {
                    showShortToast("Connection Failed")
                }
                bluetoothViewModel.selectedDevice.value = null
                bluetoothAddress = null
            }
        }
        // An empty device list shows nothing. A new sheet is created only when no sheet is
        // currently added.
        bluetoothViewModel.availableDevices.observe(this) { devices ->
            if (devices.isNotEmpty()) {
                if (bluetoothSheet?.isAdded != true) {
                    bluetoothSheet = BluetoothDevicesSheetFragment()
                    try {
                        bluetoothSheet?.show(supportFragmentManager, "BluetoothDevicesBottomSheetFragment")
                        bluetoothSheet?.updateDevices(devices, bluetoothAddress)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    bluetoothSheet?.updateDevices(devices, bluetoothAddress)
                }
            }
        }
        bluetoothViewModel.loadAvailableDevices()
    }

    private fun showStopScreenShareDialog(message: String) {
        dialogHelper.showWarningWithSkip(message) {
            stopScreenShare()
        }
    }

    /**
     * Views are set up before the components, so adjustGroupCallLayout runs before the sensors and
     * the receiver are registered.
     */
    private fun initCall() {
        initCallViews()
        initCallComponents()
    }

    private fun hideCallLoading(msg: String) {
        callBinding.includeCallLoadingLayout.callLoading.visibility = View.GONE
    }

    /**
     * After confirmation the call switches to video, and only a successful switch schedules the
     * capture request.
     */
    private fun switchToVideoCall() {
        dialogHelper.showWarningWithSkip(
            getString(R.string.swtch_to_video_call_for_screen_sharing),
            {
                switchToVideoForScreenShare { isSwitched ->
                    if (isSwitched) {
                        startScreenShare()
                    }
                }
            })
    }

    /**
     * Fades the card out only when it is visible.
     */
    private fun hideBluetoothView() {
        if (callBinding.cardViewBluetoothDeviceConnect.visibility == View.VISIBLE) {
            callBinding.cardViewBluetoothDeviceConnect.animation = AnimationUtils.loadAnimation(this, R.anim.fade_out)
            callBinding.cardViewBluetoothDeviceConnect.visibility = View.GONE
        }
    }

    private fun showCallControls() {
        callBinding.callScreenToolbar.visibility = View.VISIBLE
        callBinding.toolbarTitleView.visibility = View.VISIBLE
    }

    /**
     * INVISIBLE keeps the toolbar's space so the layout does not shift.
     */
    private fun hideCallControls() {
        callBinding.callScreenToolbar.visibility = View.INVISIBLE
        callBinding.toolbarTitleView.visibility = View.INVISIBLE
    }

    /**
     * The user can dismiss the alert only with the OK button.
     */
    private fun showAlertDialog(title: String, message: String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(title)
            .setMessage(message)

        builder.setPositiveButton(getString(R.string.ok)) { dialog, _ ->
            dialog.dismiss()
        }

        val dialog = builder.create()
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Created once with the service as it was at that moment.
     */
    private fun createParticipantListFragment() {
        if (participantListFragment == null) {
            participantListFragment = CallParticipantListFragment.newInstance(janusCallService, this)
        }
    }

    /**
     * A callStartTime of 0 means the call has not started, and then neither the title nor the
     * timer changes.
     */
    private fun showCallTimer(callingSession: CallSession) {
        if (callingSession.callStartTime != 0L) {
            callBinding.toolbarTitleView.visibility = View.GONE
            startCallTimer(callingSession.callStartTime)
        }
    }

    /**
     * Started at most once, guarded by isTimerRunning under the same lock as stopCallTimer.
     */
    private fun startCallTimer(startAt: Long) {
        synchronized(viewModel) {
            if (!viewModel.isTimerRunning) {
                viewModel.isTimerRunning = true

                callBinding.callTimerChronometer.stop()
                // Chronometer counts up from a base on the elapsedRealtime clock, so the time
                // already spent in the call is subtracted from "now". If TimeProvider says the
                // call started 90000 ms ago, base is set 90000 ms back and the display starts at
                // 01:30. startAt must use the same clock and unit as TimeSource.now().
                callBinding.callTimerChronometer.base =
                    SystemClock.elapsedRealtime() - (TimeSource.now() - startAt)
                callBinding.callTimerChronometer.start()
                callBinding.callTimerChronometer.visibility = View.VISIBLE
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
