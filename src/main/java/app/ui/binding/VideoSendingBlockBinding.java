/*
 * Binds a ConstraintLayout-rooted video message block with a card, a thumbnail image, play, upload
 * and cancel image views, a circular progress indicator, duration and time texts, and an included
 * error layout. bind looks up nine children in a fixed order and stops at the first one missing,
 * throwing with its resource name. The included error layout is wrapped by its own binding class,
 * so a view missing inside it fails from that bind call instead. Both inflate overloads end in
 * bind with the layout root.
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
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.joooonho.SelectableRoundedImageView;

public final class VideoSendingBlockBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView cancelButton;

  /**
   * Holds the binding of the included error layout, not the raw view; its root is the view found
   * under R.id.errorView.
   */
  @NonNull
  public final LayoutFileUploadDownloadFailBinding errorView;

  @NonNull
  public final SelectableRoundedImageView imageView;

  @NonNull
  public final TextView messageTime;

  @NonNull
  public final CircularProgressIndicator progressView;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final ImageView uploadImage;

  @NonNull
  public final MaterialCardView videoCard;

  @NonNull
  public final ImageView videoPlayButton;

  /**
   * Stores the nine views and the included binding as given, without any lookup or check.
   */
  public VideoSendingBlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cancelButton, @NonNull LayoutFileUploadDownloadFailBinding errorView,
      @NonNull SelectableRoundedImageView imageView, @NonNull TextView messageTime,
      @NonNull CircularProgressIndicator progressView, @NonNull TextView tvDuration,
      @NonNull ImageView uploadImage, @NonNull MaterialCardView videoCard,
      @NonNull ImageView videoPlayButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.errorView = errorView;
    this.imageView = imageView;
    this.messageTime = messageTime;
    this.progressView = progressView;
    this.tvDuration = tvDuration;
    this.uploadImage = uploadImage;
    this.videoCard = videoCard;
    this.videoPlayButton = videoPlayButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static VideoSendingBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoSendingBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so inflate returns the layout root that bind expects rather than parent.
    View root = inflater.inflate(R.layout.layout_videoapp_sendingblock, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoSendingBlockBinding bind(@NonNull View rootView) {
    // id always holds the id of the current lookup, so a break leaves it naming the first view not
    // found.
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
      // The included layout is bound here, before imageView and the remaining lookups, so a
      // failure inside it stops bind at this point with that class's own exception.
      LayoutFileUploadDownloadFailBinding binding_errorView = LayoutFileUploadDownloadFailBinding.bind(errorView);

      id = R.id.imageView;
      SelectableRoundedImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.messageTime;
      TextView messageTime = ViewBindings.findChildViewById(rootView, id);
      if (messageTime == null) {
        break missingId;
      }

      id = R.id.progressView;
      CircularProgressIndicator progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.uploadImage;
      ImageView uploadImage = ViewBindings.findChildViewById(rootView, id);
      if (uploadImage == null) {
        break missingId;
      }

      id = R.id.videoCard;
      MaterialCardView videoCard = ViewBindings.findChildViewById(rootView, id);
      if (videoCard == null) {
        break missingId;
      }

      id = R.id.videoPlayButton;
      ImageView videoPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayButton == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the cast throws ClassCastException when the root
      // is not a ConstraintLayout.
      return new VideoSendingBlockBinding((ConstraintLayout) rootView, cancelButton,
          binding_errorView, imageView, messageTime, progressView, tvDuration, uploadImage,
          videoCard, videoPlayButton);
    }
    // For example, with every view present except videoCard, the message carries the resource name
    // of R.id.videoCard.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
