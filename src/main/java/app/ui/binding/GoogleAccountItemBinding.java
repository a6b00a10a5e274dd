/*
 * Binds the google_account_item_layout row, a ConstraintLayout with an account name label and a
 * selection RadioButton, to two final fields. inflate creates the row, optionally attaches it, and
 * passes the root to bind. bind finds accountName, then selectionRadio, and builds the holder only
 * when both exist; otherwise it throws a NullPointerException with the missing ID's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class GoogleAccountItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView accountName;

  @NonNull
  public final RadioButton selectionRadio;

  public GoogleAccountItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accountName, @NonNull RadioButton selectionRadio) {
    this.rootView = rootView;
    this.accountName = accountName;
    this.selectionRadio = selectionRadio;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoogleAccountItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoogleAccountItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater keeps the parent's layout parameters while leaving attachment
    // to the addView call. attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.google_account_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoogleAccountItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.accountName;
      TextView accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.selectionRadio;
      RadioButton selectionRadio = ViewBindings.findChildViewById(rootView, id);
      if (selectionRadio == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException even though
      // both children were found.
      return new GoogleAccountItemBinding((ConstraintLayout) rootView, accountName, selectionRadio);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
