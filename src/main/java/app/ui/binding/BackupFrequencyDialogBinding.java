/*
 * Gives typed access to the children of the backup frequency dialog layout: a header, a divider, a
 * radio group and two radio options under a ConstraintLayout root. Both inflate overloads end in
 * bind, which looks up each child by id in a fixed order and passes them all to the constructor.
 * Fields are final and set once, so a binding stays tied to the view tree it was built from.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BackupFrequencyDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RadioButton dailyOption;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView header;

  @NonNull
  public final RadioButton neverOption;

  @NonNull
  public final RadioGroup typeRadioGroup;

  public BackupFrequencyDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton dailyOption, @NonNull View divider, @NonNull TextView header,
      @NonNull RadioButton neverOption, @NonNull RadioGroup typeRadioGroup) {
    this.rootView = rootView;
    this.dailyOption = dailyOption;
    this.divider = divider;
    this.header = header;
    this.neverOption = neverOption;
    this.typeRadioGroup = typeRadioGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BackupFrequencyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the result is detached and no container layout params are
    // applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackupFrequencyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and parent only supplies layout params. Attaching happens
    // separately below, so when attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.backup_frequency_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackupFrequencyDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this labeled block with id still holding that view's id, while
    // success returns from inside. Only the first missing view is reported: if divider and header
    // are both absent, the error names divider.
    missingId: {
      id = R.id.dailyOption;
      RadioButton dailyOption = ViewBindings.findChildViewById(rootView, id);
      if (dailyOption == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.neverOption;
      RadioButton neverOption = ViewBindings.findChildViewById(rootView, id);
      if (neverOption == null) {
        break missingId;
      }

      id = R.id.typeRadioGroup;
      RadioGroup typeRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (typeRadioGroup == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException instead of
      // the missing-view error.
      return new BackupFrequencyDialogBinding((ConstraintLayout) rootView, dailyOption, divider,
          header, neverOption, typeRadioGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message uses the full resource name from getResourceName rather than the raw integer id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
