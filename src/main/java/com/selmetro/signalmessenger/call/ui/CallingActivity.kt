/*
 * Drives the in-call screen: it binds to CallingService, keeps the returned service in callService
 * and turns the CallSession it exposes into view visibility, text, button states and an overflow
 * menu. The update methods each take a session and set both their shown and hidden branches, so
 * they can run again on every change. User actions flow back through callService calls, permission
 * requests with fixed request codes, and view-model requests whose LiveData results open other
 * screens. binding must exist before initCall runs, and cleanUpActivity undoes the binding, the
 * receiver and any pending finish.
 */
package com.selmetro.signalmessenger.call.ui

import android.app.Activity
import android.app.KeyguardManager
import android.app.PictureInPictureParams
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Parcelable
import android.os.SystemClock
import android.text.TextUtils
import android.util.Rational
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.permission.PermissionFlow
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.calbeza.CalbezaChooserDialogFragment
import app.videocall.VideoViewDialog
import androidx.lifecycle.lifecycleScope
import app.call.TransferState
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.ccp.comm.R
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.call.CallingService
import com.selmetro.signalmessenger.call.callStatReport.CallStatReportBottomSheet
import com.selmetro.signalmessenger.database.entities.ProfileVideo
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.models.CallStatusEvent
import com.selmetro.signalmessenger.netutils.models.Participant
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.ui.activities.ChatActivity
import com.selmetro.signalmessenger.ui.activities.ImagePickHelperActivity
import com.selmetro.signalmessenger.ui.activities.MessagesActivity
import com.selmetro.signalmessenger.ui.activities.RoomShareActivity
import com.selmetro.signalmessenger.ui.activities.SplashActivity
import com.selmetro.signalmessenger.ui.activities.UserChooserActivity
import androidx.core.content.ContextCompat
import androidx.core.app.ActivityCompat
import app.ui.binding.ActivityCallingBinding
import app.dialog.CallbackMessageDialog
import app.dialog.ImageCropDialog
import app.dialog.LoadingDialog
import app.call.status.ChatHelper
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model.GroupCallProfile
import call.overflowmenu.CallOverflowMenu
import call.overflowmenu.OverflowMenuItem
import app.call.session.CallSession
import app.call.session.CallState
import app.call.session.CallType
import app.garvaza.LoadingDialogSheet
import app.garvaza.ProfileImageSheetFragment
import app.media.util.SharedStringStore
import time.TimeSource
import app.backup.DialogHelper
import app.backup.ImageHelper
import app.backup.ToastHelper
import app.calling.CallingScreenViewModel
import java.io.File

