/*
 * Shows a remote participant's video full screen in a dialog, with a name bar, a speaking
 * indicator, a call timer and local audio and video mute toggles laid over it. The caller sends
 * later changes through updateParticipants, which stores both participants, then re-attaches
 * video, refreshes the indicators and toggles, and dismisses once the remote video is muted. Taps
 * on the zoom container toggle the overlay and system bars, tracked by isControlsVisible. The zoom
 * level decides whether the root may be dragged away to dismiss. Every dismissal locks the
 * activity to portrait and releases the renderer.
 */
package app.videocall

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.ui.binding.DialogVideoViewBinding
import com.ccp.comm.R
import com.selmetro.signalmessenger.netutils.models.Participant
import com.selmetro.signalmessenger.ui.views.DraggableLinearLayout
import org.webrtc.RendererCommon
import time.TimeSource
import com.alexvasilkov.gestures.GestureController
import com.alexvasilkov.gestures.State
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * callStartTime equal to 0 makes updateTimer hide the timer. activity is held so that orientation
 * changes apply to the hosting screen.
 */
class VideoViewDialog(
    context: Context,
    private val activity: Activity,
    private var callStartTime: Long,
    var remoteParticipant: Participant,
    var localParticipant: Participant,
    private val listener: CallControlListener?
) : Dialog(context, R.style.VideoDialogStyle) {

    companion object {
        const val TAG = "VideoViewDialog"
    }

    /**
     * Assigned in onCreate and read by every update method, so none of them may run before the
     * dialog is created.
     */
    lateinit var binding: DialogVideoViewBinding
    /**
     * Starts true because initViews ends by showing the overlay and system bars; hideControls and
     * showControls keep it in step with the screen.
     */
    private var isControlsVisible = true

    /**
     * Receives the checked state of the local toggles. With a null listener a toggle changes only
     * on screen until syncMuteState resets it from localParticipant.
     */
    interface CallControlListener {
        fun onAudioMuteChanged(isMuted: Boolean)
        fun onVideoMuteChanged(isMuted: Boolean)
    }

    enum class AudioStatus {
        AUDIO_STATUS_SPEAKING,
        AUDIO_STATUS_SILENT,
        AUDIO_STATUS_OFF
    }

    /**
     * A missing setting reads as 0, so only an explicit 1 counts as enabled.
     */
    fun isAutoRotateEnabled(): Boolean {
        return Settings.System.getInt(
            context.contentResolver,
            Settings.System.ACCELEROMETER_ROTATION,
            0
        ) == 1
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Forces full width and height once attached, so the video and overlay bars span the whole
        // screen.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DialogVideoViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initViews()

        // Bind video
        binding.videoView.attachVideoTrack(remoteParticipant.videoTrack)
        updateMirror()
        updateScreenShareIndicator()
        // Runs after the views are set up, so a participant whose video is already muted makes the
        // dialog close during creation.
        dismissIfVideoMuted()
    }

    fun getRemoteParticipantInfo(): Participant {
        return remoteParticipant
    }

    fun updateParticipants(
        updatedParticipant: Participant,
        localParticipant: Participant
    ) {
        remoteParticipant = updatedParticipant
        this.localParticipant = localParticipant

        // ALWAYS refresh video first, once the new participants are stored
        refreshVideo()

        updateAudioStatus()
        syncMuteState()
        applyVisibleSystemUi()
        updateScreenShareIndicator()
        dismissIfVideoMuted()
    }

    fun updateScreenShareIndicator() {
        if(remoteParticipant.screenSharing) {
            binding.screenShareImageView.visibility =  View.VISIBLE
        } else {
            binding.screenShareImageView.visibility = View.GONE
        }
    }

    /**
     * Re-attaches the current remote track and reapplies mirroring and scaling, without resetting
     * the zoom because animate is false.
     */
    fun refreshVideo() {
        binding.videoView.attachVideoTrack(remoteParticipant.videoTrack)
        updateMirror()
        updateVideoScaling(animate = false)
        dismissIfVideoMuted()
    }

    fun dismissIfVideoMuted() {
        if (remoteParticipant.videoMute) {
            dismiss()
        }
    }

    fun initViews() {
        binding.tvRemoteName.text = remoteParticipant.getDisplayName()

        applyScaling()

        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // The window is laid out edge to edge, so the top bar is padded by the status bar height
        // and the bottom bar is lifted by the navigation bar height.
        val statusBarHeight = getStatusBarHeight()
        binding.clTopBar.setPadding(
            binding.clTopBar.paddingLeft,
            statusBarHeight,
            binding.clTopBar.paddingRight,
            binding.clTopBar.paddingBottom
        )

        val params = binding.clBottomBar.layoutParams as ViewGroup.MarginLayoutParams
        params.bottomMargin = getNavigationBarHeight()
        binding.clBottomBar.layoutParams = params

        // Returns false so the gesture layout still gets every touch. A second finger, as at the
        // start of a pinch, hides the controls.
        binding.gflPrimaryVideoViewContainer.setOnTouchListener { v, event ->
            if (event.pointerCount == 2) {
                hideControls()
            }

            if (event.action == MotionEvent.ACTION_UP) {
                v.performClick()
            }

            false
        }


        binding.gflPrimaryVideoViewContainer.controller.setOnGesturesListener(object : GestureController.OnGestureListener {
            override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
                toggleControls()
                return true
            }

            // Returning false leaves the double tap unconsumed by this listener after it hides the
            // controls.
            override fun onDoubleTap(event: MotionEvent): Boolean {
                hideControls()
                return false
            }

            override fun onSingleTapUp(event: MotionEvent): Boolean = false
            override fun onUpOrCancel(event: MotionEvent) {}
            override fun onDown(event: MotionEvent) {}
            override fun onLongPress(event: MotionEvent) {}
        })

        binding.gflPrimaryVideoViewContainer.controller.addOnStateChangeListener(object : GestureController.OnStateChangeListener {
            override fun onStateReset(
                oldState: State,
                newState: State
            ) {
            }

            override fun onStateChanged(state: State) {
                val currentZoom = state.zoom
                // Drag-to-dismiss is allowed only near normal size. At a zoom of 1.05 it is
                // enabled; at 2.0 it is disabled, so a drag on zoomed video cannot close the
                // dialog.
                if(currentZoom in 0.9..1.1) {
                    binding.eddllRoot.setIsDraggable(true)
                } else {
                    binding.eddllRoot.setIsDraggable(false)
                }
            }

        })

        binding.eddllRoot.setOnDragCallBack(object : DraggableLinearLayout.DragCallback {
            override fun onDragReleased() {
                dismiss()
            }
            override fun onDragProgress(dragX: Float, dragY: Float, dragScale: Float, dragAlpha: Float) {

            }
        })

        binding.ivBack.setOnClickListener {
            dismiss()
        }

        binding.tbLocalAudioMute.setOnClickListener {
            listener?.onAudioMuteChanged(
                binding.tbLocalAudioMute.isChecked
            )
        }

        binding.tbLocalVideoMute.setOnClickListener {
            listener?.onVideoMuteChanged(
                binding.tbLocalVideoMute.isChecked
            )
        }


        // Covers every way of closing (drag, back button, muted video), so portrait is restored
        // and the renderer freed each time. Exceptions during release are ignored.
        setOnDismissListener {

            try {
                lockPortrait()
                binding.videoView.detachVideoTrack()
                binding.videoView.release()
            } catch (e: Exception) {
            }
        }


        // Runs last so the overlay starts with current audio, timer and mute state and with
        // visible bars, matching isControlsVisible.
        updateAudioStatus()
        updateTimer()
        syncMuteState()
        applyVisibleSystemUi()
    }

    fun updateAudioStatus() {
        if (!remoteParticipant.audioMute) {
            if (remoteParticipant.isTalking) {
                setAudioStatus(AudioStatus.AUDIO_STATUS_SPEAKING)
            } else {
                setAudioStatus(AudioStatus.AUDIO_STATUS_SILENT)
            }
        } else {
            setAudioStatus(AudioStatus.AUDIO_STATUS_OFF)
        }
    }

    fun updateTimer() {
        // A start time of 0 means no start is known, so the chronometer is hidden and stopped.
        if (callStartTime == 0L) {
            binding.chronoCallTime.visibility = View.GONE
            binding.chronoCallTime.stop()
        } else {
            // The chronometer counts up from base on the elapsedRealtime clock, so the time
            // already spent in the call is subtracted. If now minus callStartTime is 90000, base
            // lies 90 s back and the display starts at 01:30.
            val elapsed =
                SystemClock.elapsedRealtime() - (TimeSource.clock.now() - callStartTime)

            binding.chronoCallTime.base = elapsed
            binding.chronoCallTime.start()
        }
    }

    fun syncMuteState() {
        binding.tbLocalAudioMute.isChecked = localParticipant.audioMute
        binding.tbLocalVideoMute.isChecked = localParticipant.videoMute
    }

    fun applyScaling() {
        updateVideoScaling(animate = true)
    }

    fun applyVisibleSystemUi() {

        binding.gOverlayBars.visibility = View.VISIBLE

        // FLAG_LAYOUT_NO_LIMITS together with non-fitting decor lets the content draw behind the
        // system bars while they are shown.
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        WindowCompat.setDecorFitsSystemWindows(window!!, false)

        // 7: status, navigation and caption bars
        WindowInsetsControllerCompat(window!!, binding.clRoot)
            .show(7)
    }

    fun applyHiddenSystemUi() {
        binding.gOverlayBars.visibility = View.GONE
        // While hidden, the decor fits system windows again, so content is laid out inside the bar
        // areas.
        WindowCompat.setDecorFitsSystemWindows(window!!, true)

        WindowInsetsControllerCompat(window!!, binding.clRoot).apply {
            hide(7)
            // 2: show transient bars by swipe
            systemBarsBehavior = 2
        }
    }

    /**
     * Screen shares use aspect fit so the whole shared screen stays visible. Camera video uses
     * aspect fill and may be cropped. With animate true the gesture state resets in both cases.
     */
    fun updateVideoScaling(animate: Boolean) {
        if (remoteParticipant.screenSharing) {
            binding.videoView.setScalingType(
                RendererCommon.ScalingType.SCALE_ASPECT_FIT
            )
            if (animate) {
                binding.gflPrimaryVideoViewContainer.controller.resetState()
            }
        } else {
            binding.videoView.setScalingType(
                RendererCommon.ScalingType.SCALE_ASPECT_FILL
            )
            if (animate) {
                binding.gflPrimaryVideoViewContainer.controller.resetState()
            }
        }
    }

    fun toggleControls() {
        if (isControlsVisible) {
            hideControls()
        } else {
            showControls()
        }
    }

    fun hideControls() {
        // The guard keeps repeated calls from reapplying the window changes. The flag changes only
        // after the window has been updated.
        if (!isControlsVisible) return
        applyHiddenSystemUi()
        isControlsVisible = false
    }

    fun showControls() {
        if (isControlsVisible) return
        applyVisibleSystemUi()
        isControlsVisible = true
    }

    fun updateMirror() {
        // Mirroring applies only when the remote and local identities match, meaning the dialog
        // shows the user's own feed. Otherwise the renderer's mirror setting is left as it was.
        if (localParticipant.identity == remoteParticipant.identity) {
            binding.videoView.setMirror(localParticipant.isMirrored)
        }
    }


    /**
     * Takes a Configuration orientation value. Nothing changes while auto-rotate is off.
     */
    fun handleRotation(orientation: Int) {
        if (isAutoRotateEnabled())
            setOrientation(orientation)
    }
    fun setOrientation(orientation: Int) {
        // Any other value, such as ORIENTATION_UNDEFINED, matches no branch and leaves the
        // orientation as it is.
        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> lockPortrait()
            Configuration.ORIENTATION_LANDSCAPE -> lockLandscape()
        }
    }

    fun lockPortrait() {
        activity.requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    fun lockLandscape() {
        activity.requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    fun getStatusBarHeight(): Int {

        // The platform dimension is looked up by name, and an id of 0 means it is absent. In that
        // case the top of the window's visible frame is used instead.
        val resourceId = context.resources.getIdentifier(
            "status_bar_height",
            "dimen",
            "android"
        )

        return if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else {
            val rect = Rect()
            window!!.decorView.getWindowVisibleDisplayFrame(rect)
            rect.top
        }
    }

    fun getNavigationBarHeight(): Int {

        val resourceId = context.resources.getIdentifier(
            "navigation_bar_height",
            "dimen",
            "android"
        )

        // Without the platform dimension the bottom bar gets no extra margin.
        return if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

    /**
     * Each state shows exactly one of the three indicators. Silent also cancels the speaking
     * animation and rewinds it to its first frame; off leaves the animation as it was.
     */
    fun setAudioStatus(audioStatus: AudioStatus) {
        when (audioStatus) {
            AudioStatus.AUDIO_STATUS_SPEAKING -> {
                binding.lavRemoteSpeaking.visibility = View.VISIBLE
                binding.ivRemoteMute.visibility = View.GONE
                binding.noSpeakingImageView.visibility = View.GONE
                binding.lavRemoteSpeaking.playAnimation()
            }

            AudioStatus.AUDIO_STATUS_SILENT -> {
                binding.lavRemoteSpeaking.visibility = View.GONE
                binding.noSpeakingImageView.visibility = View.VISIBLE
                binding.ivRemoteMute.visibility = View.GONE

                binding.lavRemoteSpeaking.cancelAnimation()
                binding.lavRemoteSpeaking.progress = 0f
            }

            AudioStatus.AUDIO_STATUS_OFF -> {
                binding.lavRemoteSpeaking.visibility = View.GONE
                binding.ivRemoteMute.visibility = View.VISIBLE
                binding.noSpeakingImageView.visibility = View.GONE
            }
        }
    }
}
