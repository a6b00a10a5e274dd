/*
 * Shows Bluetooth devices as a list of radio rows and marks one row as selected by matching its
 * address. The selection is kept as a row index, selectedPosition, which is worked out from
 * selectedAddress when the adapter is built and again in updateDevices. A click on a row or on its
 * radio button goes through selectDevice. That method moves the index, redraws the old and new
 * rows and reports the device to the DeviceSelectionListener. Clicks never change selectedAddress;
 * only updateDevices does.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ccp.comm.R

class BluetoothDeviceAdapter(private var devices: List<BluetoothDevice>, private var selectedAddress: String?, private val selectionListener: DeviceSelectionListener) :
    RecyclerView.Adapter<BluetoothDeviceAdapter.DeviceViewHolder>() {

    /**
     * This is -1 when no device's address equals selectedAddress, so no radio button starts
     * checked.
     */
    var selectedPosition = devices.indexOfFirst { it.address == selectedAddress }

    interface DeviceSelectionListener {
        fun onDeviceSelected(device: BluetoothDevice)
    }

    class DeviceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val deviceName: TextView = view.findViewById(R.id.deviceNameTextView)
        val radioButton: RadioButton = view.findViewById(R.id.deviceRadioButton)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_bluetooth_device, parent, false)
        return DeviceViewHolder(view)
    }

    /**
     * device.name is a Bluetooth call that lint flags for a runtime permission, and this
     * annotation silences that check.
     */
    @SuppressLint("MissingPermission")
    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        // Listeners are set again on every bind because holders are recycled. The device captured
        // here belongs to this bind, while selectDevice reads the holder's position only when the
        // click happens.
        val device = devices[position]
        holder.deviceName.text = device.name ?: "Unknown Device" // Safely handle null names

        // Set the radio button checked state
        holder.radioButton.isChecked = position == selectedPosition

        // Handle click on the entire item
        holder.itemView.setOnClickListener { view ->
            onItemClicked(this@BluetoothDeviceAdapter, holder, device,view)
        }

        // Handle click on the radio button itself
        holder.radioButton.setOnClickListener { view ->
            onRadioClicked(this@BluetoothDeviceAdapter, holder, device,view)
        }

    }

    /**
     * The radio click and the row click take the same path, so both behave the same way.
     */
    private fun onRadioClicked(adapter: BluetoothDeviceAdapter, holder: DeviceViewHolder, device: BluetoothDevice, view: View?) {
        adapter.selectDevice(holder, device)
    }

    private fun onItemClicked(adapter: BluetoothDeviceAdapter, holder: BluetoothDeviceAdapter.DeviceViewHolder, device: BluetoothDevice, view: View?) {
        adapter.selectDevice(holder, device)
    }

    override fun getItemCount(): Int = devices.size

    // Helper method to handle device selection
    private fun selectDevice(holder: DeviceViewHolder, device: BluetoothDevice) {
        // Saving the old index before it is overwritten lets both rows be redrawn. For example,
        // moving from 2 to 5 rebinds rows 2 and 5, so only row 5 shows as checked.
        val previousSelectedPosition = selectedPosition
        // adapterPosition is the holder's current place in the adapter, read at click time instead
        // of from the bind that set the listener.
        selectedPosition = holder.adapterPosition
        notifyItemChanged(previousSelectedPosition)
        notifyItemChanged(selectedPosition)

        // Notify the listener about the new selected device
        selectionListener.onDeviceSelected(device)
    }

    // Method to update the device list and the selected address
    @SuppressLint("NotifyDataSetChanged")
    fun updateDevices(newDevices: List<BluetoothDevice>, newSelectedAddress: String?) {
        // selectedPosition is derived again from the new address and the new list.
        devices = newDevices
        selectedAddress = newSelectedAddress
        selectedPosition = devices.indexOfFirst { it.address == selectedAddress }
        // Every row is rebound, so each radio button is checked again against the recomputed
        // index.
        notifyDataSetChanged()
    }
}
