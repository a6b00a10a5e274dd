/*
 * Binds layout_imageapp_editor_preview_item, which holds a close image and a shaped preview image
 * under a ConstraintLayout root. bind looks up btnClose first and preview second. It builds the
 * binding only when both are found; otherwise it throws a NullPointerException naming the first
 * missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class LayoutImageappEditorPreviewItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  /**
   * Typed as ShapeableImageView, so a plain ImageView under this ID fails the lookup with
   * ClassCastException rather than returning null.
   */
  @NonNull
  public final ShapeableImageView preview;

  public LayoutImageappEditorPreviewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnClose, @NonNull ShapeableImageView preview) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.preview = preview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImageappEditorPreviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImageappEditorPreviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the result is this layout's root even when a parent is given;
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.layout_imageapp_editor_preview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImageappEditorPreviewItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.preview;
      // Reached only after btnClose was found; a failure here leaves id as R.id.preview, so the
      // message ends in id/preview.
      ShapeableImageView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      return new LayoutImageappEditorPreviewItemBinding((ConstraintLayout) rootView, btnClose,
          preview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
