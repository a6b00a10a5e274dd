/*
 * Gives typed references to the views of the image editor block layout: a checkbox, a constraint
 * Group, a preview container and a size text. Callers inflate the layout or pass an existing
 * ConstraintLayout root to bind, and both routes end in bind. bind looks up the four children in a
 * fixed order and builds the binding only when all are present, otherwise it throws naming the
 * first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.ccp.comm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageAppEditorBlockBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  /**
   * A ConstraintLayout Group is a helper that sets the visibility of the widgets it references,
   * yet it is found by id like any drawn child.
   */
  @NonNull
  public final Group checkboxLayout;

  @NonNull
  public final LinearLayout previewContainer;

  @NonNull
  public final TextView tvActualSize;

  /**
   * Stores the five references unchecked; only bind verifies that each view exists.
   */
  public ImageAppEditorBlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkbox, @NonNull Group checkboxLayout,
      @NonNull LinearLayout previewContainer, @NonNull TextView tvActualSize) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.checkboxLayout = checkboxLayout;
    this.previewContainer = previewContainer;
    this.tvActualSize = tvActualSize;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageAppEditorBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageAppEditorBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; a true attachToParent requires a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.layout_imageapp_editorblock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageAppEditorBlockBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out leaves id set to the first view that could not be found
    missingId: {
      // The order of these lookups decides which id is reported when several views are absent.
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.checkboxLayout;
      Group checkboxLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkboxLayout == null) {
        break missingId;
      }

      id = R.id.previewContainer;
      LinearLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.tvActualSize;
      TextView tvActualSize = ViewBindings.findChildViewById(rootView, id);
      if (tvActualSize == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout; another root type throws ClassCastException
      // here after all lookups succeed.
      return new ImageAppEditorBlockBinding((ConstraintLayout) rootView, checkbox, checkboxLayout,
          previewContainer, tvActualSize);
    }
    // Example: with only tvActualSize absent, the three earlier lookups succeed and the message
    // ends with id/tvActualSize.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
