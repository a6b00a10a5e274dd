/*
 * Binds layout_weblinkapp_sending_block, whose ConstraintLayout root holds image views, text
 * views, a circular progress indicator, a frame container and an included error block. inflate
 * builds the tree and passes its root to bind. bind looks up eleven children in a fixed order and
 * wraps the error block in its own ErrorAppSendingBlockBinding. The binding is constructed only
 * after every lookup succeeds, and the first missing child ends the lookup with a
 * NullPointerException naming its ID.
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

public final class LayoutWeblinkappSendingBlockBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView cancelButton;

  /**
   * Holds the nested binding for the error block, so that block's children are reached through
   * errorView's own fields rather than through this class.
   */
  @NonNull
  public final ErrorAppSendingBlockBinding errorView;

  @NonNull
  public final ImageView ivVideoPlay;

  @NonNull
  public final ImageView ivVideoSourceType;

  @NonNull
  public final ImageView ivWebImage;

  /**
   * Typed as a Material CircularProgressIndicator, so a plain ProgressBar under this ID fails at
   * lookup with ClassCastException.
   */
  @NonNull
  public final CircularProgressIndicator progressView;

  @NonNull
  public final FrameLayout rflPreviewContainer;

  @NonNull
  public final TextView tvWebBase;

  @NonNull
  public final TextView tvWebDesc;

  @NonNull
  public final TextView tvWebTitle;

  @NonNull
  public final ImageView upload;

  /**
   * Stores its arguments without checks; bind is the path that makes sure each one is non-null
   * before this runs.
   */
  public LayoutWeblinkappSendingBlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cancelButton, @NonNull ErrorAppSendingBlockBinding errorView,
      @NonNull ImageView ivVideoPlay, @NonNull ImageView ivVideoSourceType,
      @NonNull ImageView ivWebImage, @NonNull CircularProgressIndicator progressView,
      @NonNull FrameLayout rflPreviewContainer, @NonNull TextView tvWebBase,
      @NonNull TextView tvWebDesc, @NonNull TextView tvWebTitle, @NonNull ImageView upload) {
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
    this.upload = upload;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWeblinkappSendingBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWeblinkappSendingBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value the layout's root; addView below attaches it only
    // when attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_weblinkapp_sending_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWeblinkappSendingBlockBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // As in every step, id is set before the lookup, so after a break it names the failing view;
      // a missing cancelButton, for example, stops binding before errorView is looked up.
      id = R.id.cancelButton;
      ImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // Looked up as a plain View and wrapped by ErrorAppSendingBlockBinding.bind only after the null check,
      // so a missing error view is reported under this ID.
      id = R.id.errorView;
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      // This nested bind runs before the remaining lookups, so the error block is already wrapped
      // even if a later view turns out to be missing and the whole call then throws.
      ErrorAppSendingBlockBinding binding_errorView = ErrorAppSendingBlockBinding.bind(errorView);

      // Resource IDs here are written with underscores, as iv_videoPlay, while the fields use
      // camel case, as ivVideoPlay; search the layouts for the underscored name.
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

      id = R.id.upload;
      ImageView upload = ViewBindings.findChildViewById(rootView, id);
      if (upload == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the root cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new LayoutWeblinkappSendingBlockBinding((ConstraintLayout) rootView, cancelButton,
          binding_errorView, ivVideoPlay, ivVideoSourceType, ivWebImage, progressView,
          rflPreviewContainer, tvWebBase, tvWebDesc, tvWebTitle, upload);
    }
    // getResourceName gives the full package:id/entry name of the failing ID, so the message ends
    // in id/rfl_previewContainer when that lookup is the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
