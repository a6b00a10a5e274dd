/*
 * Binds the header layout for the running-call list items to typed fields: a ConstraintLayout
 * root, a divider and a text view. inflate builds the tree from
 * running_call_list_item_header_layout and ends in bind. bind takes the root itself as clHeader
 * and looks up the other two views by id. So clHeader and rootView always hold the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class RallaVioHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final View rallaVioHeaderDivider;

  @NonNull
  public final TextView rallaVioHeaderTextView;

  public RallaVioHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clHeader, @NonNull View rallaVioHeaderDivider,
      @NonNull TextView rallaVioHeaderTextView) {
    this.rootView = rootView;
    this.clHeader = clHeader;
    this.rallaVioHeaderDivider = rallaVioHeaderDivider;
    this.rallaVioHeaderTextView = rallaVioHeaderTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RallaVioHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RallaVioHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; any attaching is done in the next step.
    View root = inflater.inflate(R.layout.running_call_list_item_header_layout, parent, false);
    // Attaching requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RallaVioHeaderBinding bind(@NonNull View rootView) {
    // Lookups run in layout order; the id of the first missing view is reported.
    int id;
    missingId: {
      // No id is set before this cast, so a root that is not a ConstraintLayout throws
      // ClassCastException here instead of reaching the missing-id path.
      ConstraintLayout clHeader = (ConstraintLayout) rootView;

      // From here on, each failed lookup breaks out with id naming that view.
      id = R.id.rallaVioHeaderDivider;
      View rallaVioHeaderDivider = ViewBindings.findChildViewById(rootView, id);
      if (rallaVioHeaderDivider == null) {
        break missingId;
      }

      id = R.id.rallaVioHeaderTextView;
      TextView rallaVioHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (rallaVioHeaderTextView == null) {
        break missingId;
      }

      // rootView and clHeader are the same object cast twice.
      return new RallaVioHeaderBinding((ConstraintLayout) rootView, clHeader,
          rallaVioHeaderDivider, rallaVioHeaderTextView);
    }
    // A missing text view, for example, gives "Missing required view with ID:
    // <package>:id/rallaVioHeaderTextView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
