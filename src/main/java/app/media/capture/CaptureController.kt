/*
 * Drives WebRTC video capture into one VideoSource from either a device camera or a screen
 * projection, and tracks which camera is active. setVideoSource supplies the source and
 * constraints, then, depending on captureState, starts the camera or restarts whichever capture is
 * running. startCamera and startScreenCapture each tear down the other kind of capturer first.
 * Camera discovery fills cameraDevices with at most one front and one back camera, and selection
 * changes are pushed to cameraDeviceState for observers. setVideoSource returns early until the
 * enumerator exists, which startCamera creates lazily.
 */
package app.media.capture

import android.content.Context
import android.content.Intent
import app.janus.JanusLog as Logger
import app.janus2.Camera
import app.janus2.VideoConstraints
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.webrtc.AudioSource
import org.webrtc.Camera1Enumerator
import org.webrtc.Camera2Enumerator
import org.webrtc.CameraEnumerator
import org.webrtc.CameraVideoCapturer
import org.webrtc.ScreenCapturerAndroid
import org.webrtc.SurfaceTextureHelper
import org.webrtc.VideoCapturer
import org.webrtc.VideoSource

class CaptureController(
    private val appContext: Context,
    private val captureThread: SurfaceTextureHelper,
    private val statusCallback: RecorderControl,
) : MediaSourceSelector {

    // origin capturer details
    private var videoSource: VideoSource? = null
    private var audioSource: AudioSource? = null
    private var videoConstraints: VideoConstraints? = null
    private var videoCapturer: VideoCapturer? = null
    private var screenCapturer: ScreenCapturerAndroid? = null

    // camera device details
    private var selectedDevice: CameraDevice? = null
    private var projectionPermissionData: Intent? = null
    private var cameraEnumerator: CameraEnumerator? = null
    /**
     * At most two entries, rebuilt by selectDefaultCamera: the chosen front camera, then the
     * chosen back camera.
     */
    private val cameraDevices = ArrayList<CameraDevice>()

    // screen size
    private var screenWidth: Int = 320
    /**
     * Screen capture size and rate; these defaults apply until startScreenCapture overwrites them.
     */
    private var screenHeight: Int = 240
    private var screenFps: Int = 24

    /**
     * Backs observeDevices; updated after default selection and after each successful switch.
     */
    private val cameraDeviceState = MutableStateFlow<CameraDevice?>(null)

    /**
     * Serialises the asynchronous stop-then-start restarts launched by setVideoSource, so two
     * quick calls do not interleave their teardown and startup.
     */
    private val restartLock = Mutex()

    /**
     * PENDING until a capture first starts; setVideoSource reads it to decide whether to start the
     * camera, restart it, or restart screen sharing.
     */
    private var captureState: CaptureState = CaptureState.PENDING

    /**
     * Stops and discards the camera capturer but keeps the VideoSource, so a later startCamera can
     * attach a new capturer to it.
     */
    override fun release() {
        Logger.info(TAG, "stop screen sharing is enabled")

        captureState = CaptureState.STOPPED
        videoCapturer?.stopCapture()
        videoCapturer?.dispose()
        videoCapturer = null

        captureThread.stopListening()
        statusCallback.start()
    }

    override fun startScreenCapture(
        mediaProjectionPermissionResultData: Intent,
        width: Int, height: Int, fps: Int,
    ) {
        // Releasing first stops any camera capture, so only the projection feeds the VideoSource.
        release()
        projectionPermissionData = mediaProjectionPermissionResultData
        screenWidth = width
        screenHeight = height
        screenFps = fps
        startScreenShare()
    }

    override fun stopScreenCapture() {
        stopScreenShare()
        release() // stops video
        audioSource?.dispose() // stops microphone
    }

    override fun getDevices(): List<CameraDevice> {
        return cameraDevices
    }

    override fun setDeviceActive(
        cameraDevice: CameraDevice,
        callback: (Boolean) -> Unit,
    ) {
        // If the current capturer is null or not a camera capturer, the cast throws, runCatching
        // swallows it, and callback is never invoked.
        runCatching {
            (videoCapturer as CameraVideoCapturer).switchCamera(
                object : CameraVideoCapturer.CameraSwitchHandler {

                    // Runs only once the switch completes, so a failed switch leaves
                    // selectedDevice and the observable state unchanged.
                    override fun onCameraSwitchDone(isFrontCamera: Boolean) {
                        selectedDevice = cameraDevice
                        cameraDeviceState.value = selectedDevice
                        statusCallback.attachDevice(selectedDevice)
                        callback.invoke(true)
                    }

                    override fun onCameraSwitchError(errorDescription: String?) {
                        Logger.warn(TAG, "failed to switch camera $errorDescription")
                        callback.invoke(false)
                    }
                },
                cameraDevice.name
            )
        }
    }

    override fun startCamera() {
        if (cameraEnumerator == null) initCameraEnumerator()
        stopScreenShare()

        // A screen-share constraint cannot drive a camera, so it is replaced by a front-camera one
        // that keeps the width, height and fps, which default to 320, 240 and 24 when absent.
        if(videoConstraints?.camera == Camera.SCREEN_SHARE) {
            videoConstraints = VideoConstraints(
                width = videoConstraints?.width?:320,
                height = videoConstraints?.height?:240,
                fps = videoConstraints?.fps ?: 24,
                camera = Camera.FRONT
            )
        }

        // Default selection runs only when nothing is selected; a device chosen earlier by a
        // switch is reused.
        if (selectedDevice == null) selectDefaultCamera()
        // Set after stopScreenShare, which marks the state STOPPED.
        captureState = CaptureState.CAMERA_CAPTURE

        selectedDevice?.also { selected ->
            videoCapturer = cameraEnumerator?.createCapturer(selected.name, null)
            videoCapturer?.initialize(captureThread, appContext, videoSource?.capturerObserver)

            // Without constraints, the capturer is created and initialised but capture never
            // starts.
            videoConstraints?.also { cons ->
                videoCapturer?.startCapture(cons.width, cons.height, cons.fps)
            }
            Logger.info(TAG, "started camera capture device = $selectedDevice")
            statusCallback.detachDevice(selectedDevice)
        }
    }

    override fun switchToNextCamera(
        callback: (Boolean, CameraDevice?) -> Unit
    ) {
        runCatching {
            val capturer = (videoCapturer as CameraVideoCapturer)
            // Picks the next entry cyclically; with one front and one back camera this toggles
            // between them. A selected device that is missing from the list, such as the fallback
            // chosen in selectDefaultCamera, leads to index 0. With an empty list, the lookup of
            // entry 0 throws, and runCatching swallows it without invoking callback.
            val currentIndex = cameraDevices.indexOf(selectedDevice)
            val nextCameraIndex = if (currentIndex < 0) 0
            else ((currentIndex + 1) % cameraDevices.size)

            capturer.switchCamera(
                object : CameraVideoCapturer.CameraSwitchHandler {

                    override fun onCameraSwitchDone(isFrontCamera: Boolean) {
                        selectedDevice = cameraDevices[nextCameraIndex]
                        cameraDeviceState.value = selectedDevice
                        statusCallback.attachDevice(selectedDevice)
                        callback.invoke(true, selectedDevice)
                    }

                    override fun onCameraSwitchError(errorDescription: String?) {
                        Logger.warn(TAG, "failed to switch camera $errorDescription")
                        callback.invoke(false, null)
                    }
                },
                cameraDevices[nextCameraIndex].name
            )
        }
    }

    override fun stopScreenShare() {
        Logger.info(TAG, "stop screen sharing is enabled")
        captureState = CaptureState.STOPPED
        screenCapturer?.stopCapture()
        screenCapturer?.dispose()
        screenCapturer = null
        captureThread.stopListening()
        statusCallback.stop()
    }

    override fun getCurrentDevice(): CameraDevice? {
        return selectedDevice
    }

    override fun observeDevices(): Flow<CameraDevice?> {
        return cameraDeviceState
    }

    override fun getAudioSource(): AudioSource? {
        return audioSource
    }

    fun selectDefaultCamera() {
        val deviceNames = cameraEnumerator?.deviceNames ?: arrayOf<String>()
        Logger.info(TAG, "available camera devices = ${cameraEnumerator?.deviceNames}")

        var first: CameraDevice? = null
        var last: CameraDevice? = null

        deviceNames.forEach { cameraId ->
            val isFront = cameraEnumerator?.isFrontFacing(cameraId) ?: false
            val isBack = cameraEnumerator?.isBackFacing(cameraId) ?: false
            val cameraDevice = CameraDevice(cameraId, isFront, isBack)
            Logger.info(TAG, "found camera $cameraDevice")

            // Keeps the back camera whose id sorts first as a string: ids "0" (back), "1" (front)
            // and "2" (back) give back "0" and front "1". Because ordering is by string, "10"
            // precedes "2".
            if (isBack && (last == null || cameraId < last!!.name)) {
                last = cameraDevice
            }
            if (isFront && (first == null || cameraId < first!!.name)) {
                first = cameraDevice
            }
        }

        // The front camera wins unless the constraints ask for BACK and a back camera exists; a
        // BACK request with no back camera still falls back to the front one.
        if (selectedDevice == null && first != null && (last == null || videoConstraints?.camera != Camera.BACK)) {
            selectedDevice = first
        }
        // Reached with nothing selected only when there is no front camera; the back camera is
        // taken only if BACK was requested, otherwise the fallback below applies.
        if (selectedDevice == null && last != null) {
            if (videoConstraints?.camera == Camera.BACK) {
                selectedDevice = last
            }
        }
        // Cleared first, so repeated calls do not duplicate entries.
        cameraDevices.clear()
        first?.also(cameraDevices::add)
        last?.also(cameraDevices::add)

        // When no front or back camera was chosen, the first enumerated id becomes selected but is
        // not added to cameraDevices.
        if (deviceNames.isNotEmpty() && selectedDevice == null) {
            val cameraId = deviceNames[0]
            val isFront = cameraEnumerator?.isFrontFacing(cameraId) ?: false
            val isBack = cameraEnumerator?.isBackFacing(cameraId) ?: false
            val cameraDevice = CameraDevice(cameraId, isFront, isBack)
            selectedDevice = cameraDevice
        }
        Logger.info(TAG, "available camera devices = $cameraDevices")
        cameraDeviceState.value = selectedDevice
    }

    fun listCameraDevices() = cameraDevices
    fun getCameraDeviceList() = cameraDevices

    fun initCameraEnumerator() {
        // Camera2 is preferred when the device supports it; the Camera1 fallback is created with
        // its capture-to-texture flag set to false.
        cameraEnumerator = when (Camera2Enumerator.isSupported(appContext)) {
            true -> Camera2Enumerator(appContext)
            else -> Camera1Enumerator(false)
        }
    }

    fun startScreenShare() {
        // Set even when no permission data is stored, so setVideoSource will later treat this
        // controller as screen sharing.
        captureState = CaptureState.SCREEN_CAPTURE
        val permission = projectionPermissionData ?: return

        // Disposes any previous screen capturer before building a new one from the stored
        // permission data.
        screenCapturer?.stopCapture()
        screenCapturer?.dispose()
        val projectionCallback = ProjectionCallback()
        screenCapturer = ScreenCapturerAndroid(permission, projectionCallback)
        screenCapturer?.initialize(captureThread, appContext, videoSource?.capturerObserver)

        // Capture starts only once setVideoSource has supplied constraints, but it uses the screen
        // dimensions rather than those constraints.
        if (videoConstraints != null) {
            screenCapturer?.startCapture(screenWidth, screenHeight, screenFps)
        }
        Logger.info(TAG, "started screen sharing")
        statusCallback.release()
    }

    /**
     * Stores the source and constraints first, so a later startCamera or startScreenShare can use
     * them even when this call returns early.
     */
    fun setVideoSource(source: VideoSource, constraints: VideoConstraints) {
        videoSource = source
        videoConstraints = constraints

        // Until the enumerator exists, nothing is started here.
        if (cameraEnumerator == null) return
        constraints.camera.toString()

        if ((constraints.camera == Camera.BACK || constraints.camera == Camera.FRONT)
            && selectedDevice == null
        ) {
            selectDefaultCamera()
        }

        if (captureState == CaptureState.PENDING) {
            if (constraints.camera == Camera.FRONT ||
                constraints.camera == Camera.BACK
            ) {
                startCamera()
            }
        } else if (captureState == CaptureState.CAMERA_CAPTURE) {
            // A running camera is restarted on the IO dispatcher under restartLock, with a 100 ms
            // pause between release and startCamera.
            CoroutineScope(Dispatchers.IO).launch {
                restartLock.withLock {
                    release()
                    delay(100L)
                    startCamera()
                }
            }
        }

        // Only one branch runs per call, since neither branch above ever sets SCREEN_CAPTURE.
        if (captureState == CaptureState.SCREEN_CAPTURE) {
            CoroutineScope(Dispatchers.IO).launch {
                restartLock.withLock {
                    stopScreenShare()
                    delay(100L)
                    startScreenShare()
                }
            }
        }
    }

    companion object {
        const val TAG = "media.source"
    }
}
