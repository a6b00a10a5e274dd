/*
 * Gives typed access to the two child views of the google_add_button_layout layout: a text view
 * bound as addButton and a radio button. bind looks up addButton and then selectionRadio by id. It
 * returns a holder only when both exist and otherwise throws, naming the first missing id.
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

public final class GoogleAddButtonLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView addButton;

  @NonNull
  public final RadioButton selectionRadio;

  public GoogleAddButtonLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addButton, @NonNull RadioButton selectionRadio) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.selectionRadio = selectionRadio;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoogleAddButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoogleAddButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the layout params here. It must be non-null if
    // attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.google_add_button_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoogleAddButtonLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // If both views are missing, only addButton is reported, because the block breaks on the first
    // null.
    missingId: {
      id = R.id.addButton;
      TextView addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.selectionRadio;
      RadioButton selectionRadio = ViewBindings.findChildViewById(rootView, id);
      if (selectionRadio == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws a
      // ClassCastException even when both children were found.
      return new GoogleAddButtonLayoutBinding((ConstraintLayout) rootView, addButton,
          selectionRadio);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
