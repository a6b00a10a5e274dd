/*
 * Gives typed access to the views of layout_activity_imageviewer: a close button, an info
 * ConstraintLayout, sender name and sent time text views, and a ZoomageView. Either inflate
 * overload inflates that layout and passes the root to bind. bind can also wrap a root inflated
 * elsewhere. bind checks five IDs in order and constructs the binding only when all resolve.
 * Otherwise it throws a NullPointerException carrying the resource name of the first missing ID.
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
import com.jsibbold.zoomage.ZoomageView;

public final class ImageViewerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ConstraintLayout imageInfoLayout;

  @NonNull
  public final TextView senderName;

  @NonNull
  public final TextView sentTime;

  @NonNull
  public final ZoomageView zoomImagePreview;

  public ImageViewerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeButton,
      @NonNull ConstraintLayout imageInfoLayout, @NonNull TextView senderName,
      @NonNull TextView sentTime, @NonNull ZoomageView zoomImagePreview) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.imageInfoLayout = imageInfoLayout;
    this.senderName = senderName;
    this.sentTime = sentTime;
    this.zoomImagePreview = zoomImagePreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root; when attachToParent is true, addView attaches it
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_activity_imageviewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageViewerBinding bind(@NonNull View rootView) {
    // Each lookup first stores its ID here, so after a break the failing ID is still available for
    // the message.
    int id;
    missingId: {
      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.imageInfoLayout;
      // Every lookup searches from rootView, so senderName and sentTime are found on their own and
      // do not depend on sitting inside imageInfoLayout.
      ConstraintLayout imageInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageInfoLayout == null) {
        break missingId;
      }

      id = R.id.senderName;
      TextView senderName = ViewBindings.findChildViewById(rootView, id);
      if (senderName == null) {
        break missingId;
      }

      id = R.id.sentTime;
      TextView sentTime = ViewBindings.findChildViewById(rootView, id);
      if (sentTime == null) {
        break missingId;
      }

      id = R.id.zoomImagePreview;
      // The lookup returns whatever type the variable declares. If the view under zoomImagePreview
      // is not a ZoomageView, the assignment fails with ClassCastException rather than the
      // missing-view error.
      ZoomageView zoomImagePreview = ViewBindings.findChildViewById(rootView, id);
      if (zoomImagePreview == null) {
        break missingId;
      }

      return new ImageViewerBinding((ConstraintLayout) rootView, closeButton, imageInfoLayout,
          senderName, sentTime, zoomImagePreview);
    }
    // For example, if closeButton, imageInfoLayout and senderName resolve but sentTime does not,
    // id is sentTime and its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
