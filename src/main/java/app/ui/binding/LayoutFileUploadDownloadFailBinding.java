/*
 * Binds the file upload/download failure layout: a ConstraintLayout root with a status icon and an
 * attachment size text. bind looks up ivStatusIcon and then tvAttachmentSize, and either returns
 * the binding or throws, naming the missing id. inflate and inflateAndAttach feed a freshly
 * inflated root into bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

/**
 * ${@link LayoutFileUploadDownloadFailBinding} object holds direct reference to
 * {@link com.ccp.comm.R.layout#layout_file_upload_download_fail}
 */
public final class LayoutFileUploadDownloadFailBinding implements ViewBinding {
  // root layout
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView attachmentSize;

  /**
   * Parameters keep the layout id names: ivStatusIcon is stored as statusIcon and tvAttachmentSize
   * as attachmentSize.
   */
  public LayoutFileUploadDownloadFailBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView ivStatusIcon, @NonNull TextView tvAttachmentSize) {
    this.root = root;
    this.statusIcon = ivStatusIcon;
    this.attachmentSize = tvAttachmentSize;
  }

  /**
   * Returns the root typed as ConstraintLayout; getRoot returns the same object as a View.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static LayoutFileUploadDownloadFailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach.
    return inflateAndAttach(inflater, null /* viewGroup */, false /* attachToViewGroup */);
  }

  @NonNull
  public static LayoutFileUploadDownloadFailBinding inflateAndAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToContainer) {
    // attachToRoot is false so the layout root, not container, reaches bind.
    View viewRoot = inflater.inflate(R.layout.layout_file_upload_download_fail, container, false);
    // container must be non-null whenever this flag is true.
    if (attachToContainer) {
      container.addView(viewRoot);
    }

    return bind(viewRoot);
  }

  @NonNull
  public static LayoutFileUploadDownloadFailBinding bind(@NonNull View root) {
    ImageView ivStatusIcon;
    TextView tvAttachmentSize;
    int id;
    missingId: {
      // id is set before each lookup so that the throw names the one that returned null.
      id = R.id.ivStatusIcon;
      ivStatusIcon = (ImageView) ViewBindings.findChildViewById(root, id);
      if (ivStatusIcon == null) {
        break missingId;
      }

      id = R.id.tvAttachmentSize;
      tvAttachmentSize = (TextView) ViewBindings.findChildViewById(root, id);
      if (tvAttachmentSize == null) {
        break missingId;
      }

      // The root is cast only after both children are found.
      return new LayoutFileUploadDownloadFailBinding((ConstraintLayout) root, ivStatusIcon, tvAttachmentSize);
    }
    // Reached only through a break. For example, a missing size text leaves id at
    // R.id.tvAttachmentSize.
    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
  }
}
