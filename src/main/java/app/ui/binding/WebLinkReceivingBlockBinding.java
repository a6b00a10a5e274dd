/*
 * Binds layout_weblinkapp_receiving_block. Its ConstraintLayout root holds title, description and
 * base text views, three image views, a cancel button, a circular progress indicator, a frame
 * container and an included failure layout. The inflate overloads inflate that layout and pass the
 * root to bind. bind resolves ten IDs in order and constructs the binding only if all are present.
 * The included layout becomes a LayoutFileUploadDownloadFailBinding, built before the later
 * lookups run. Field names drop the underscores of their IDs, so iv_webImage becomes ivWebImage
 * and tv_webTitle becomes tvWebTitle.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class WebLinkReceivingBlockBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView cancelButton;

  /**
   * Holds a nested binding built from the view with ID errorView, not that view itself.
   */
  @NonNull
  public final LayoutFileUploadDownloadFailBinding errorView;

  @NonNull
  public final ImageView ivVideoPlay;

  @NonNull
  public final ImageView ivVideoSourceType;

  @NonNull
  public final ImageView ivWebImage;

  @NonNull
  public final CircularProgressIndicator progressView;

  /**
   * Found under ID rfl_previewContainer.
   */
  @NonNull
  public final FrameLayout rflPreviewContainer;

  @NonNull
  public final TextView tvWebBase;

  @NonNull
  public final TextView tvWebDesc;

  @NonNull
  public final TextView tvWebTitle;

  public WebLinkReceivingBlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cancelButton,
      @NonNull LayoutFileUploadDownloadFailBinding errorView, @NonNull ImageView ivVideoPlay,
      @NonNull ImageView ivVideoSourceType, @NonNull ImageView ivWebImage,
      @NonNull CircularProgressIndicator progressView,
      @NonNull FrameLayout rflPreviewContainer, @NonNull TextView tvWebBase,
      @NonNull TextView tvWebDesc, @NonNull TextView tvWebTitle) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.errorView = errorView;
    this.ivVideoPlay = ivVideoPlay;
    this.ivVideoSourceType = ivVideoSourceType;
    this.ivWebImage = ivWebImage;
    this.progressView = progressView;
    this.rflPreviewContainer = rflPreviewContainer;
    this.tvWebBase = tvWebBase;
    this.tvWebDesc = tvWebDesc;
    this.tvWebTitle = tvWebTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebLinkReceivingBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebLinkReceivingBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with parent for layout parameters but left unattached; it is added only
    // when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_weblinkapp_receiving_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebLinkReceivingBlockBinding bind(@NonNull View rootView) {
    // Each lookup writes its ID here first, so a break out of the block leaves the failing ID for
    // the error message.
    int id;
    missingId: {
      id = R.id.cancelButton;
      ImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.errorView;
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      // The nested bind runs immediately, so any exception it raises precedes the checks for
      // iv_videoPlay and everything after it.
      LayoutFileUploadDownloadFailBinding binding_errorView = LayoutFileUploadDownloadFailBinding.bind(errorView);

      id = R.id.iv_videoPlay;
      ImageView ivVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoPlay == null) {
        break missingId;
      }

      id = R.id.iv_videoSourceType;
      ImageView ivVideoSourceType = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoSourceType == null) {
        break missingId;
      }

      id = R.id.iv_webImage;
      ImageView ivWebImage = ViewBindings.findChildViewById(rootView, id);
      if (ivWebImage == null) {
        break missingId;
      }

      id = R.id.progressView;
      // Typed as the Material CircularProgressIndicator. A view of another type under progressView
      // fails the assignment with ClassCastException instead of the missing-view error.
      CircularProgressIndicator progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.rfl_previewContainer;
      FrameLayout rflPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (rflPreviewContainer == null) {
        break missingId;
      }

      id = R.id.tv_webBase;
      TextView tvWebBase = ViewBindings.findChildViewById(rootView, id);
      if (tvWebBase == null) {
        break missingId;
      }

      id = R.id.tv_webDesc;
      TextView tvWebDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvWebDesc == null) {
        break missingId;
      }

      id = R.id.tv_webTitle;
      TextView tvWebTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWebTitle == null) {
        break missingId;
      }

      // Argument order follows the constructor, which also matches the lookup order above. The
      // cast needs a ConstraintLayout root.
      return new WebLinkReceivingBlockBinding((ConstraintLayout) rootView, cancelButton,
          binding_errorView, ivVideoPlay, ivVideoSourceType, ivWebImage, progressView,
          rflPreviewContainer, tvWebBase, tvWebDesc, tvWebTitle);
    }
    // For example, if iv_videoPlay and iv_videoSourceType exist but iv_webImage does not, id still
    // holds iv_webImage and its resource name is put into the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
