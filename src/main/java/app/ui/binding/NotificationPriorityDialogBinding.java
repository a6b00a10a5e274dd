/*
 * Binds the notification priority dialog layout: a header text view, a radio group, and default
 * and high priority radio buttons. inflate creates the layout and bind gathers the four children,
 * so a caller can read or set the priority through the group or either button without doing its
 * own ID lookups. Nothing beyond the five final view references is kept, and bind must succeed
 * before any of them exist.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class NotificationPriorityDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The radio buttons are held apart from notificationPriorityRadioGroup; bind finds each one by
   * ID anywhere below the root and does not check whether it sits inside the group.
   */
  @NonNull
  public final RadioButton defaultPriorityRadioButton;

  @NonNull
  public final TextView dialogHeader;

  @NonNull
  public final RadioButton highPriorityRadioButton;

  @NonNull
  public final RadioGroup notificationPriorityRadioGroup;

  public NotificationPriorityDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton defaultPriorityRadioButton, @NonNull TextView dialogHeader,
      @NonNull RadioButton highPriorityRadioButton,
      @NonNull RadioGroup notificationPriorityRadioGroup) {
    this.rootView = rootView;
    this.defaultPriorityRadioButton = defaultPriorityRadioButton;
    this.dialogHeader = dialogHeader;
    this.highPriorityRadioButton = highPriorityRadioButton;
    this.notificationPriorityRadioGroup = notificationPriorityRadioGroup;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Same object as getRoot, typed as ConstraintLayout so callers need no cast.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the dialog root gets no parent-derived layout params; this suits
   * content handed to a dialog rather than added to a view group.
   */
  @NonNull
  public static NotificationPriorityDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationPriorityDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the inflater returns the dialog root, not the parent, and bind needs that
    // root; a true attachToParent with a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.notification_priority_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationPriorityDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // The order matters only for which ID is reported: if dialogHeader is missing,
    // defaultPriorityRadioButton was found, id holds R.id.dialogHeader, and the two later lookups
    // are skipped.
    missingId: {
      id = R.id.defaultPriorityRadioButton;
      RadioButton defaultPriorityRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (defaultPriorityRadioButton == null) {
        break missingId;
      }

      id = R.id.dialogHeader;
      TextView dialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (dialogHeader == null) {
        break missingId;
      }

      id = R.id.highPriorityRadioButton;
      RadioButton highPriorityRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (highPriorityRadioButton == null) {
        break missingId;
      }

      id = R.id.notificationPriorityRadioGroup;
      RadioGroup notificationPriorityRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (notificationPriorityRadioGroup == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; any other root type throws ClassCastException
      // here.
      return new NotificationPriorityDialogBinding((ConstraintLayout) rootView,
          defaultPriorityRadioButton, dialogHeader, highPriorityRadioButton,
          notificationPriorityRadioGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
