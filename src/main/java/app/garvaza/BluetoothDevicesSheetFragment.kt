/*
 * Bottom sheet listing Bluetooth devices in a RecyclerView, where selecting a row asks the
 * activity-scoped BluetoothViewModel to connect to that device. updateDevices pushes a new list
 * and connected address into the adapter. The adapter is created lazily by whichever comes first,
 * that call or onViewCreated.
 */
package app.garvaza

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bluetooth.BluetoothViewModel
import app.bluetooth.BluetoothViewModelFactory
import app.ui.adapter.BluetoothDeviceAdapter
import com.ccp.comm.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlin.jvm.JvmStatic

class BluetoothDevicesSheetFragment : BottomSheetDialogFragment() {

    private var devices: List<BluetoothDevice> = emptyList()
    /**
     * The lambda reads devices and connectedDeviceAddress only when first evaluated, after
     * construction, so it sees connectedDeviceAddress initialized even though that field is
     * declared further down.
     */
    private val adapterLazy = lazy {
        BluetoothDeviceAdapter(devices, connectedDeviceAddress, object : BluetoothDeviceAdapter.DeviceSelectionListener {
            @SuppressLint("MissingPermission")
            override fun onDeviceSelected(device: BluetoothDevice) {
                // Rows exist only once onViewCreated has set the adapter, and that method assigns
                // bluetoothViewModel before returning, so the lateinit is set when a tap arrives.
                bluetoothViewModel.connectDevice(device)
            }
        })
    }

    private var connectedDeviceAddress: String? = null
    private val adapter by adapterLazy

    fun updateDevices(newDevices: List<BluetoothDevice>, connectedDeviceAddress: String?) {
        // Storing first means that if this call is the one that creates the adapter, it is built
        // with the new values as well as receiving them through its own updateDevices.
        devices = newDevices
        this.connectedDeviceAddress = connectedDeviceAddress
        adapter.updateDevices(newDevices, connectedDeviceAddress)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(
            R.layout.fragment_bluetooth_devices_bottom_sheet,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.bluetoothDevicesRecyclerView)
        val context = getContext()
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        bluetoothViewModel = getViewModel()
    }

    companion object {
        const val TAG = "BluetoothDevicesBottomSheetFragment"

        @JvmStatic
        fun newInstance() = BluetoothDevicesSheetFragment()
    }

    lateinit var bluetoothViewModel: BluetoothViewModel
    /**
     * Scoping to the activity makes the provider return the same BluetoothViewModel to anything
     * else asking through this activity; the factory gets the application context.
     */
    private fun getViewModel(): BluetoothViewModel {
        val owner = requireActivity()
        val context = requireActivity().applicationContext
        return ViewModelProvider(
            owner,
            BluetoothViewModelFactory(context)
        ).get(BluetoothViewModel::class.java)
    }

}
