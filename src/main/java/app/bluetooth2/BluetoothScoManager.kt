/*
 * Routes call audio to a Bluetooth headset over SCO and publishes a HeadsetConnectionState for
 * observers. start takes the HEADSET profile proxy and registers a broadcast receiver, then three
 * IO coroutines collect the proxy state, the headset connection state and the SCO audio state.
 * Each event re-reads availability in refreshHeadsetState, and updateConnectionState combines that
 * with pendingAction and connectionState to decide what to publish. requestConnect starts SCO plus
 * a timed check that retries up to MAX_CONNECT_ATTEMPTS, and requestDisconnect stops SCO. Fields
 * are shared between caller threads and coroutines; attemptConnect, the timeout check and the
 * audio Success branch lock on the manager instance.
 */
package app.bluetooth2

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import app.audio.AudioLogger
import app.audio.AudioManagerHolder
import app.audio.ManagerState
import app.audio.BluetoothResult
import androidx.core.content.ContextCompat
import call.ringtone.AudioManagerCompat
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch

/**
 * How to use BluetoothScoManager:

 * use [start] and [stop] to initialize and de-initialize the BluetoothScoManager

 * use [requestConnect] and [requestDisconnect] to connect or disconnect the bluetooth headset

 * use [stateFlow] to get the [HeadsetConnectionState] of the bluetooth headset
 */
