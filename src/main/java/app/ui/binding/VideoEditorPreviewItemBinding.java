package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;
import com.joooonho.SelectableRoundedImageView;

import i.o0_2;
import i.q0_2;
import y5.b_2;
import y5.c_2;

/**
 * Holds the views of layout_videoapp_editor_preview_item. The layout must declare preview as a
 * SelectableRoundedImageView for the cast in bind to succeed.
 */
public final class VideoEditorPreviewItemBinding implements b_2 {
  @o0_2
  public final ConstraintLayout rootView;

  @o0_2
  public final ImageView btnClose;

  @o0_2
  public final ImageView ivVideoIcon;

  @o0_2
  public final SelectableRoundedImageView preview;

  @o0_2
  public final TextView tvDuration;

  public VideoEditorPreviewItemBinding(@o0_2 ConstraintLayout rootView,
      @o0_2 ImageView btnClose, @o0_2 ImageView ivVideoIcon,
      @o0_2 SelectableRoundedImageView preview, @o0_2 TextView tvDuration) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.ivVideoIcon = ivVideoIcon;
    this.preview = preview;
    this.tvDuration = tvDuration;
  }

  @Override
  @o0_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static VideoEditorPreviewItemBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static VideoEditorPreviewItemBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the item root bind expects. With true, inflate
    // returns the parent.
    View root = inflater.inflate(R.layout.layout_videoapp_editor_preview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static VideoEditorPreviewItemBinding bind(@o0_2 View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A null result at any id breaks to the throw below with id still set to that lookup. The
    // return is reached only when all four are present.
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = (ImageView) c_2.a(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.ivVideoIcon;
      ImageView ivVideoIcon = (ImageView) c_2.a(rootView, id);
      if (ivVideoIcon == null) {
        break missingId;
      }

      id = R.id.preview;
      SelectableRoundedImageView preview = (SelectableRoundedImageView) c_2.a(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = (TextView) c_2.a(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout or this cast throws.
      return new VideoEditorPreviewItemBinding((ConstraintLayout) rootView, btnClose, ivVideoIcon,
          preview, tvDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
