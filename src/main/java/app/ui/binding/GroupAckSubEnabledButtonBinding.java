/*
 * Keeps references to a card-shaped layout holding a text label and a switch. bind treats the
 * passed view itself as the card, then finds the label and the switch by id. Only those two can
 * therefore be named in the missing-view error.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ccp.comm.R;
import com.selmetro.signalmessenger.ui.views.SwitchNoAutoCheckCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GroupAckSubEnabledButtonBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  /**
   * bind casts the root instead of looking it up, so this is the same object as rootView.
   */
  @NonNull
  public final CardView ackEnabledButtonRootView;

  @NonNull
  public final TextView ackSubEnabledButton;

  @NonNull
  public final SwitchNoAutoCheckCallback ackSubEnabledSwitch;

  public GroupAckSubEnabledButtonBinding(@NonNull CardView rootView,
      @NonNull CardView ackEnabledButtonRootView, @NonNull TextView ackSubEnabledButton,
      @NonNull SwitchNoAutoCheckCallback ackSubEnabledSwitch) {
    this.rootView = rootView;
    this.ackEnabledButtonRootView = ackEnabledButtonRootView;
    this.ackSubEnabledButton = ackSubEnabledButton;
    this.ackSubEnabledSwitch = ackSubEnabledSwitch;
  }

  /**
   * Same object as getRoot, typed as CardView.
   */
  @NonNull
  public CardView getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupAckSubEnabledButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupAckSubEnabledButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false only supplies layout params; attachToParent true with a
    // null parent throws from addView.
    View root = inflater.inflate(R.layout.group_ack_sub_enabled_button_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupAckSubEnabledButtonBinding bind(@NonNull View rootView) {
    // Falls through to the exception with the id of the first missing view.
    int id;
    missingId: {
      // The cast runs before any id is assigned, so a root that is not a CardView throws
      // ClassCastException instead of the missing-view error.
      CardView ackEnabledButtonRootView = (CardView) rootView;

      id = R.id.ackSubEnabledButton;
      TextView ackSubEnabledButton = ViewBindings.findChildViewById(rootView, id);
      if (ackSubEnabledButton == null) {
        break missingId;
      }

      id = R.id.ackSubEnabledSwitch;
      SwitchNoAutoCheckCallback ackSubEnabledSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ackSubEnabledSwitch == null) {
        break missingId;
      }

      // rootView is passed twice, filling both the root and the card field with one object.
      return new GroupAckSubEnabledButtonBinding((CardView) rootView, ackEnabledButtonRootView,
          ackSubEnabledButton, ackSubEnabledSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
