/*
 * Holds direct references to the views of the item_bluetooth_device layout: a LinearLayout root
 * with a name TextView and a RadioButton. Both inflate overloads create the row and pass its root
 * to bind, and callers with an already inflated root can call bind directly. bind looks up both
 * children by ID and builds the holder, or throws a NullPointerException that names the first ID
 * it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class BluetoothDeviceItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView deviceNameTextView;

  @NonNull
  public final RadioButton deviceRadioButton;

  public BluetoothDeviceItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deviceNameTextView, @NonNull RadioButton deviceRadioButton) {
    this.rootView = rootView;
    this.deviceNameTextView = deviceNameTextView;
    this.deviceRadioButton = deviceRadioButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BluetoothDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BluetoothDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false for attaching, so the parent supplies layout parameters but does not
    // receive the view yet. The addView call below does the attaching, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_bluetooth_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BluetoothDeviceItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.deviceNameTextView;
      TextView deviceNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameTextView == null) {
        break missingId;
      }

      id = R.id.deviceRadioButton;
      RadioButton deviceRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (deviceRadioButton == null) {
        break missingId;
      }

      return new BluetoothDeviceItemBinding((LinearLayout) rootView, deviceNameTextView,
          deviceRadioButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
