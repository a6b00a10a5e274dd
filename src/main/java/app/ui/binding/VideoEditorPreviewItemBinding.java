/*
 * Binds the video editor preview item, a ConstraintLayout root with a close button, a video icon,
 * a rounded preview image and a duration text, to typed fields. inflate creates the tree detached,
 * optionally adds it to the parent, and then calls bind. bind resolves the four children in order
 * and stops at the first missing id, reporting it by resource name in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;
import com.joooonho.SelectableRoundedImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VideoEditorPreviewItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView ivVideoIcon;

  /**
   * SelectableRoundedImageView comes from an imported library, and the layout's preview view must
   * be that class for the cast in bind to work.
   */
  @NonNull
  public final SelectableRoundedImageView preview;

  @NonNull
  public final TextView tvDuration;

  public VideoEditorPreviewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnClose, @NonNull ImageView ivVideoIcon,
      @NonNull SelectableRoundedImageView preview, @NonNull TextView tvDuration) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.ivVideoIcon = ivVideoIcon;
    this.preview = preview;
    this.tvDuration = tvDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoEditorPreviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Supplies a null parent and false, producing an unattached item without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoEditorPreviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the item root that bind casts; attaching happens separately
    // below.
    View root = inflater.inflate(R.layout.layout_videoapp_editor_preview_item, parent, false);
    // When attachToParent is true, parent must be non-null, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoEditorPreviewItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Lookups run btnClose, ivVideoIcon, preview, tvDuration; if ivVideoIcon is missing, id
      // holds R.id.ivVideoIcon at the break and preview is never searched.
      id = R.id.btnClose;
      ImageView btnClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.ivVideoIcon;
      ImageView ivVideoIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivVideoIcon == null) {
        break missingId;
      }

      id = R.id.preview;
      // A view with this id but a plain ImageView class would throw ClassCastException here rather
      // than the missing-view error.
      SelectableRoundedImageView preview = (SelectableRoundedImageView) ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      // The root is cast only after all four children were found.
      return new VideoEditorPreviewItemBinding((ConstraintLayout) rootView, btnClose, ivVideoIcon,
          preview, tvDuration);
    }
    // Only the break paths arrive here, with id naming the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