open class CallingActivity : ChatActivity(), CallOverflowMenu.OverflowSelectionListener,
    CallParticipantListFragment.ParticipantListListener, VideoViewDialog.CallControlListener {

    /**
     * The animated profile video picked in the chooser; buildMenuItems marks the profile-video
     * item checked while it is non-null, and stopProfileVideo clears it once the server update
     * answers.
     */
    private var profileVideo: ProfileVideo? = null

    /** The face video the chooser (showCalbeZa) starts from: the one picked last. */
    val initialVideo: ProfileVideo? get() = profileVideo

    /** The progress dialog of the ad hoc group, closed before a conversation opens. */
    val loadingDialog: LoadingDialog? get() = adhocGroupProgressDialog

    /** The chooser's "change profile picture": a new picture gets new animations. */
    fun onCalbeZaCancelled() {
        // The chooser reference is cleared here and in onCalbeZaVideoSelected, so onUserLeaveHint
        // does not reach back to a chooser that has already closed.
        bottomSheet = null
        showProfileImageOptions()
    }

    /**
     * Stores the picked face video, which initialVideo hands back the next time the chooser opens
     * and which makes the profile-video menu item show as checked; a null profile is stored as is.
     */
    fun onCalbeZaVideoSelected(profile: ProfileVideo?) {
        profileVideo = profile
        bottomSheet = null
    }
    /**
     * The open face-video chooser, if any; onUserLeaveHint dismisses it before entering
     * picture-in-picture.
     */
    var bottomSheet: CalbezaChooserDialogFragment? = null
    /**
     * Set just before the camera or gallery helper starts; onStart clears it and reads the image
     * file, so the file is picked up once when this activity comes back to the foreground.
     */
    private var pendingImageResult = false
    /**
     * Guards pauseTimer so the chronometer base is set only on the first connected update, not
     * reset on every later one.
     */
    private var timerRunning = false
    /**
     * Picture-in-picture flag read by the update methods to hide titles and controls; it is
     * restored from and saved to the instance state under PIP_MODE_STATUS_KEY.
     */
    private var inPipMode = false
    /**
     * In-flight guard for stopProfileVideo: while true, further taps do not send another
     * participant-data update.
     */
    private var roomLinkLoading = false

    /**
     * Null until onServiceConnected runs, so every use goes through a safe call and does nothing
     * before the binding completes.
     */
    var callService: CallingService? = null

    private var serviceBound = false
    /**
     * Set while a group thread lookup or group creation is pending; createGroup returns early
     * while it is true, and both result observers reset it.
     */
    private var adhocGroupCreating: Boolean = false
    /**
     * Temporary image file the camera or gallery helper is pointed at; loadCapturedImage reads it
     * and a successful upload deletes it.
     */
    private var imageFile: File? = null
    private var profileImageOptionsSheet: ProfileImageSheetFragment? = null
    private var uploadProgressDialog: LoadingDialogSheet? = null
    /**
     * Last cropped picture, kept so uploadCroppedImage can save it to a temporary file.
     */
    private var croppedBitmap: Bitmap? = null
    private var adhocGroupProgressDialog: LoadingDialog? = null
    private var confirmDialog: CallbackMessageDialog? = null
    private var callOptionsPopup: CallOverflowMenu? = null
    /**
     * The enlarged video view of one participant; updateParticipantDialog and
     * updateParticipantsInDialog keep it in step with the session or dismiss it.
     */
    private var participantDialog: VideoViewDialog? = null

    private var sensorManager: SensorManager? = null
    private var proximitySensor: Sensor? = null

    /**
     * Sheet listing the other participants; onCallSessionUpdated pushes the active participants to
     * it and showOtherParticipants shows it when it is not already added.
     */
    var participantsFragment: CallParticipantListFragment? = null

    /**
     * Created in initCall, so the group result observers that use it must not fire before initCall
     * has run.
     */
    lateinit var singularToast: ToastHelper

    lateinit var binding: ActivityCallingBinding

    private var alertDialog: AlertDialog? = null

    /**
     * Reused by showToast; it starts uninitialized, and showToast's exception path creates it on
     * first use.
     */
    lateinit var toast: Toast

    /**
     * Created with the constructing thread's looper, the main thread for an activity, so the
     * posted finish and timer actions run on the UI thread.
     */
    private val handler = Handler()

    /**
     * Which participant sits in the primary view and which in the thumbnail; swapVideoLayout flips
     * it between RECEIVED_LOCAL_ON_THUMB and RECEIVED_LOCAL_ON_PRIMARY, and the speaking
     * indicators, the primary-view tap and isThumbMode read it.
     */
    private var layoutMode: TransferState = TransferState.NONE

    /**
     * Created on first use because it needs the activity as its context.
     */
    private val dialogHelper: DialogHelper by lazy { DialogHelper(this) }

    /**
     * Obtained lazily so the provider is asked only after the activity exists; the provider hands
     * back the same view-model instance across configuration changes.
     */
    private val viewModel: CallingScreenViewModel by lazy {
        ViewModelProvider(this)[CallingScreenViewModel::class.java]
    }

    /**
     * Handles the room-link request started by shareLinkFromService: on success it reads the
     * fourth entry as the web URL and the fifth as its password, so the list must hold at least
     * five entries, and it opens RoomShareActivity only when the URL is non-empty.
     */
    private val resourceObserver = Observer<Resource<List<String>>> { resource ->
        if (resource is Resource.Success) {
            val webUrl = resource.data[3]
            val webPassword = resource.data[4]
            if (!TextUtils.isEmpty(webUrl)) {
                val intent = Intent(this, RoomShareActivity::class.java)
                intent.putExtra("extra.web.url", webUrl)
                intent.putExtra("extra.web.password", webPassword)
                startActivity(intent)
            }
        } else if (resource is Resource.Failure) {
            Toast.makeText(this, getString(R.string.failed_to_get_room_link), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Kept as one lambda instance so endCall can post it and cleanUpActivity can remove that same
     * callback.
     */
    private val finishAction: () -> Unit = { finishCall() }

    /**
     * Any value from the observed source puts the layout mode back to NONE.
     */
    private val layoutModeObserver = Observer<Boolean> {
        layoutMode = TransferState.NONE
    }

    /**
     * Forwards call status events to the open onCallStatusEvent hook, where a subclass can react.
     */
    private val callStatusObserver = Observer<CallStatusEvent> { event ->
        onCallStatusEvent(event)
    }

    private val serviceConnection = object : ServiceConnection {
        // The cast relies on the service being bound in the same process and returning
        // CallingService.LocalBinder.
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            callService = (service as CallingService.LocalBinder).getService()
        }
        // Losing the service connection ends this screen after a short toast.
        override fun onServiceDisconnected(name: ComponentName) {
            Toast.makeText(
                this@CallingActivity,
                getString(R.string.failed_connect_to_call_manager_server),
                Toast.LENGTH_SHORT
            ).show()
            finishCall()
        }
    }

    /**
     * Posted by startScreenSharing half a second after the share is prepared.
     */
    private val updateRunnable = Runnable {
        updateTimer()
    }

    /**
     * Registered in initCall as not exported and unregistered in cleanUpActivity, so it lives only
     * as long as this screen.
     */
    private val callEndReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // An end-of-call broadcast stops any screen share, then lets showCallStatusFor decide
            // how soon to close; with no session the screen closes at once.
            if (intent?.action == "call_end_action") {
                stopScreenSharing()
                callService?.callingSession?.let {
                    showCallStatusFor(it)
                } ?: finishCall()
            }
        }
    }

    fun updateTimer() {
    }

    /**
     * Each check starts a permission request under its own request code; callers act right away
     * only when it returns true, and onPermissionDenied matches the code when the user refuses.
     */
    fun checkPermission(type: Int, requestCode: Int): Boolean {
        return permissionHelper.startRequest(type, requestCode)
    }

    fun checkVideoPermission(requestCode: Int): Boolean {
        return permissionHelper.startRequest(PermissionFlow.REQUEST_CAMERA_MICROPHONE, requestCode)
    }

    /**
     * Request code 49, used for the audio-to-video switch.
     */
    fun checkVideoSwitchPermission(): Boolean {
        return permissionHelper.startRequest(PermissionFlow.REQUEST_CAMERA_MICROPHONE, 49)
    }

    /**
     * Request code 54; screen sharing asks for the same camera and microphone bundle as video.
     */
    fun checkScreenSharePermission(): Boolean {
        return permissionHelper.startRequest(PermissionFlow.REQUEST_CAMERA_MICROPHONE, 54)
    }

    /**
     * Request code 42, for taking a profile photo with the camera.
     */
    fun checkCapturePermission(): Boolean {
        return permissionHelper.startRequest(PermissionFlow.REQUEST_CAMERA_PROFILE, 42)
    }

    override fun onPermissionGranted(requestCode: Int) {
    }

    /**
     * Codes 44 and 45 come from the accept button for audio and video calls, and 46 and 47 get the
     * same handling. A refused microphone or camera declines the incoming call and logs an
     * analytics event naming which permission was refused.
     */
    override fun onPermissionDenied(requestCode: Int) {
        when (requestCode) {
            44, 46 -> {
                callService?.declineCall()
                ChatHelper.logFirebaseEvent(application as MyApp, "", "call", getString(R.string.firebase_event_permission_mic_denied), "", "select_content")
            }

            45, 47 -> {
                callService?.declineCall()
                ChatHelper.logFirebaseEvent(application as MyApp, "", "call", getString(R.string.firebase_event_permission_camera_denied), "", "select_content")
            }
        }
    }

    /**
     * A new dialog is built on each call and is shown only while the activity is not finishing.
     */
    fun showAdhocGroupProgress() {
        adhocGroupProgressDialog = LoadingDialog(this).apply {
            setMessage(getString(R.string.creating_adhoc_group))
        }
        if (!isFinishing)
            adhocGroupProgressDialog?.show()
    }

    /**
     * Checks the current call-state and then decides which views will be
     * shown or hidden. To be called when there is a change in call-state.
     */
    fun updateCallUi(callingSession: CallSession) {
        // In picture-in-picture the toolbar and name are hidden; otherwise the toolbar, which
        // setupToolbar leaves invisible at first, is made visible.
        if (inPipMode) {
            binding.callToolbar.visibility = View.GONE
            binding.remoteUserNameText.visibility = View.GONE
        } else {
            binding.callToolbar.visibility = View.VISIBLE
            binding.remoteUserNameText.visibility = View.VISIBLE
        }
        val state = callingSession.callDirection

        // While callStartTime is 0 the name stays and the timer is not started; once it is set,
        // the name is hidden and pauseTimer starts the chronometer. Any other state shows the
        // remote name on outgoing calls and hides it on incoming ones, where the incoming layout
        // has its own name field.
        when (state) {
            CallState.RECONNECTING, CallState.CONNECTING, CallState.CONNECTED -> // Turn on timer here
                if (callingSession.callStartTime != 0L) {
                    binding.remoteUserNameText.visibility = View.GONE
                    pauseTimer(callingSession.callStartTime)
                }

            else ->
                if (!callingSession.isIncoming) {
                    binding.remoteUserNameText.visibility = View.VISIBLE
                    binding.remoteUserNameText.text = callingSession.secondParticipant?.getDisplayName() ?: ""
                } else {
                    binding.remoteUserNameText.visibility = View.GONE
                }
        }
    }

    open fun onCallFinished() {}

    /**
     * Creates a fresh stats sheet on each call and shows it under the tag "callStatReport".
     */
    fun showCallStatReport() {
        val bottomSheet = CallStatReportBottomSheet.newInstance()
        fun ok() {
            bottomSheet.show(supportFragmentManager, "callStatReport")
        }
        ok()
    }

    fun refreshUi() {}

    /**
     * Toggles the mute rather than applying shouldMute, so the service's current state decides the
     * result.
     */
    override fun onAudioMuteChanged(shouldMute: Boolean) {
        callService?.toggleMute()
    }

    open fun onCallUiReady() {}

    /**
     * Fills profileVideo from the view model when it holds one and then opens the face-video
     * chooser for the current call session id; without a session id it does nothing. The upload
     * progress sheet calls it on dismiss, so a new picture leads straight back to the chooser.
     */
    fun syncMuteState() {
        val svc = callService
        val callId = svc?.callingSession?.callSessionId ?: return

        lifecycleScope.launch {
            if (viewModel.currentProfileVideo() != null) {
                withContext(Dispatchers.Main) {
                    profileVideo = viewModel.currentProfileVideo()
                }
            }
            showCalbeZa(callId)
        }
    }

    /**
     * The first active participant drives the buttons: the mute button mirrors session.muted, and
     * the video button mirrors the service's video-muted state when that participant has a video
     * track and is forced checked when it has none. With no active participants nothing changes.
     */
    fun updateVideoControls(callingSession: CallSession) {
        if (callingSession.activeParticipants.isNotEmpty()) {
            val participant = callingSession.activeParticipants[0]
            binding.videoCallButtonsLayout.muteActionFab.isChecked = callingSession.muted
            if (participant.videoTrack != null) {
                binding.videoCallButtonsLayout.localVideoActionFab.isChecked =
                    callService?.isVideoMuted() ?: false
            } else {
                binding.videoCallButtonsLayout.localVideoActionFab.isChecked = true
            }
        }
    }

    open fun onSessionChanged(callingSession: CallSession) {
    }

    /**
     * The waiting text shows only in a connected or connecting call with exactly one active
     * participant and no active room link. Outside that case, a session with more than one
     * participant also clears the room link in the view model and refreshes its UI. For example, a
     * connected call with two active participants hides the text, and if the session lists three
     * participants the link is reset too.
     */
    fun updateWaitingUi(callingSession: CallSession) {
        val state = callingSession.callDirection
        if ((state != CallState.CONNECTED && state != CallState.CONNECTING)
            || callingSession.activeParticipants.size != 1
        ) {
            binding.waitingScreenText.visibility = View.GONE
            if (callingSession.participants.size > 1) {
                viewModel.setActive(false)
                viewModel.setShareWebLink("")
                updateRoomLinkUi()
            }
        } else {
            if (!viewModel.isActive()) {
                binding.waitingScreenText.visibility = View.VISIBLE
            }
            refreshVideoLayout()
            binding.thumbVideoLayout.thumbVideoView.visibility = View.GONE
        }
        // When the one remaining participant's status text reads "Disconnected", the thumbnail and
        // both status lines are cleared.
        if (callingSession.activeParticipants.size == 1) {
            if (binding.callStatusText.text == "Disconnected") {
                refreshVideoLayout()
                binding.thumbVideoLayout.viewContainer.visibility = View.GONE
                binding.callStatusText.text = ""
                binding.subtitleText.text = ""
            }
        }
    }

    /**
     * Audio stops and any screen share ends before hangUp; the screen closes three seconds later
     * unless cleanUpActivity removes the pending finish first.
     */
    fun endCall() {
        callService?.stopAudio()
        if (callService?.isScreenSharing() == true) {
            stopScreenSharing()
        }
        callService?.hangUp()
        handler.postDelayed(finishAction, 3000L)
    }

    /**
     * Shows the progress sheet, saves the cropped bitmap to a temporary file (an empty path when
     * none is held) and uploads it. Success dismisses the sheet and deletes the captured file;
     * failure toasts the exception message and dismisses it. Either dismissal runs the callback
     * set in showUploadProgress.
     */
    fun uploadCroppedImage() {
        showUploadProgress()
        croppedBitmap?.let { ImageHelper(this).transformBitmap(it, null) }
        val path = croppedBitmap?.let { ImageHelper(this).saveToTempFile(it) } ?: ""
        viewModel.uploadProfileImage(this, path).observe(this) { resource ->
            if (resource is Resource.Success) {
                uploadProgressDialog?.dismiss()
                imageFile?.delete()
            } else if (resource is Resource.Failure) {
                Toast.makeText(this, resource.exception.message, Toast.LENGTH_SHORT).show()
                uploadProgressDialog?.dismiss()
            }
        }
    }

    fun onImageCropped(croppedBitmap: Bitmap) {
        this.croppedBitmap = croppedBitmap
        uploadCroppedImage()
    }

    /**
     * Binds with auto-create, so the service is created if needed, and callService is filled in
     * later by serviceConnection.
     */
    fun bindCallService() {
        val intent = Intent(this, CallingService::class.java)
        bindService(intent, serviceConnection, BIND_AUTO_CREATE)
    }

    open fun onCallStatusEvent(callStatusEvent: CallStatusEvent?) {
    }

    /**
     * The toast is reused: if it is already on screen only its text changes, otherwise it is shown
     * again. When toast is not yet created or its view is null, the exception path builds and
     * shows a new one.
     */
    fun showToast(str: String?) {
        try {
            val shown = toast.view!!.isShown
            toast.setText(str)
            toast.duration = Toast.LENGTH_SHORT
            if (!shown) {
                toast.show()
            }
        } catch (e: Exception) {
            toast = Toast.makeText(this, str, Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    /**
     * Option 1 takes a photo and option 2 picks one from the gallery; any other value only closes
     * the sheet.
     */
    fun onProfileImageOption(option: Int) {
        profileImageOptionsSheet?.dismiss()
        when (option) {
            1 -> openCameraForPhoto()
            2 -> openGalleryForPhoto()
        }
    }

    open fun onSessionStarted(callingSession: CallSession) {
    }

    /**
     * Sets up the more-option menu of the calling screen.
     */
    fun initCallOptions() {
        // The popup anchors to the root container and reports selections back through
        // onMenuItemToggled.
        callOptionsPopup = CallOverflowMenu(this, binding.rootContainer, this)
    }

    /**
     * During a screen share back behaves normally; otherwise SplashActivity is started as a
     * launcher intent in a new task, and before Android O the task is also moved to the back.
     */
    override fun onBackPressed() {
        val svc = callService
        if (svc != null && svc.isScreenSharing()) {
            super.onBackPressed()
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                moveTaskToBack(true)
            }
            openHomeScreen(this, "com.sil.communicator")
        }
    }

    /**
     * The intent is started only if some activity resolves it, which avoids an
     * ActivityNotFoundException.
     */
    fun openHomeScreen(context: Context, packageName: String) {
        val intent = Intent(this, SplashActivity::class.java).apply {
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    /**
     * A disconnected session is handed to showCallStatusFor; reconnecting shows the reconnecting
     * banner except in picture-in-picture; connected hides it; other states leave it as it is.
     */
    fun handleCallState(callingSession: CallSession) {
        when (callingSession.callDirection) {
            CallState.DISCONNECTED -> showCallStatusFor(callingSession)
            CallState.RECONNECTING ->
                if (inPipMode) {
                    binding.reconnectingText.visibility = View.GONE
                } else {
                    binding.reconnectingText.visibility = View.VISIBLE
                }

            CallState.CONNECTED -> binding.reconnectingText.visibility = View.GONE
            else -> {}
        }
    }

    /**
     * restoreState runs first so inPipMode is known before initViews; the binding starts before
     * the views are wired, and the receiver is registered last, so cleanUpActivity must unregister
     * it. A device without a proximity sensor leaves proximitySensor null.
     */
    fun initCall(instance: Bundle?) {
        restoreState(instance)
        bindCallService()
        singularToast = ToastHelper(this)
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        try {
            proximitySensor = sensorManager?.getDefaultSensor(Sensor.TYPE_PROXIMITY)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        initViews()
        ContextCompat.registerReceiver(this, callEndReceiver, IntentFilter("call_end_action"), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /**
     * Only the picture-in-picture flag is restored; a null bundle leaves it false.
     */
    fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            inPipMode = it.getBoolean(PIP_MODE_STATUS_KEY, false)
        }
    }

    /**
     * Each disconnect button disables itself on the first tap so a repeated tap cannot call
     * endCall again.
     */
    fun initViews() {
        updateRoomLinkUi()
        binding.scrollFab.setDimensions(100, 100)
        binding.audioCallBottomLayout.disconnectAudio.setOnClickListener {
            binding.audioCallBottomLayout.disconnectAudio.isEnabled = false
            endCall()
        }
        binding.videoCallButtonsLayout.disconnectVideo.setOnClickListener {
            binding.videoCallButtonsLayout.disconnectVideo.isEnabled = false
            endCall()
        }
        binding.stopScreenSharingButton.setOnClickListener {
            stopScreenSharing()
        }
        setupToolbar()
        setupMessageActions()
        setupSwitchListeners()
        setupLayoutListeners()
        setupThumbListeners()
        initCallOptions()
        binding.videoCallButtonsLayout.localVideoActionFab.setOnCheckedChangeListener { _, _ -> }
    }

    /**
     * The toolbar starts invisible and becomes visible through updateCallUi; its back arrow goes
     * through onBackPressed, so it follows the same screen-share rule.
     */
    fun setupToolbar() {
        binding.callToolbar.visibility = View.INVISIBLE
        setSupportActionBar(binding.callToolbar)
        binding.callToolbar.navigationIcon = getDrawable(R.drawable.call_arrow_back_white_24)
        binding.callToolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    // Room link share and copy buttons.
    fun setupListeners() {
        // Each call replaces the previous click listeners, so running it from every
        // updateRoomLinkUi does not stack them; both buttons ignore taps while no link is stored.
        binding.shareButton.setOnClickListener {
            if (viewModel.getShareWebLink().isNotEmpty()) {
                lifecycleScope.launch {
                    shareLink(viewModel.getShareWebLink())
                }
            }
        }

        binding.copyButton.setOnClickListener {
            if (viewModel.getShareWebLink().isNotEmpty()) {
                copyToClipboard(this, viewModel.getShareWebLink())
            }
        }
    }

    /**
     * The clip label is fixed, and the confirmation toast uses a fixed text.
     */
    fun copyToClipboard(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Copied Text", text)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show()
    }

    // Listeners of the audio-call controls.
    fun setupMessageActions() {
        // The overflow menu is rebuilt on each tap, so counts, enabled states and titles reflect
        // the session at that moment.
        binding.audioCallBottomLayout.overflowMenuAudio.setOnClickListener {
            callOptionsPopup?.show(buildMenuItems())
        }
        binding.videoCallButtonsLayout.overflowMenuVideo.setOnClickListener {
            callOptionsPopup?.show(buildMenuItems())
        }
        binding.audioCallBottomLayout.audioMute.setOnClickListener {
            callService?.toggleMute()
        }
        // Turning the speaker on routes audio there; turning it off falls back to Bluetooth when
        // available, else to the earpiece.
        binding.audioCallBottomLayout.audioSpeaker.setOnClickListener {
            if (binding.audioCallBottomLayout.audioSpeaker.isChecked) {
                callService?.routeAudioToSpeaker()
            } else if (callService?.isBluetoothAvailable() == true) {
                callService?.routeAudioToBluetooth()
            } else {
                callService?.routeAudioToEarpiece()
            }
        }
        binding.videoCallButtonsLayout.speaker.setOnClickListener {
            if (binding.videoCallButtonsLayout.speaker.isChecked) {
                callService?.routeAudioToSpeaker()
            } else if (callService?.isBluetoothAvailable() == true) {
                callService?.routeAudioToBluetooth()
            } else {
                callService?.routeAudioToEarpiece()
            }
        }
        // Checking Bluetooth with no device available unchecks and hides the button; unchecking
        // returns audio to the earpiece.
        binding.audioCallBottomLayout.audioBT.setOnClickListener {
            if (binding.audioCallBottomLayout.audioBT.isChecked) {
                if (callService?.isBluetoothAvailable() == true) {
                    callService?.routeAudioToBluetooth()
                } else {
                    binding.audioCallBottomLayout.audioBT.isChecked = false
                    binding.audioCallBottomLayout.audioBT.visibility = View.GONE
                }
            } else {
                callService?.routeAudioToEarpiece()
            }
        }
        // Switching to video is offered only once the call is connected, and switchToVideoCall
        // still needs camera and microphone permission.
        binding.audioCallBottomLayout.videoEnableBtn.setOnClickListener {
            if (callService?.callingSession?.callDirection == CallState.CONNECTED) {
                Toast.makeText(this, getString(R.string.switch_to_video_call), Toast.LENGTH_SHORT).show()
                switchToVideoCall()
            }
        }
    }

    // Listeners of the video-call controls.
    fun setupSwitchListeners() {
        binding.videoCallButtonsLayout.muteActionFab.setOnClickListener {
            callService?.toggleMute()
        }
        // While the screen is shared the camera cannot switch; the warning's skip action stops the
        // share.
        binding.videoCallButtonsLayout.switchCameraActionFab.setOnClickListener {
            if (callService?.isScreenSharing() == true) {
                showScreenSharingMessage(getString(R.string.stop_screen_sharing_camera_switch))
            } else {
                callService?.switchCamera()
            }
        }
        // Unlike the audio layout, unchecking Bluetooth in a video call routes audio to the
        // speaker, not the earpiece.
        binding.videoCallButtonsLayout.btSpeaker.setOnClickListener {
            if (binding.videoCallButtonsLayout.btSpeaker.isChecked) {
                if (callService?.isBluetoothAvailable() == true) {
                    callService?.routeAudioToBluetooth()
                } else {
                    binding.videoCallButtonsLayout.btSpeaker.isChecked = false
                    binding.videoCallButtonsLayout.btSpeaker.visibility = View.GONE
                }
            } else {
                callService?.routeAudioToSpeaker()
            }
        }
        binding.videoCallButtonsLayout.localVideoActionFab.setOnClickListener {
            toggleVideo()
        }
    }

    fun setupLayoutListeners() {
        binding.groupCallList.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> }
        // On any layout change, the blurred profile view hides its top image in picture-in-picture
        // and shows it again for audio calls; a hidden blur view is left alone.
        binding.rootContainer.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            if (binding.primaryImageBlurView.visibility == View.VISIBLE) {
                if (inPipMode) {
                    binding.primaryImageBlurView.setTopImageVisibility(false)
                    binding.primaryImageBlurView.invalidate()
                } else if (callService?.callingSession?.mediaType == CallType.AUDIO) {
                    binding.primaryImageBlurView.setTopImageVisibility(true)
                    binding.primaryImageBlurView.invalidate()
                }
            }
        }
    }

    fun setupThumbListeners() {
        // Tapping the thumbnail swaps the two videos and refreshes the indicators for the second
        // participant.
        binding.thumbVideoLayout.viewContainer.setOnClickListener {
            swapVideoLayout()
            updateSpeakingIndicators(callService?.callingSession?.secondParticipant)
        }
        // The participant shown in the primary view opens in the dialog: the second participant
        // when the local video sits on the thumbnail, falling back to the first participant, and
        // the first participant in any other layout.
        binding.primaryVideoRenderer.setOnClickListener {
            val participant = if (layoutMode == TransferState.RECEIVED_LOCAL_ON_THUMB) {
                callService?.callingSession?.secondParticipant ?: getFirstParticipant()
            } else {
                getFirstParticipant()
            }
            if (participant != null) {
                showParticipantDialog(participant)
            }
        }
    }

    override fun onProfileSelected(groupCallProfile: GroupCallProfile) {
        handleGroupCallProfile(groupCallProfile)
    }

    override fun onVideoMuteChanged(shouldMute: Boolean) {
        toggleVideo()
    }

    override fun onDoneClicked() {
        openAddMember()
    }

    override fun onViewReady() {}

    /**
     * Sends the current participant identities under "existingGroupMembers"; the selection comes
     * back in onActivityResult under REQUEST_CODE_ADD_MEMBER.
     */
    fun openAddMember() {
        val intent = Intent(this, UserChooserActivity::class.java)
        intent.action = "add_member_to_group"
        val members = callService?.getParticipantIdentities() ?: emptyList()
        intent.putStringArrayListExtra("existingGroupMembers", ArrayList(members))
        startActivityForResult(intent, REQUEST_CODE_ADD_MEMBER)
    }

    /**
     * Looks up the active participant with the same identity; no match passes null, which
     * showParticipantDialog ignores.
     */
    fun handleGroupCallProfile(groupCallProfile: GroupCallProfile) {
        val p = callService?.callingSession?.activeParticipants?.firstOrNull {
            it.identity == groupCallProfile.identity
        }
        showParticipantDialog(p)
    }

    /**
     * Acts only in video calls and only for a connected remote participant while the second
     * participant has video on or the screen is in a thumbnail layout. The dialog opens only if
     * the remote's video is on; without a local participant any open dialog is dismissed instead.
     * A missing call start time is passed as 0.
     */
    fun showParticipantDialog(remoteParticipant: Participant?) {
        if (callService?.callingSession?.mediaType == CallType.VIDEO) {
            if ((callService?.callingSession?.secondParticipant?.isParticipantVideoOn() == true || isThumbMode())
                && remoteParticipant != null && remoteParticipant.status == "CONNECTED"
            ) {
                getFirstParticipant()?.let { localParticipant ->
                    if (remoteParticipant.isParticipantVideoOn()) {
                        participantDialog = VideoViewDialog(
                            this,
                            this,
                            callService?.callingSession?.callStartTime ?: 0L,
                            remoteParticipant,
                            localParticipant,
                            this
                        )

                        participantDialog?.show()
                    }
                } ?: kotlin.run {
                    participantDialog?.dismiss()
                }
            }
        }
    }

    /**
     * Each call observes the service's room-link result with resourceObserver for as long as this
     * activity is alive.
     */
    fun shareLinkFromService() {
        callService?.fetchRoomLink()
            ?.observe(this, resourceObserver)
    }

    /**
     * Yes needs both the call title, used as the room code, and the participant list; with either
     * missing nothing happens. Otherwise the creating flag is set, progress is shown and the group
     * conversation is requested, and observeGroupCreation handles the result.
     */
    fun showAdhocGroupConfirm() {
        confirmDialog = CallbackMessageDialog(
            this, getString(R.string.new_adhoc_group_confirm_desc),
            positiveText = getString(R.string.yes),
            negativeText = getString(R.string.no),
        ).apply {
            setPositiveCallback {
                val roomCode = callService?.callingSession?.callTitle
                val participants = callService?.callingSession?.participants
                if (roomCode != null && participants != null) {
                    adhocGroupCreating = true
                    showAdhocGroupProgress()
                    viewModel.createGroupConversation(participants, roomCode)
                }
            }
        }
        confirmDialog?.setNegativeCallback { it.dismiss() }
        if (!isFinishing) confirmDialog?.showDialog()
    }

    /**
     * Open hook; the default pushes the active participants to the participants sheet when one is
     * set.
     */
    open fun onCallSessionUpdated(callSession: CallSession) {
        participantsFragment?.setParticipants(callSession.activeParticipants)
    }

    /**
     * The temporary file is created before the permission check; if the camera permission is not
     * granted yet, no helper starts and pendingImageResult stays unchanged.
     */
    fun openCameraForPhoto() {
        imageFile = File(ImageHelper(this).createTempImagePath())
        if (checkCapturePermission()) {
            val intent = Intent(this, ImagePickHelperActivity::class.java).apply {
                putExtra("path", imageFile!!.absolutePath)
                action = "action.capture"
            }
            pendingImageResult = true
            startActivityForResult(intent, REQUEST_CODE_CAPTURE)
        }
    }

    /**
     * The gallery path skips the permission check and uses request code 15; in both paths the
     * picture is read from imageFile in onStart, not from the activity result.
     */
    fun openGalleryForPhoto() {
        imageFile = File(ImageHelper(this).createTempImagePath())
        val intent = Intent(this, ImagePickHelperActivity::class.java).apply {
            putExtra("path", imageFile!!.absolutePath)
            action = "action.pick"
        }
        pendingImageResult = true
        startActivityForResult(intent, 15)
    }

    /**
     * Returning from the image helper starts this activity again, so the flag set before launching
     * it triggers one read of the image file.
     */
    override fun onStart() {
        super.onStart()
        if (pendingImageResult) {
            pendingImageResult = false
            loadCapturedImage()
        }
    }

    /**
     * A missing or never-written file is ignored.
     */
    fun loadCapturedImage() {
        if (imageFile != null && imageFile!!.exists()) {
            loadImageFromPath(imageFile?.absolutePath)
        }
    }

    /**
     * A null path does nothing; otherwise the file opens in the crop dialog, whose result goes to
     * onImageCropped and on to the upload.
     */
    fun loadImageFromPath(imagePath: String?) {
        imagePath?.let { path ->
            val imageUri = Uri.fromFile(File(path))
            ImageCropDialog(this@CallingActivity).show(imageUri) {
                onImageCropped(it)
            }
        }
    }

    /**
     * The sheet's choice reaches onProfileImageOption as an integer option.
     */
    fun showProfileImageOptions() {
        profileImageOptionsSheet =
            ProfileImageSheetFragment.newInstance().apply {
                clickListener = { option -> onProfileImageOption(option) }
            }
        profileImageOptionsSheet?.show(
            supportFragmentManager,
            "profileImageOption"
        )
    }

    /**
     * Dismissing the sheet, after upload success or failure, calls syncMuteState, which reopens
     * the face-video chooser.
     */
    fun showUploadProgress() {
        uploadProgressDialog = LoadingDialogSheet.newInstance()
        uploadProgressDialog?.show(supportFragmentManager, "uploadingProgress")
        uploadProgressDialog?.dismissCallback = { syncMuteState() }
    }

    /**
     * Only an open menu is updated, and a count of 0 removes the badge; a closed menu gets the
     * count from buildMenuItems when next opened.
     */
    fun updateParticipantBadge(count: Int) {
        if (callOptionsPopup?.isShowing == true)
            callOptionsPopup?.setItemBadge(
                MENU_PARTICIPANTS,
                if (count > 0) {
                    getString(R.string.count_badge, count)
                } else null
            )
    }

    /**
     * Open dialogs are dismissed before the activity pauses, so none stays showing while the
     * screen is in the background or in picture-in-picture.
     */
    override fun onPause() {
        alertDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }

        adhocGroupProgressDialog?.let {
            if (it.isShowing) it.dismiss()
        }
        confirmDialog?.let {
            if (it.isDialogShowing()) it.dismissDialog()
        }
        super.onPause()
    }

    /**
     * A call that ended while the screen was away closes it on return; before the service is bound
     * callService is null and nothing closes.
     */
    override fun onResume() {
        super.onResume()
        finishIfCallInactive()
        refreshUi()
    }

    fun finishIfCallInactive() {
        val svc = callService
        if (svc != null && !svc.isCallActive()) {
            finishCall()
        }
    }

    /**
     * Any alert still showing is dismissed first, so at most one is open, and each button
     * dismisses the dialog before running its action. handler.run here is Kotlin's scope function,
     * so show runs right away rather than being posted.
     */
    fun showAlertDialog(
        title: String?,
        msg: String?,
        positiveButtonName: String?,
        positiveAction: () -> Unit,
        negativeButtonName: String?,
        negativeAction: () -> Unit,
    ) {
        alertDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        val builder = MaterialAlertDialogBuilder(this, 0)
        builder.setMessage(msg)
        builder.setTitle(title)
        builder.setPositiveButton(positiveButtonName) { dialog, _ ->
            dialog?.dismiss()
            positiveAction.invoke()
        }
        builder.setNegativeButton(negativeButtonName) { dialog, _ ->
            dialog?.dismiss()
            negativeAction.invoke()
        }

        alertDialog = builder.create()

        handler.run {
            alertDialog?.show()
        }
    }

    /**
     * Builds the link as the URL followed by "?code=" and the password, so URL W and password P
     * give W?code=P, and shares it as plain text through a chooser; an empty URL shares nothing.
     */
    fun shareRoomLink(webUrl: String?, webPassword: String?) {
        if (!TextUtils.isEmpty(webUrl)) {
            val roomLink = "$webUrl?code=$webPassword"
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_TEXT, roomLink)
            val startIntent =
                Intent.createChooser(shareIntent, getString(R.string.share_room_link_via))
            startActivity(startIntent)
        }
    }

    /**
     * Shares the text exactly as given, with no code parameter added.
     */
    fun shareLink(link: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, link)
        startActivity(Intent.createChooser(intent, "Invite a friend via..."))
    }

    /**
     * Automatic picture-in-picture is skipped during a screen share, while a room link is active
     * and when audioRoute() returns 2. It also needs API 26, the system feature and a laid-out
     * window with non-zero size, and the chooser and overflow menu are dismissed before entering.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        if (callService?.isScreenSharing() == true) return
        if (viewModel.isActive()) return
        if (callService?.audioRoute() == 2) return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val supportsPip = packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
            if (supportsPip) {
                val width = window.decorView.width
                val height = window.decorView.height
                if (width > 0 && height > 0) {
                    val params = PictureInPictureParams.Builder()
                        .setAspectRatio(getPipAspectRatio())
                        .build()
                    bottomSheet?.dismiss()
                    callOptionsPopup?.dismiss()
                    enterPictureInPictureMode(params)
                }
            }
        }
    }

    /**
     * 108:192 reduces to 9:16, a portrait window.
     */
    fun getPipAspectRatio(): Rational {
        return Rational(108, 192)
    }

    /**
     * The lock-screen flags are set before super.onCreate and before any content; binding must be
     * inflated before initCall because initViews uses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        showOnLockScreen()
        super.onCreate(savedInstanceState)
        binding = ActivityCallingBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        initCall(savedInstanceState)
    }

    /**
     * Cleanup runs before super.onDestroy, while binding and the service connection are still in
     * place.
     */
    override fun onDestroy() {
        cleanUpActivity()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(PIP_MODE_STATUS_KEY, inPipMode)
    }

    /**
     * Only the add-member result is handled: the users chosen in UserChooserActivity are added to
     * the call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_ADD_MEMBER && data != null) {
            val selectedUsers =
                data.getParcelableArrayListExtra<User>("extra.selected.user") as ArrayList<User>
            callService?.addParticipants(selectedUsers)
        }
    }

    /**
     * Cleans this activity when it is closed.
     */
    fun cleanUpActivity() {
        // The pending delayed finish is removed so it cannot run after destroy; the service is
        // then unbound and told to detach the UI, and the receiver registered in initCall is
        // unregistered.
        handler.removeCallbacks(finishAction)
        unbindCallService()
        stopCallTimer()
        callService?.detachUi()
        binding.screenShareOverlay.visibility = View.GONE
        unregisterReceiver(callEndReceiver)
    }

    /**
     * unbindService throws when no binding is registered; the exception is only printed.
     */
    fun unbindCallService() {
        try {
            unbindService(serviceConnection)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Shows the activity above the lock screen and turns the screen on for the call.
    fun Activity.showOnLockScreen() {
        // API 27 and later use the activity methods, and API 26 and later also ask the keyguard to
        // dismiss. The window flags are added on every version, and FLAG_KEEP_SCREEN_ON keeps the
        // screen on while the activity is shown.
        if (Build.VERSION.SDK_INT >= 27) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        }
        val manager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        if (Build.VERSION.SDK_INT >= 26) {
            manager.requestDismissKeyguard(this, null)
        }
        window.addFlags(
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
    }

    /**
     * Only finishes the activity; it does not hang up the call.
     */
    fun finishCall() {
        finish()
    }

    /**
     * A session with a status text waits five seconds so the text can be read, then stops sharing,
     * closes and calls onCallFinished. With no text the screen closes at once unless the session
     * reconnects on its own, in which case it stays open.
     */
    fun showCallStatusFor(callingSession: CallSession) {
        if (callingSession.statusText.isNotEmpty()) {
            handler.postDelayed({
                stopScreenSharing()
                finishCall()
                onCallFinished()
            }, 5000L)
        } else if (!callingSession.autoReconnect) {
            finishCall()
            onCallFinished()
        }
    }

    /**
     * Synchronized on the activity; once timerRunning is true, later calls return without touching
     * the chronometer.
     */
    fun pauseTimer(time: Long) {
        synchronized(this) {
            if (!timerRunning) {
                timerRunning = true
                binding.callChronometer.stop()
                // Sets the chronometer base so it shows the time since the server-side start.
                // Example: startTime 100000, TimeSource.now() 160000 and elapsedRealtime
                // 5000000 give a base of 4940000, so the timer reads 01:00. startTime must be on
                // the same millisecond clock as ServerClock.
                binding.callChronometer.base =
                    SystemClock.elapsedRealtime() - (TimeSource.now() - time)
                binding.callChronometer.start()
                binding.callChronometer.visibility = View.VISIBLE
            }
        }
    }

    fun stopCallTimer() {
        synchronized(this) {
            if (!timerRunning) {
                binding.callChronometer.stop()
                binding.callChronometer.visibility = View.GONE
            }
        }
    }

    /**
     * The URL is also stored as the view's tag, which pauseProfileVideoThumb clears; playback
     * starts while the thumbnail views are kept hidden.
     */
    fun playThumbProfileVideo(url: String) {
        binding.thumbVideoLayout.thumbScalableVideoView.setVideoSource(Uri.parse(url), true, true)
        binding.thumbVideoLayout.thumbScalableVideoView.tag = url
        binding.thumbVideoLayout.thumbVideoView.visibility = View.GONE
        binding.thumbVideoLayout.thumbScalableVideoView.visibility = View.GONE
        binding.thumbVideoLayout.viewContainer.visibility = View.GONE
        binding.thumbVideoLayout.thumbScalableVideoView.startPlayback()
    }

    /**
     * shouldStop fully stops playback, while the default only pauses it; either way the view is
     * hidden and its tag cleared.
     */
    fun pauseProfileVideoThumb(shouldStop: Boolean = false) {
        if (shouldStop) {
            binding.thumbVideoLayout.thumbScalableVideoView.stopPlayback()
        } else {
            binding.thumbVideoLayout.thumbScalableVideoView.pause()
        }
        binding.thumbVideoLayout.thumbScalableVideoView.visibility = View.GONE
        binding.thumbVideoLayout.thumbScalableVideoView.tag = null
    }

    fun updateAudioLevels(audioLevelHashMap: HashMap<String, Int>) {}

    /**
     * Asks the service to prepare the share, then replaces any pending update with one posted 500
     * ms later, so repeated calls leave only a single pending run.
     */
    fun startScreenSharing() {
        callService?.prepareScreenShare()
        handler.removeCallbacks(updateRunnable)
        handler.postDelayed(updateRunnable, 500L)
    }

    /**
     * Starts sharing only when the permission is already granted; otherwise the request under code
     * 54 is pending and nothing starts.
     */
    fun startScreenShareIfPermitted() {
        if (checkScreenSharePermission()) {
            startScreenSharing()
        }
    }

    /**
     * Shows a warning whose skip action stops the screen share.
     */
    fun showScreenSharingMessage(message: String) {
        dialogHelper.showWarningWithSkip(message) {
            stopScreenSharing()
        }
    }

    /**
     * Used for audio calls: the skip action goes on to start screen sharing, subject to
     * permission.
     */
    fun showSwitchToVideoForScreenShare() {
        dialogHelper.showWarningWithSkip(getString(R.string.swtch_to_video_call_for_screen_sharing)) {
            startScreenShareIfPermitted()
        }
    }

    /**
     * Runtime requests exist only from API 23; below that the call does nothing.
     */
    fun requestCallPermissions(
        permissions: Array<String>,
        requestCode: Int
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this, permissions, requestCode)
        }
    }

    /**
     * Opens the system screen-capture consent screen with SCREEN_CAPTURE_REQUEST as the request
     * code.
     */
    fun requestScreenCapture() {
        val mManager = getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        val intent = mManager.createScreenCaptureIntent()
        startActivityForResult(intent, SCREEN_CAPTURE_REQUEST)
    }

    /**
     * Sends a participant-data update for the current session id and, when it answers, clears
     * profileVideo so the menu item shows unchecked. Without a session id the guard is released at
     * once.
     */
    fun stopProfileVideo() {
        if (!roomLinkLoading) {
            roomLinkLoading = true
            val password = callService?.callingSession?.callSessionId
            if (password != null) {
                viewModel.updateParticipantData(password).observe(this) {
                    roomLinkLoading = false
                    profileVideo = null
                }
            } else {
                roomLinkLoading = false
            }
        }
    }

    fun stopScreenSharing() {
        resetScreenShareUi()
        callService?.stopScreenSharing()
    }

    /**
     * SharedStringStore carries a room link waiting to be shown. With none pending and no active
     * link the share layout hides. Otherwise a pending link is copied into the view model only
     * when it holds no link yet and marked active, the link is shown, and the store is emptied so
     * the same link is not taken twice. Listeners are set again each time.
     */
    fun updateRoomLinkUi() {
        val pendingRoomLink = SharedStringStore.getValue()
        if (pendingRoomLink.isNullOrEmpty() && !viewModel.isActive()) {
            binding.shareLinkLayout.visibility = View.GONE
            viewModel.setActive(false)
        } else {
            binding.waitingScreenText.visibility = View.GONE
            if (viewModel.getShareWebLink().isNullOrEmpty()) {
                viewModel.setShareWebLink(SharedStringStore.getValue())
                viewModel.setActive(true)
            }
            binding.shareLinkLayout.visibility = View.VISIBLE
            binding.linkText.text = viewModel.getShareWebLink()
            SharedStringStore.setValue("")
        }
        setupListeners()
    }

    // Swaps the local and remote video between the primary view and the thumbnail.
    fun swapVideoLayout() {
        // Only a two-person call in one of the two local layouts swaps; any other mode, such as
        // NONE, is left unchanged.
        val participants = callService?.callingSession?.activeParticipants
        if (participants != null) {
            if (callService?.callingSession?.activeParticipants?.size == 2) {
                if (layoutMode == TransferState.RECEIVED_LOCAL_ON_THUMB
                    || layoutMode == TransferState.RECEIVED_LOCAL_ON_PRIMARY
                ) {
                    val localParticipant = callService?.callingSession?.activeParticipants!![0]
                    val remoteParticipant = callService?.callingSession?.secondParticipant!!
                    layoutMode = if (layoutMode == TransferState.RECEIVED_LOCAL_ON_THUMB) {
                        TransferState.RECEIVED_LOCAL_ON_PRIMARY
                    } else {
                        TransferState.RECEIVED_LOCAL_ON_THUMB
                    }
                    refreshVideoLayout()
                    // Each surface holder is set transparent and then opaque, leaving both opaque
                    // after the swap.
                    binding.primaryVideoRenderer.holder.setFormat(PixelFormat.TRANSPARENT)
                    binding.primaryVideoRenderer.holder.setFormat(PixelFormat.OPAQUE)
                    binding.thumbVideoLayout.thumbVideoView.holder.setFormat(PixelFormat.TRANSPARENT)
                    binding.thumbVideoLayout.thumbVideoView.holder.setFormat(PixelFormat.OPAQUE)
                }
            }
        }
    }

    /**
     * Undoes showScreenSharingUi: the overlay hides and the local-video button is activated again.
     */
    fun resetScreenShareUi() {
        setScreenSharingState(true)
        binding.screenShareOverlay.visibility = View.GONE
        // A video call past ringing shows its video and thumbnail again; otherwise both stay hidden.
        if (callService?.callingSession?.isIncoming == false
            && callService?.callingSession?.mediaType == CallType.VIDEO
        ) {
            binding.primaryVideoRenderer.visibility = View.VISIBLE
            binding.thumbVideoLayout.viewContainer.visibility = View.VISIBLE
        } else {
            binding.primaryVideoRenderer.visibility = View.GONE
            binding.thumbVideoLayout.viewContainer.visibility = View.GONE
        }
        binding.videoCallButtonsLayout.localVideoActionFab.isActivated = true
    }

    /**
     * Maps server statuses to shown text: ACCEPTED and CONNECTING read as RINGING, WAITING as
     * CALLING, BUSY as the in-another-call text with the participant's name, and any other status
     * is title-cased as is. For example WAITING sets status to CALLING and shows
     * ChatHelper.toTitleCase("CALLING").
     */
    fun updateRemoteStatus(remoteParticipant: Participant) {
        var status = remoteParticipant.status
        var statusText = ChatHelper.toTitleCase(status)
        when (status) {
            "ACCEPTED", "CONNECTING" -> {
                status = "RINGING"
                statusText = ChatHelper.toTitleCase("RINGING")
            }

            "BUSY" -> statusText = getString(R.string.in_another_call, remoteParticipant.name)

            "WAITING" -> {
                status = "CALLING"
                statusText = ChatHelper.toTitleCase("CALLING")
            }
        }
        binding.callStatusText.text = statusText

        // A connected remote keeps its status line's space but hides it; other statuses show it,
        // except in picture-in-picture.
        if (status == "CONNECTED") {
            binding.callStatusText.visibility = View.INVISIBLE
        } else {
            if (inPipMode) {
                binding.callStatusText.visibility = View.GONE
            } else {
                binding.callStatusText.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Swaps only when the mode differs; since swapVideoLayout toggles only between the two local
     * layouts, other targets are not reached this way.
     */
    fun switchLayoutIfNeeded(to: TransferState) {
        if (layoutMode != to) {
            swapVideoLayout()
        }
    }

    /**
     * Hides the thumbnail, shows the overlay and deactivates the local-video button while the
     * screen is shared.
     */
    fun showScreenSharingUi() {
        setScreenSharingState(false)
        binding.screenShareOverlay.visibility = View.VISIBLE
        binding.thumbVideoLayout.viewContainer.visibility = View.GONE
        binding.videoCallButtonsLayout.localVideoActionFab.isActivated = false
    }

    /**
     * Permission code 49; the switch starts only when the permission is already granted.
     */
    fun switchToVideoCall() {
        if (checkVideoSwitchPermission()) {
            callService?.switchToVideoCall()
        }
    }

    fun refreshVideoLayout() {}

    /**
     * Items are rebuilt from the current session: participants with a count badge, send message
     * only when the view model sees more than one unique participant, share link, the
     * profile-video toggle, share or stop share, and stats. All but send message and the profile
     * toggle are disabled unless isCallConnected holds; three active participants give a
     * count_badge with 3.
     */
    fun buildMenuItems(): ArrayList<OverflowMenuItem> {
        val list = ArrayList<OverflowMenuItem>()
        val size = callService?.callingSession?.activeParticipants?.size ?: 0
        val badge = if (size > 0) getString(R.string.count_badge, size) else null
        list.add(
            OverflowMenuItem(
                MENU_PARTICIPANTS, R.drawable.ic_baseline_people_alt_24, R.string.participants, 0,
                topBadgeText = badge, enabled = isCallConnected(callService?.callingSession)
            )
        )
        if (viewModel.hasMultipleUniqueParticipants(callService?.callingSession?.activeParticipants ?: emptyList())) {
            list.add(
                OverflowMenuItem(MENU_SEND_MESSAGE, R.drawable.message_white_24, R.string.send_message, 1)
            )
        }
        list.add(
            OverflowMenuItem(
                MENU_SHARE_LINK, R.drawable.ic_baseline_share_24, R.string.share_link_call, 3,
                enabled = isCallConnected(callService?.callingSession)
            )
        )
        // The animated profile video (on while one is set): the chooser, or turning it off.
        list.add(OverflowMenuItem(MENU_PROFILE_VIDEO, R.drawable.ic_baseline_videocam_24, R.string.turn_on_animation, 4, checked = profileVideo != null))
        // The title follows whether the service is sharing at this moment.
        val screenShareTitle = if (callService?.isScreenSharing() == true) {
            R.string.stop_share_screen
        } else {
            R.string.share_screen
        }
        list.add(
            OverflowMenuItem(
                MENU_SHARE_SCREEN, R.drawable.ic_share_screen, screenShareTitle, 5,
                enabled = isCallConnected(callService?.callingSession)
            )
        )
        list.add(
            OverflowMenuItem(
                MENU_STATS, R.drawable.ic_stats_nerds, R.string.stats_for_nerds, 6,
                enabled = isCallConnected(callService?.callingSession)
            )
        )
        return list
    }

    fun updateMicToggle() {
        binding.audioCallBottomLayout.audioMute.isChecked = callService?.isMicMuted() ?: false
    }

    /**
     * Returns participants[0] or null; the participant dialogs use it as the local participant.
     */
    fun getFirstParticipant(): Participant? {
        val size = callService?.callingSession?.participants?.size ?: 0
        var participant: Participant? = null
        if (size > 0) {
            participant = callService?.callingSession?.participants?.get(0)
        }
        return participant
    }

    /**
     * Only an open menu is changed; the next buildMenuItems sets the same flags from the session.
     */
    fun setMenuItemsEnabled(isEnabled: Boolean) {
        if (callOptionsPopup?.isShowing == true) {
            callOptionsPopup?.setItemEnabled(MENU_SHARE_SCREEN, isEnabled)
            callOptionsPopup?.setItemEnabled(MENU_STATS, isEnabled)
            callOptionsPopup?.setItemEnabled(MENU_PARTICIPANTS, isEnabled)
            callOptionsPopup?.setItemEnabled(MENU_SHARE_LINK, isEnabled)
        }
    }

    /**
     * Connected, connecting and reconnecting enable the items; every other state disables them.
     */
    fun updateMenuItemsState(callingSession: CallSession) {
        if (isCallConnected(callingSession)) {
            setMenuItemsEnabled(true)
        } else {
            setMenuItemsEnabled(false)
        }
    }

    /**
     * Adds or removes the send-message item in an open menu by the same rule buildMenuItems uses.
     */
    fun updateSendMessageItem(callingSession: CallSession) {
        if (callOptionsPopup?.isShowing == true) {
            if (viewModel.hasMultipleUniqueParticipants(callingSession.activeParticipants)) {
                callOptionsPopup?.addItem(
                    OverflowMenuItem(MENU_SEND_MESSAGE, R.drawable.message_white_24, R.string.send_message, 1)
                )
            } else {
                callOptionsPopup?.removeItem(MENU_SEND_MESSAGE)
            }
        }
    }

    /**
     * Guarded by adhocGroupCreating so only one lookup runs; it needs the call title as room code,
     * the session id as its password and at least two participants, otherwise the flag is
     * released. observeGroupThread handles the result.
     */
    fun createGroup() {
        if (adhocGroupCreating) return
        adhocGroupCreating = true
        val roomCode: String? = callService?.callingSession?.callTitle
        val roomCodePassword: String? = callService?.callingSession?.callSessionId
        val participants: List<Participant>? = callService?.callingSession?.participants
        if (roomCode != null && roomCodePassword != null
            && participants != null && participants.size >= 2
        ) {
            viewModel.resolveGroupThread(roomCode, roomCodePassword, participants)
        } else {
            adhocGroupCreating = false
        }
    }

    /**
     * Only outgoing, connecting, reconnecting and connected states change the controls. More than
     * six active participants show the scroll button with the count, fading it in only when it
     * turns visible; otherwise it fades out if shown. Audio and video calls each show their own
     * bottom controls, hidden in picture-in-picture, and hide the other type's.
     */
    open fun updateControls(callingSession: CallSession) {
        if (isActiveState(callingSession.callDirection)) {
            if (!inPipMode && callingSession.activeParticipants.size > 6) {
                binding.scrollFab.setCount(callingSession.activeParticipants.size)
                if (binding.scrollFab.visibility != View.VISIBLE) {
                    binding.scrollFab.animation =
                        AnimationUtils.loadAnimation(this, R.anim.fade_in)
                    binding.scrollFab.visibility = View.VISIBLE
                }
                binding.scrollFab.setOnClickListener {
                    showOtherParticipants()
                }
            } else {
                if (binding.scrollFab.visibility == View.VISIBLE) {
                    binding.scrollFab.animation =
                        AnimationUtils.loadAnimation(this, R.anim.fade_out)
                    binding.scrollFab.visibility = View.GONE
                }
            }
            when (callingSession.mediaType) {
                CallType.AUDIO -> {
                    if (inPipMode) {
                        binding.audioCallBottomLayout.audioCallBottomView.visibility = View.GONE
                    } else {
                        binding.audioCallBottomLayout.audioCallBottomView.visibility = View.VISIBLE
                    }
                    binding.videoCallButtonsLayout.ongoingCallGroup.visibility = View.GONE
                    updateMicToggle()
                }

                CallType.VIDEO -> {
                    if (inPipMode) {
                        binding.videoCallButtonsLayout.ongoingCallGroup.visibility = View.GONE
                    } else {
                        binding.videoCallButtonsLayout.ongoingCallGroup.visibility = View.VISIBLE
                    }
                    binding.audioCallBottomLayout.audioCallBottomView.visibility = View.GONE
                    updateVideoControls(callingSession)
                }

                else -> {}
            }
        }
    }

    /**
     * Dispatches by the item's tag. For the profile-video item an unchecked toggle opens the
     * chooser through syncMuteState and a checked one clears the profile video. Screen share
     * starts only when the service reports no share, and audio calls first ask to switch to video.
     */
    override fun onMenuItemToggled(viewTag: Int, isChecked: Boolean) {
        when (viewTag) {
            MENU_SEND_MESSAGE -> createGroup()
            MENU_PARTICIPANTS -> showOtherParticipants()
            MENU_SHARE_LINK -> shareLinkFromService()
            MENU_PROFILE_VIDEO -> {
                if (!isChecked) {
                    syncMuteState()
                } else {
                    stopProfileVideo()
                }
            }

            MENU_SHARE_SCREEN -> {
                if (callService?.isScreenSharing() == false) {
                    if (callService?.callingSession?.mediaType == CallType.AUDIO) showSwitchToVideoForScreenShare()
                    else startScreenSharing()
                } else {
                    stopScreenSharing()
                }
            }

            MENU_STATS -> showCallStatReport()
        }
    }

    /**
     * The group result observers must be registered here before createGroup or the confirm dialog
     * can lead anywhere; the service's callbacks are registered first.
     */
    fun setupObservers() {
        callService?.registerCallbacks()
        observeGroupCreation()
        observeGroupThread()
    }

    /**
     * An open dialog is refreshed with the matching participant from users; if none matches it
     * stays as it is, and without a local participant it is dismissed.
     */
    fun updateParticipantDialog(users: List<Participant>) {
        val dialog = participantDialog
        if (dialog != null && dialog.isShowing) {
            val localParticipant = getFirstParticipant()
            if (localParticipant != null) {
                val current = participantDialog?.remoteParticipant
                val updated = users.firstOrNull { it.identity == current?.identity } ?: return
                participantDialog?.updateParticipants(updated, localParticipant)
                return
            }
            participantDialog?.dismiss()
        }
    }

    /**
     * More than two participants show the group list unless the call is still incoming, first
     * dismissing the participant dialog if its participant left; two or fewer make the list
     * invisible.
     */
    fun updateGroupCallUi(callingSession: CallSession) {
        if (callingSession.participants.size > 2) {
            if (callingSession.callDirection != CallState.INCOMING) {
                updateParticipantsInDialog(callingSession)
                if (binding.groupCallList.visibility != View.VISIBLE) {
                    binding.groupCallList.visibility = View.VISIBLE
                }
            }
        } else {
            if (binding.groupCallList.visibility == View.VISIBLE) {
                binding.groupCallList.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Fills the incoming-call panel only in the INCOMING state and hides it otherwise. Audio calls
     * show the second participant's photo when there is one; video calls hide the thumbnail.
     * Accept requests microphone permission (code 44) for audio or camera and microphone (code 45)
     * for video and accepts only if already granted; a refusal declines through
     * onPermissionDenied. Listeners are replaced on each update, so they use the latest session.
     */
    fun updateIncomingCallUi(callingSession: CallSession) {
        if (callingSession.callDirection == CallState.INCOMING) {
            binding.incomingCallLayout.incomingContainer.visibility = View.VISIBLE
            binding.incomingCallLayout.userNameText.text = callingSession.secondParticipant?.getDisplayName() ?: ""
            if (inPipMode) {
                binding.incomingCallLayout.userNameText.visibility = View.INVISIBLE
            } else {
                binding.incomingCallLayout.userNameText.visibility = View.VISIBLE
            }
            if (callingSession.mediaType == CallType.AUDIO) {
                if (callingSession.participants.size > 1) {
                    val photo = callingSession.participants[1].photo
                    loadImage(photo, binding.incomingCallLayout.userThumb)
                }
                binding.incomingCallLayout.userThumb.visibility = View.VISIBLE
            } else {
                binding.incomingCallLayout.userThumb.visibility = View.GONE
                if ((callingSession.activeParticipants.isEmpty()
                            || callingSession.activeParticipants[0].videoTrack == null)
                    && callingSession.participants.isNotEmpty()
                ) {
                    callingSession.participants[0].videoTrack
                }
            }
            if (callingSession.mediaType == CallType.AUDIO) {
                binding.incomingCallLayout.callTypeText.text = getString(R.string.communicator_audio_call)
                binding.incomingCallLayout.acceptButton.setImageResource(R.drawable.ic_accept_audio)
            } else {
                binding.incomingCallLayout.callTypeText.text = getString(R.string.communicator_video_call)
                binding.incomingCallLayout.acceptButton.setImageResource(R.drawable.ic_videocam_white_24dp)
            }
            binding.incomingCallLayout.acceptButton.setOnClickListener {
                if (callingSession.mediaType == CallType.AUDIO) {
                    if (checkPermission(PermissionFlow.REQUEST_MICROPHONE_CALL, 44)) {
                        callService?.acceptCall(callingSession.callId, true)
                    }
                } else if (callingSession.mediaType == CallType.VIDEO && checkVideoPermission(45)) {
                    callService?.acceptCall(callingSession.callId, true)
                }
            }
            binding.incomingCallLayout.rejectButton.setOnClickListener {
                callService?.rejectCall(callingSession.callId)
            }
            if (inPipMode) {
                binding.incomingCallLayout.callTypeText.visibility = View.GONE
                binding.incomingCallLayout.acceptButton.visibility = View.GONE
                binding.incomingCallLayout.rejectButton.visibility = View.GONE
            } else {
                binding.incomingCallLayout.callTypeText.visibility = View.VISIBLE
                binding.incomingCallLayout.acceptButton.visibility = View.VISIBLE
                binding.incomingCallLayout.rejectButton.visibility = View.VISIBLE
            }
        } else {
            binding.incomingCallLayout.incomingContainer.visibility = View.GONE
        }
    }

    /**
     * True for reconnecting, connecting and connected; a null session gives false.
     */
    fun isCallConnected(callingSession: CallSession?): Boolean {
        return callingSession?.callDirection == CallState.RECONNECTING
                || callingSession?.callDirection == CallState.CONNECTING
                || callingSession?.callDirection == CallState.CONNECTED
    }

    fun updateParticipantIndicators(
        audioMuteImageView: ImageView,
        speakingLottieAnimationView: LottieAnimationView,
        idleAudioImageView: ImageView,
        videoMuteImageView: ImageView,
        remoteParticipant: Participant
    ) {
    }

    /**
     * Acts only for a connected participant. With the local video on primary the remote indicators
     * go on the thumbnail; with the remote on primary they go on the one-to-one status bar; other
     * modes and picture-in-picture hide both.
     */
    fun updateSpeakingIndicators(remoteParticipant: Participant?) {
        if (remoteParticipant?.status == "CONNECTED") {
            if (remoteParticipant != null && !inPipMode) {
                when (layoutMode) {
                    TransferState.RECEIVED_LOCAL_ON_PRIMARY -> {
                        binding.one2oneUserStatusLayout.visibility = View.GONE
                        binding.thumbVideoLayout.llThumbAudioVideoStatus.visibility = View.VISIBLE
                        updateParticipantIndicators(
                            binding.thumbVideoLayout.thumbAudioMute,
                            binding.thumbVideoLayout.lavSpeakingThumb,
                            binding.thumbVideoLayout.ivThumbNoSpeaking,
                            binding.thumbVideoLayout.thumbVideoMute,
                            remoteParticipant
                        )
                    }

                    TransferState.RECEIVED_LOCAL_ON_THUMB, TransferState.RECEIVED_ONLY_REMOTE_PRIMARY -> {
                        binding.one2oneUserStatusLayout.visibility = View.VISIBLE
                        binding.thumbVideoLayout.llThumbAudioVideoStatus.visibility = View.GONE
                        updateParticipantIndicators(
                            binding.primaryAudioMuteIcon,
                            binding.speakingPrimaryAnimation,
                            binding.thumbVideoLayout.ivThumbNoSpeaking,
                            binding.primaryVideoMuteIcon,
                            remoteParticipant
                        )
                    }

                    else -> {
                        binding.one2oneUserStatusLayout.visibility = View.GONE
                        binding.thumbVideoLayout.llThumbAudioVideoStatus.visibility = View.GONE
                    }
                }
            } else {
                binding.one2oneUserStatusLayout.visibility = View.GONE
                binding.thumbVideoLayout.llThumbAudioVideoStatus.visibility = View.GONE
            }
        }
    }

    /**
     * && binds tighter than ||, so RECEIVED_LOCAL_ON_PRIMARY counts only with video enabled, while
     * the other three modes count on their own; NONE never counts.
     */
    fun isThumbMode(): Boolean {
        return (callService?.callingSession?.videoEnabled == true
                && layoutMode == TransferState.RECEIVED_LOCAL_ON_PRIMARY)
                || layoutMode == TransferState.RECEIVED_LOCAL_ON_THUMB
                || layoutMode == TransferState.RECEIVED_ONLY_LOCAL_PRIMARY
                || layoutMode == TransferState.RECEIVED_ONLY_REMOTE_PRIMARY
    }

    fun updateThumbnail(callingSession: CallSession) {}

    fun setupSpeakingIndicators() {}

    fun showSpeakingThumb(
        localParticipant: Participant,
        audioLevel: Int,
        participantCount: Int,
        callMode: CallType
    ) {
    }

    /**
     * Uses the square icon on error and, unless turned off, as placeholder, caches all disk
     * variants and can blur the image. Exceptions, such as Glide refusing a destroyed activity,
     * are printed instead of thrown.
     */
    fun loadImage(url: String?, view: ImageView, blur: Boolean = false, usePlaceholder: Boolean = true) {
        try {
            var imageRequestOptions: RequestOptions = RequestOptions()
                .error(R.drawable.ic_icon_single_square)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
            if (usePlaceholder) {
                imageRequestOptions = imageRequestOptions.placeholder(R.drawable.ic_icon_single_square)
            }
            if (blur) {
                Glide.with(this).load(url).transform(BlurTransformation(22))
                    .apply(imageRequestOptions).into(view)
            } else {
                Glide.with(this).load(url).apply(imageRequestOptions).into(view)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Plays the remote participant's talking or idle animation during an audio call.
    fun updateRemoteAnimation(remoteParticipant: Participant, callState: CallState, callMode: CallType) {
        // Only audio calls with payload data play the face animation, hiding the blurred photo.
        // The tag holds the URL currently loaded, so the same animation is not restarted on each
        // update, and each newly loaded one loops. The view is invisible while the call is
        // incoming. Otherwise a visible face view is paused, hidden and its tag cleared so the
        // next animation reloads.
        val payloadData = remoteParticipant.payloadData
        if (payloadData != null && callMode == CallType.AUDIO) {
            binding.primaryImageBlurView.visibility = View.GONE
            if (remoteParticipant.isTalking) {
                val talkingAnimation = remoteParticipant.payloadData?.profileVideo?.talkingAnimation!!
                if (binding.audioFaceView.tag != talkingAnimation) {
                    binding.audioFaceView.setVideoURI(
                        Uri.parse(remoteParticipant.payloadData?.profileVideo?.talkingAnimation!!)
                    )
                    binding.audioFaceView.tag =
                        remoteParticipant.payloadData?.profileVideo?.talkingAnimation!!
                    binding.audioFaceView.setOnPreparedListener { it.isLooping = true }
                    binding.audioFaceView.start()
                }
            } else {
                val idleAnimation = remoteParticipant.payloadData?.profileVideo?.idleAnimation!!
                if (binding.audioFaceView.tag != idleAnimation) {
                    binding.audioFaceView.setVideoURI(
                        Uri.parse(remoteParticipant.payloadData?.profileVideo?.idleAnimation!!)
                    )
                    binding.audioFaceView.tag =
                        remoteParticipant.payloadData?.profileVideo?.idleAnimation!!
                    binding.audioFaceView.setOnPreparedListener { it.isLooping = true }
                    binding.audioFaceView.start()
                }
            }
            if (callState != CallState.INCOMING) {
                binding.audioFaceView.visibility = View.VISIBLE
            } else {
                binding.audioFaceView.visibility = View.INVISIBLE
            }
        } else {
            if (binding.audioFaceView.visibility == View.VISIBLE) {
                binding.audioFaceView.tag = null
                binding.audioFaceView.pause()
                binding.audioFaceView.visibility = View.GONE
            }
        }
    }

    open fun onAudioLevels(audioLevelMap: HashMap<String, Int>) {
    }

    /**
     * Success work runs on the main dispatcher, dismissing the progress dialog and opening the new
     * conversation in MessagesActivity. A failure dismisses it and shows a different toast when
     * the message is "group_already_exist". The creating flag is released in every case.
     */
    fun observeGroupCreation() {
        viewModel.getGroupCreateResult().observe(this) { resource ->
            if (resource is Resource.Success) {
                CoroutineScope(Dispatchers.IO).launch {
                    withContext(Dispatchers.Main) {
                        adhocGroupProgressDialog?.dismiss()
                        val intent = Intent(this@CallingActivity, MessagesActivity::class.java)
                        intent.putExtra("extra.conversation.thread", resource.data as Parcelable)
                        startActivity(intent)
                    }
                }
            } else if (resource is Resource.Failure) {
                adhocGroupProgressDialog?.dismiss()
                if (resource.exception.message == "group_already_exist") {
                    singularToast.showResToast(R.string.not_allowed_to_thread, Toast.LENGTH_SHORT)
                } else {
                    singularToast.showResToast(R.string.something_went_wrong, Toast.LENGTH_SHORT)
                }
            }
            adhocGroupCreating = false
        }
    }

    /**
     * A found thread opens in MessagesActivity; the failure "need_group_creation" asks whether to
     * create a group, and any other failure shows the not-allowed toast. The flag is released
     * here, so the confirm dialog's yes sets it again.
     */
    fun observeGroupThread() {
        viewModel.getThreadResult().observe(this) { resource ->
            if (resource is Resource.Success) {
                val intent = Intent(this, MessagesActivity::class.java)
                intent.putExtra("extra.conversation.thread", resource.data as Parcelable)
                startActivity(intent)
            } else if (resource is Resource.Failure) {
                if (resource.exception.message == "need_group_creation") {
                    showAdhocGroupConfirm()
                } else {
                    singularToast.showResToast(R.string.not_allowed_to_thread, Toast.LENGTH_SHORT)
                }
            }
            adhocGroupCreating = false
        }
    }

    /**
     * Like isCallConnected, but OUTGOING counts too.
     */
    fun isActiveState(callState: CallState?): Boolean {
        return callState == CallState.OUTGOING
                || callState == CallState.CONNECTING
                || callState == CallState.RECONNECTING
                || callState == CallState.CONNECTED
    }

    /**
     * Changes the share-screen title only in an open menu.
     */
    fun setScreenSharingState(isSharingNow: Boolean) {
        if (callOptionsPopup?.isShowing == true)
            callOptionsPopup?.setItemTitle(
                MENU_SHARE_SCREEN,
                if (isSharingNow)
                    R.string.stop_screen_sharing
                else
                    R.string.share_screen
            )
    }

    /**
     * Video cannot be toggled during a screen share, and otherwise needs camera and microphone
     * permission under code 48.
     */
    fun toggleVideo() {
        if (callService?.isScreenSharing() == true) {
            showScreenSharingMessage(getString(R.string.stop_screen_sharing_for_video_enable))
        } else if (checkVideoPermission(48)) {
            callService?.toggleVideo()
        }
    }

    /**
     * Dismisses the dialog when its participant is no longer active; with no dialog the safe call
     * does nothing.
     */
    fun updateParticipantsInDialog(callSession: CallSession) {
        val currentParticipant =
            callSession.activeParticipants.find {
                it.identity == participantDialog?.remoteParticipant?.identity
            }
        if (currentParticipant == null) {
            participantDialog?.dismiss()
        }
    }

    /**
     * Shown only when not already added; show can throw, for example after state is saved, and the
     * exception is printed.
     */
    fun showOtherParticipants() {
        participantsFragment?.let { fragment ->
            if (!fragment.isAdded) {
                try {
                    fragment.show(supportFragmentManager, "other-participants")
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The MENU values are item tags passed to OverflowMenuItem and matched in onMenuItemToggled
     * and the setItem calls; REQUEST_CODE_ADD_MEMBER, REQUEST_CODE_CAPTURE and
     * SCREEN_CAPTURE_REQUEST are activity request codes, and PIP_MODE_STATUS_KEY is the
     * instance-state key.
     */
    companion object {
        const val REQUEST_CODE_16 = 16

        const val SCREEN_CAPTURE_REQUEST = 89

        const val HIDE_CONTROLS_DELAY = 4000L

        const val REQUEST_CODE_ADD_MEMBER = 6

        const val MENU_SEND_MESSAGE = 2

        const val MENU_PARTICIPANTS = 3

        const val MENU_SHARE_LINK = 4

        const val MENU_PROFILE_VIDEO = 5

        const val MENU_SHARE_SCREEN = 6

        const val MENU_STATS = 7

        const val REQUEST_CODE_CAPTURE = 9

        const val REQUEST_CODE_8 = 8

        const val TAG = "CallingActivity"

        const val PIP_MODE_STATUS_KEY = "pip_mode_status"
    }
}
