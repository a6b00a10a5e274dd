/*
 * Holds typed references to the views of the layout
 * R.layout.fragment_bluetooth_devices_bottom_sheet: a LinearLayout root and one RecyclerView. Both
 * inflate overloads build the tree and pass its root to bind, which finds the required child by
 * ID, casts the root, and builds the holder or throws if the child is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class BluetoothDevicesBottomSheetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView bluetoothDevicesRecyclerView;

  public BluetoothDevicesBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView bluetoothDevicesRecyclerView) {
    this.rootView = rootView;
    this.bluetoothDevicesRecyclerView = bluetoothDevicesRecyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static BluetoothDevicesBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BluetoothDevicesBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because inflate would otherwise return the parent instead
    // of the new root; parent is still passed so the root receives layout params suited to it.
    View root = inflater.inflate(R.layout.fragment_bluetooth_devices_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BluetoothDevicesBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump straight to the error path, with id naming the
    // view that was being searched for.
    missingId: {
      id = R.id.bluetoothDevicesRecyclerView;
      RecyclerView bluetoothDevicesRecyclerView = ViewBindings.findChildViewById(rootView, R.id.bluetoothDevicesRecyclerView);
      if (bluetoothDevicesRecyclerView == null) {
        break missingId;
      }

      return new BluetoothDevicesBottomSheetBinding((LinearLayout) rootView,
          bluetoothDevicesRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
