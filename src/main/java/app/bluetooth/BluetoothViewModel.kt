package app.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The Bluetooth audio devices of the call screens: the headsets connected now, the paired ones to
 * choose from (BluetoothDevicesSheetFragment) and the one the user picked.
 */
class BluetoothViewModel(private val context: Context) : ViewModel() {

    val connectedDevices = MutableLiveData<List<BluetoothDevice>>()
    val availableDevices = MutableLiveData<List<BluetoothDevice>>()
    val selectedDevice = MutableLiveData<BluetoothDevice?>()

    private val adapter: BluetoothAdapter?
        get() = (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter

    /** The paired devices while a headset is connected; none when Bluetooth is off or absent. */
    @SuppressLint("MissingPermission")
    fun loadConnectedDevices() {
        val bt = adapter
        connectedDevices.value = runCatching {
            if (bt?.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED) {
                bt.bondedDevices.toList()
            } else emptyList()
        }.getOrNull() ?: emptyList()
    }

    /** The paired devices. */
    @SuppressLint("MissingPermission")
    fun loadAvailableDevices() {
        availableDevices.value = runCatching { adapter?.bondedDevices?.toList() }.getOrNull() ?: emptyList()
    }

    fun connectDevice(device: BluetoothDevice) {
        selectedDevice.value = device
    }
}
