/*
 * Gives typed access to the views of a dialog layout with a header and a radio group holding
 * enable and disable buttons. A caller gets an instance from inflate, which inflates the layout
 * and then delegates to bind, or from bind on a view it already has. bind checks that all four
 * children exist before building the object, so a layout lacking any of them fails fast instead of
 * leaving a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MqttDialogBinding implements ViewBinding {

  @androidx.annotation.NonNull
  public final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final TextView dialogHeader;

  @androidx.annotation.NonNull
  public final RadioButton disableRadioButton;

  @androidx.annotation.NonNull
  public final RadioButton enableRadioButton;

  @androidx.annotation.NonNull
  public final RadioGroup settingsMQTTRadioGroup;

  public MqttDialogBinding(@androidx.annotation.NonNull ConstraintLayout rootView, @androidx.annotation.NonNull TextView dialogHeader,
      @androidx.annotation.NonNull RadioButton disableRadioButton, @androidx.annotation.NonNull RadioButton enableRadioButton,
      @androidx.annotation.NonNull RadioGroup settingsMQTTRadioGroup) {
    this.rootView = rootView;
    this.dialogHeader = dialogHeader;
    this.disableRadioButton = disableRadioButton;
    this.enableRadioButton = enableRadioButton;
    this.settingsMQTTRadioGroup = settingsMQTTRadioGroup;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static MqttDialogBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Without a parent there is nothing to attach to and no parent to size layout params against.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static MqttDialogBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the dialog root itself. The optional add to parent
    // comes afterwards, and it dereferences parent, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.settings_mqtt_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static MqttDialogBinding bind(@androidx.annotation.NonNull View rootView) {
    // A missing view breaks out with its id for the exception below.
    int id;
    // The block runs the lookups in order and stops at the first miss. Because id is set before
    // each search, the code after the block knows which view was missing. If only
    // enableRadioButton is absent, the header and disable button are found, and the exception
    // names enableRadioButton.
    missingId: {
      id = R.id.dialogHeader;
      TextView dialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (dialogHeader == null) {
        break missingId;
      }

      id = R.id.disableRadioButton;
      RadioButton disableRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (disableRadioButton == null) {
        break missingId;
      }

      id = R.id.enableRadioButton;
      RadioButton enableRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (enableRadioButton == null) {
        break missingId;
      }

      id = R.id.settingsMQTTRadioGroup;
      RadioGroup settingsMQTTRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (settingsMQTTRadioGroup == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root must be a ConstraintLayout or this cast
      // throws.
      return new MqttDialogBinding((ConstraintLayout) rootView, dialogHeader, disableRadioButton,
          enableRadioButton, settingsMQTTRadioGroup);
    }
    // Reached only through a break. The id is resolved to its full resource name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
