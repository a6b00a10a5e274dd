package app.bluetooth2;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;

import app.audio.BluetoothResult;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Listener implementation for handling Bluetooth headset service connections.
 */
public final class HeadsetServiceListener implements BluetoothProfile.ServiceListener {

    /**
     * State of the Bluetooth headset service connection.
     * Starts as [BluetoothResult.Empty], becomes [BluetoothResult.Success] with the headset proxy
     * when the service connects, and [BluetoothResult.Failure] when it disconnects.
     */
    @NotNull
    public final MutableStateFlow<BluetoothResult<BluetoothHeadset>> headsetState =
        StateFlowKt.MutableStateFlow(new BluetoothResult.Empty<>());

    /**
     * Returns the state of the Bluetooth headset service connection.
     */
    @NotNull
    public final Flow<BluetoothResult<BluetoothHeadset>> getHeadsetState() {
        // Returns the same instance as headsetState, typed as PagedFlow.
        return this.headsetState;
    }

    /**
     * Called when the Bluetooth headset service connects.
     * Publishes the proxy, or null if it is not a BluetoothHeadset.
     */
    @Override
    public void onServiceConnected(int type, @Nullable BluetoothProfile proxy) {
        // 1 is BluetoothProfile.HEADSET
        if (type == 1) {
            // Success is published even when the proxy is null or not a BluetoothHeadset, so
            // observers must null-check the value inside Success and cannot treat Success as a
            // usable headset.
            this.headsetState.setValue(
                new BluetoothResult.Success<>(proxy instanceof BluetoothHeadset ? (BluetoothHeadset) proxy : null)
            );
        }
    }

    /**
     * Called when the Bluetooth headset service disconnects.
     * Updates state to Failure with null value.
     */
    @Override
    public void onServiceDisconnected(int type) {
        // Events for any other profile type leave the state unchanged.
        if (type == 1) {
            // Disconnection becomes Failure carrying null, not Empty, so observers can tell a lost
            // service from one that never connected.
            this.headsetState.setValue(new BluetoothResult.Failure<>(null));
        }
    }
}