class BluetoothScoManager(
    private val context: Context,
    private val logger: AudioLogger?
) {

    /**
     * Starts at INITIALIZING and changes only through publishState.
     */
    private val _stateFlow = MutableStateFlow(HeadsetConnectionState.INITIALIZING)

    /**
     * Read-only view of the backing flow; being a StateFlow, publishing the same value twice emits
     * nothing new.
     */
    val stateFlow: StateFlow<HeadsetConnectionState>
        get() = _stateFlow

    /**
     * Shared router used for starting and stopping SCO, switching SCO on and off, and the in-call
     * check in start.
     */
    private val audioRouter: AudioManagerCompat = AudioManagerHolder.audioManagerCompat

    // Handles connection/disconnection of headset profile connections
    private val profileListener: HeadsetServiceListener = HeadsetServiceListener()

    /**
     * The scope itself is never cancelled; stop cancels the observer jobs and the connect job one
     * by one.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Set in start before the in-call check, so stop proceeds past its null check even when start
     * returned early afterwards.
     */
    private var adapter: BluetoothAdapter? = null

    /**
     * Set from the proxy's Success event and cleared on its Failure and in stop;
     * refreshHeadsetState treats null as no headset.
     */
    private var headset: BluetoothHeadset? = null

    // Headset(Audio) device used for SCO audio connection.
    private var device: BluetoothDevice? = null

    // Receiver for the headset connection and audio state.
    private var receiver: BluetoothHeadsetReceiver? = null

    /**
     * Internal connection phase, separate from the published state; start returns at once when
     * isInitialized() holds, sets UNAVAILABLE as its last step, and stop resets it to
     * INITIALIZING.
     */
    private var connectionState: HeadsetConnectionState = HeadsetConnectionState.INITIALIZING

    /**
     * Written only by refreshHeadsetState and the proxy Failure branch; attemptConnect proceeds
     * only on AVAILABLE, and UNAVAILABLE makes updateConnectionState publish UNAVAILABLE
     * regardless of any request.
     */
    private var headsetAvailability: HeadsetConnectionState = HeadsetConnectionState.INITIALIZING

    /**
     * Mirrors the last value handed to publishState.
     */
    var requestedState: HeadsetConnectionState = HeadsetConnectionState.INITIALIZING

    /**
     * RUNNING after start, STOPPED after stop; the observers' takeWhile ends a collection at the
     * first event seen after STOPPED.
     */
    var managerState: ManagerState = ManagerState.PENDING

    /**
     * The application's outstanding request, read by updateConnectionState to choose what to
     * publish and whether to retry.
     */
    var pendingAction: PendingAction = PendingAction.NO_ACTION

    // count of each connection attempt
    private var attemptCount: Int = 0

    // name of the headset device
    var deviceName = ""

    /**
     * Holds the timeout check of the current attempt; cancelled when audio Success arrives, in
     * stopScoAudio and in stop.
     */
    private var connectJob: Job? = null
    /**
     * Each observer job is kept so stop can cancel it.
     */
    private var deviceJob: Job? = null
    private var audioJob: Job? = null
    private var headsetJob: Job? = null

    private var isStarted = false

    /**
     * Requests for connecting bluetooth headset
     */
    fun requestConnect() {
        // Resetting attemptCount gives a fresh budget of MAX_CONNECT_ATTEMPTS; attemptConnect
        // returns false without publishing when no headset is available or an attempt is already
        // running.
        log("received request to connect bluetooth from application !!!!")
        pendingAction = PendingAction.CONNECTION_REQUESTED
        attemptCount = 0
        attemptConnect()
    }

    /**
     * Requests for disconnecting bluetooth headset
     */
    fun requestDisconnect() {
        log("received request to disconnect bluetooth from application !!!!")
        // stopScoAudio moves a CONNECTING or CONNECTED link to DISCONNECTING, so the following
        // updateConnectionState publishes IDLE and clears the request.
        pendingAction = PendingAction.DISCONNECTION_REQUESTED
        attemptCount = 0
        stopScoAudio()
        updateConnectionState()
    }

    /**
     * Update and broadcast the appropriate connection state depending on the availability
     * of the bluetooth headset
     */
    private fun updateConnectionState() {
        // Unavailability overrides any request and drops it, so a headset appearing later is
        // reported as AVAILABLE rather than connected automatically.
        if (headsetAvailability == HeadsetConnectionState.UNAVAILABLE) {
            connectionState = HeadsetConnectionState.UNAVAILABLE
            publishState(HeadsetConnectionState.UNAVAILABLE)
            pendingAction = PendingAction.NO_ACTION

            return
        }

        when (pendingAction) {
            // With no request, AVAILABLE is published whatever connectionState holds.
            PendingAction.NO_ACTION -> {
                publishState(HeadsetConnectionState.AVAILABLE)
            }

            // CONNECTING publishes nothing here and the request stays pending; DISCONNECTING means
            // the attempt failed or the link dropped. Example: attempt 1 times out, attemptCount
            // is 1 < 3, so it retries; after attempt 3 fails, 3 < 3 is false and IDLE is
            // published.
            PendingAction.CONNECTION_REQUESTED -> {

                if (connectionState == HeadsetConnectionState.CONNECTED) {
                    // headset is already connected
                    publishState(HeadsetConnectionState.CONNECTED)
                }

                if (connectionState == HeadsetConnectionState.DISCONNECTING) {
                    // connection has disconnected
                    if (attemptCount < MAX_CONNECT_ATTEMPTS) {
                        attemptConnect()
                    } else {
                        publishState(HeadsetConnectionState.IDLE)
                    }
                }
            }

            // Both branches end in IDLE; the else branch first stops SCO in case it is still
            // connecting or connected.
            PendingAction.DISCONNECTION_REQUESTED -> {

                if (connectionState == HeadsetConnectionState.DISCONNECTING) {
                    // connection has disconnected
                    publishState(HeadsetConnectionState.IDLE)
                } else {
                    // headset is still connected
                    stopScoAudio()
                    publishState(HeadsetConnectionState.IDLE)
                }

                // Cleared so later refreshes publish AVAILABLE instead of repeating IDLE.
                pendingAction = PendingAction.NO_ACTION
            }
        }
    }

    /**
     * Make an attempt to establish a Bluetooth SCO audio connection to the first
     * available bluetooth headset
     */
    @Synchronized
    fun attemptConnect(): Boolean {
        // Requires a found headset, which needs the proxy, a connected device and permission as
        // checked in refreshHeadsetState.
        if (headsetAvailability != HeadsetConnectionState.AVAILABLE) {
            log("SCO connection failed as no headset available")
            return false
        }

        // Keeps startBluetoothSco from being issued twice for one link.
        if (connectionState == HeadsetConnectionState.CONNECTING
            || connectionState == HeadsetConnectionState.CONNECTED
        ) {
            // already in connecting or connected state
            return false
        }

        // set the variable hinting we are attempting to connect
        connectionState = HeadsetConnectionState.CONNECTING

        // take the audio to bluetooth mode
        audioRouter.startBluetoothSco()
        // The attempt is counted before the check so the retry limit in updateConnectionState
        // counts this try.
        audioRouter.setBluetoothScoOn(true)
        attemptCount += 1

        log("trying to connect with bluetooth attempt = $attemptCount/$MAX_CONNECT_ATTEMPTS")

        // Success then comes from whichever happens first: an audio-state Success event or the
        // timeout check finding audio connected.
        startConnectAttempt()

        return true
    }

    private fun hasConnectPermission(): Boolean {
        // Below API level S this returns true without a check; from S on it requires the
        // BLUETOOTH_CONNECT runtime permission to be granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Start the connection attempt to set up the bluetooth audio connection
     */
    @SuppressLint("MissingPermission")
    fun startConnectAttempt() {
        // Waits CONNECT_TIMEOUT_MS (2000 ms) and then judges the attempt under the same lock as
        // attemptConnect; if audio Success arrived first this job was cancelled during the delay.
        connectJob = scope.launch {
            delay(CONNECT_TIMEOUT_MS)
            synchronized(this@BluetoothScoManager) {

            if (connectionState == HeadsetConnectionState.INITIALIZING) return@launch
            // Returns when the proxy is gone or the attempt was already resolved, because
            // connectionState is then no longer CONNECTING.
            if (headset == null || connectionState != HeadsetConnectionState.CONNECTING) return@launch

            // Without permission the check returns without publishing anything.
            if (!hasConnectPermission()) {
                return@launch
            }

            // Connected only when the proxy lists at least one device and reports SCO audio on the
            // device chosen by refreshHeadsetState.
            var connected = true
            val devices = headset?.connectedDevices

            if (devices.isNullOrEmpty()) {
                connected = false
            } else {
                if (headset?.isAudioConnected(device) == true) {
                    // succeeded at some point
                    log("Bluetooth Audio is connected!!!!. device = $device")
                    deviceName = device?.name ?: "Bluetooth"
                } else {
                    log("Bluetooth Audio connection attempt timeout ")
                    connected = false
                }
            }

            if (connected) {
                connectionState = HeadsetConnectionState.CONNECTED
                attemptCount = 0 // reset attempt

                // notify audio manager
                updateConnectionState()
            } else {
                // Puts connectionState into DISCONNECTING, which updateConnectionState reads as a
                // failed attempt and may retry.
                stopScoAudio()

                // notify audio manager
                updateConnectionState()
            }
            }
            return@launch
        }
    }

    /**
     * Start the audio state observer, which looks for AUDIO_STATE_CONNECTED &
     * AUDIO_STATE_DISCONNECTED
     */
    fun startAudioStateObserver() {
        // Collects the receiver's SCO audio events; with a null receiver the safe calls skip
        // collection and the job ends at once.
        audioJob = scope.launch {

            receiver?.audioStateFlow?.takeWhile {
                managerState != ManagerState.STOPPED
            }?.collect {

                // Events arriving while connectionState does not count as initialized are ignored.
                if(!connectionState.isInitialized()) return@collect

                when (it) {
                    is BluetoothResult.Empty -> {
                        log("Bluetooth Audio Pending")
                    }

                    is BluetoothResult.Loading -> {
                        log("Bluetooth Audio is connecting")
                    }

                    is BluetoothResult.Success -> {
                        // Takes the manager lock so this cannot interleave with the timeout check
                        // or attemptConnect; cancelling the connect job keeps the attempt from
                        // being judged twice.
                        log("Bluetooth Audio is connected!!!!.")
                        synchronized(this@BluetoothScoManager) {
                        cancelConnectJob()
                        connectionState = HeadsetConnectionState.CONNECTED
                        attemptCount = 0 // reset attempt

                        // notify audio manager
                        updateConnectionState()
                        }
                    }

                    is BluetoothResult.Failure -> {
                        log("Bluetooth Audio Disconnected!!!")
                        // Drops the SCO link if one was up, then re-reads the headset list;
                        // updateConnectionState may retry when a connect request is pending.
                        stopScoAudio()
                        refreshHeadsetState()
                    }

                    is BluetoothResult.Cancelled -> {
                        log("Bluetooth Audio Disconnecting")
                    }
                }

            }

            return@launch
        }
    }

    /**
     * Start to track state changes in the BluetoothProfile service
     * for the Bluetooth.HEADSET proxy.
     */
    fun startHeadsetObserver() {
        // Collects the proxy state from profileListener; unlike the other observers it does not
        // skip events before initialization, since the proxy can connect before start sets
        // UNAVAILABLE.
        headsetJob = scope.launch {

            profileListener.headsetState
                .takeWhile {
                    managerState != ManagerState.STOPPED
                }
                .collect {
                    when (it) {
                        is BluetoothResult.Empty -> {
                            log("Bluetooth service Pending")
                        }

                        is BluetoothResult.Loading -> {
                            log("Bluetooth service Connecting")
                        }

                        is BluetoothResult.Success -> {
                            log("Bluetooth service connected. Got bluetooth headset")
                            // Clearing the request makes the refresh publish AVAILABLE rather than
                            // act on a request made before the proxy existed.
                            headset = it.value as BluetoothHeadset
                            pendingAction = PendingAction.NO_ACTION
                            refreshHeadsetState()
                        }

                        is BluetoothResult.Failure -> {
                            log("Bluetooth service Disconnected")
                            stopScoAudio()
                            headset = null
                            device = null
                            // With headset null the refresh that follows publishes UNAVAILABLE.
                            headsetAvailability = HeadsetConnectionState.UNAVAILABLE
                            refreshHeadsetState()
                        }

                        is BluetoothResult.Cancelled -> {
                            log("Bluetooth service Disconnecting")
                        }
                    }
                }

            return@launch
        }
    }

    /**
     * Start to track state changes in the bluetooth audio device.
     */
    fun startDeviceObserver() {
        // Collects the receiver's headset connection events and re-checks the device list on each
        // connect or disconnect.
        deviceJob = scope.launch {
            receiver?.connectionStateFlow?.takeWhile {
                managerState != ManagerState.STOPPED
            }?.collect {
                if(!connectionState.isInitialized()) return@collect

                when (it) {
                    is BluetoothResult.Empty -> {
                        log("any bluetooth device Pending")
                    }

                    is BluetoothResult.Loading -> {
                        log("any bluetooth device connecting")
                    }

                    is BluetoothResult.Success -> {
                        log("any bluetooth device connected. checking is it headset?")
                        // Picks up a newly connected headset as the first listed device.
                        refreshHeadsetState()
                    }

                    is BluetoothResult.Failure -> {
                        log("any bluetooth device disconnected. checking is it headset?")
                        // Stops SCO first so a lost headset leaves no SCO link behind before
                        // availability is recomputed.
                        stopScoAudio()
                        refreshHeadsetState()
                    }

                    is BluetoothResult.Cancelled -> {
                        log("any bluetooth device Disconnecting")
                    }
                }

            }

            return@launch
        }
    }

    /**
     * Set up the headset profile proxy, the receiver and the state observers.
     */
    @SuppressLint("MissingPermission")
    fun start() {
        // A second call while started has no effect.
        if (connectionState.isInitialized()) return

        // Set before the early returns, so managerState can be RUNNING even though no observer was
        // started.
        managerState = ManagerState.RUNNING

        // start with default values
        headset = null
        device = null
        attemptCount = 0

        // get default bluetooth adapter
        adapter = BluetoothAdapter.getDefaultAdapter()

        // Without an adapter nothing is registered and connectionState stays INITIALIZING, so
        // start can be called again.
        if (adapter == null) {
            log("Device does not support Bluetooth")
            return
        }

        // only start while in a call
        if (!audioRouter.isInCall()) {
            // Off call, start stops here and connectionState stays INITIALIZING, so a later call
            // can try again.
            log("Bluetooth SCO audio is not available off call")
            return
        }

        // take BT_HEADSET proxy
        if (adapter?.getProfileProxy(context, profileListener, BluetoothProfile.HEADSET) != true) {
            // No observers or receiver are set up when the proxy cannot be requested.
            log("BluetoothAdapter.getProfileProxy(HEADSET) failed")
            return
        }

        // Started before the receiver exists because it reads only profileListener.
        startHeadsetObserver()

        // Register receivers for BluetoothHeadset change notifications.
        receiver = BluetoothHeadsetReceiver(logger)
        // Only headset connection and audio state broadcasts are routed to the receiver.
        val filter = IntentFilter().apply {
            addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
            addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)
        }

        context.registerReceiver(receiver, filter)
        // Both observers read flows from the receiver, so they must start after it is created.
        startAudioStateObserver()
        startDeviceObserver()

        // mark the manager as initialized
        connectionState = HeadsetConnectionState.UNAVAILABLE
    }

    /**
     * Close down all audio and bluetooth.
     */
    fun stop() {
        // Set first so the observers' takeWhile stops collecting even if a step below throws.
        managerState = ManagerState.STOPPED
        pendingAction = PendingAction.NO_ACTION

        // Any exception ends the shutdown silently, so later steps such as releasing the proxy or
        // resetting connectionState may be skipped.
        try {
            if (adapter == null) return

            // Stops SCO while connectionState still reflects the link, since stopScoAudio acts
            // only on CONNECTING or CONNECTED.
            stopScoAudio()
            audioJob?.cancel()
            deviceJob?.cancel()
            headsetJob?.cancel()

            receiver?.let {
                context.unregisterReceiver(it)
            }

            receiver = null
            cancelConnectJob()

            headset?.let {
                // Releases the proxy obtained in start.
                adapter?.closeProfileProxy(BluetoothProfile.HEADSET, it)
                headset = null
            }

            adapter = null
            device = null

            // mark the manager as de-initialized
            connectionState = HeadsetConnectionState.INITIALIZING

            log("Stopping bluetooth manager")

        } catch (t: Throwable) {
            // failures during shutdown are ignored
        }

    }

    /**
     * Acts only while CONNECTING or CONNECTED, so repeated calls are harmless; the DISCONNECTING
     * it leaves is what updateConnectionState reads as a dropped link.
     */
    private fun stopScoAudio() {
        log("stopScoAudio(): stopping bluetooth audio connection")

        if (connectionState == HeadsetConnectionState.CONNECTING
            || connectionState == HeadsetConnectionState.CONNECTED
        ) {
            cancelConnectJob()
            audioRouter.stopBluetoothSco()
            audioRouter.setBluetoothScoOn(false)
            connectionState = HeadsetConnectionState.DISCONNECTING
        }
    }

    /**
     * Publish the connection state to observers
     */
    fun publishState(state: HeadsetConnectionState) {
        // Both the flow and requestedState get the same value.
        requestedState = state
        _stateFlow.value = state
    }

    /**
     * Logger method
     */
    private fun log(message: String) {
        // Messages go under one fixed category, prefixed with TAG and a tab.
        logger?.log("call.audio.manager", TAG.plus("\t") + message)
    }

    /**
     * Translate state to string.
     */
    fun stateName(i: Int): String = when (i) {
        // Profile connection states and adapter power states are both mapped; unmatched values
        // give UNKNOWN.
        BluetoothProfile.STATE_DISCONNECTED -> "DISCONNECTED"
        BluetoothProfile.STATE_CONNECTING -> "CONNECTING"
        BluetoothProfile.STATE_CONNECTED -> "CONNECTED"
        BluetoothProfile.STATE_DISCONNECTING -> "DISCONNECTING"
        BluetoothAdapter.STATE_OFF -> "OFF"
        BluetoothAdapter.STATE_TURNING_ON -> "TURNING_ON"
        BluetoothAdapter.STATE_ON -> "ON"
        BluetoothAdapter.STATE_TURNING_OFF -> "TURNING_OFF"
        else -> "UNKNOWN"
    }

    /**
     * Called by the state observers when a Bluetooth headset has been found or lost
     */
    @SuppressLint("MissingPermission")
    fun refreshHeadsetState() {
        // Before start, availability is reset here but the checks below still overwrite it.
        if (connectionState == HeadsetConnectionState.INITIALIZING) {
            headsetAvailability = HeadsetConnectionState.INITIALIZING
        }

        // If Bluetooth is off, bluetooth is not available
        if (headset == null) {
            // No proxy, for example after the proxy service disconnected, means no headset.
            headsetAvailability = HeadsetConnectionState.UNAVAILABLE
        }

        // Without permission the device list is not read at all.
        if (!hasConnectPermission()) {
            headsetAvailability = HeadsetConnectionState.UNAVAILABLE
        } else {
            // Get connected devices for headset and check for devices.
            val devices = headset?.connectedDevices

            if (!devices.isNullOrEmpty()) {

                // Always use first device as SCO audio endpoint.
                device = devices[0]

                // The chosen device is stored for the timeout check's isAudioConnected query.
                log("Bluetooth headset found $device")

                // Only this branch makes attemptConnect possible.
                headsetAvailability = HeadsetConnectionState.AVAILABLE
                deviceName = device?.name ?: "Bluetooth"
            } else {
                headsetAvailability = HeadsetConnectionState.UNAVAILABLE
            }
        }

        // Each refresh ends in updateConnectionState, which may publish, retry or stop.
        updateConnectionState()
    }

    /**
     * Applies the same first-listed-device rule as refreshHeadsetState but does not change the
     * stored device or availability.
     */
    @SuppressLint("MissingPermission")
    fun getConnectedDevice(): BluetoothDevice? {
        if (hasConnectPermission()) {
            val devices = headset?.connectedDevices

            if (!devices.isNullOrEmpty()) {
                logger?.log("call.audio.manager", "Connected Bluetooth Device Address = ${devices[0].address}")
                return devices[0]
            }
        }

        return null
    }

    /**
     * Values of pendingAction, each handled in the when block of updateConnectionState.
     */
    enum class PendingAction {
        NO_ACTION,
        CONNECTION_REQUESTED,
        DISCONNECTION_REQUESTED
    }

    /**
     * Cancels only the job; connectionState is left to the caller.
     */
    private fun cancelConnectJob() {
        connectJob?.cancel()
    }

    companion object {
        /**
         * Delay before each connect attempt is judged, 2000 ms.
         */
        private val CONNECT_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(2)
        /**
         * Attempts allowed per request before IDLE is published; the counter restarts at each
         * request and each success.
         */
        const val MAX_CONNECT_ATTEMPTS = 3

        // Tag for logging
        private const val TAG = "comm.bluetooth.manager"
    }

}
