/*
 * Holds typed references to the views of the layout_gifapp_receiving_block layout so callers can
 * reach them without repeated lookups. Either inflate overload builds the view tree and passes its
 * root to bind. bind finds each required child by id in a fixed order, wraps the errorView subtree
 * in its own LayoutFileUploadDownloadFailBinding, and passes everything to the constructor. The
 * binding keeps no state beyond these final fields, which all point into that one tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;
import com.giphy.sdk.ui.views.GPHMediaView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GifAppReceivingBlockBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView cancelButton;

  /**
   * Stored as a nested binding rather than a plain View, so the children of the error subtree are
   * reached through this field.
   */
  @NonNull
  public final LayoutFileUploadDownloadFailBinding errorView;

  @NonNull
  public final GPHMediaView giphyIcon;

  @NonNull
  public final ImageView giphyImage;

  @NonNull
  public final TextView messageTime;

  @NonNull
  public final CircularProgressIndicator progressView;

  @NonNull
  public final MaterialCardView videoCard;

  public GifAppReceivingBlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cancelButton, @NonNull LayoutFileUploadDownloadFailBinding errorView,
      @NonNull GPHMediaView giphyIcon, @NonNull ImageView giphyImage,
      @NonNull TextView messageTime, @NonNull CircularProgressIndicator progressView,
      @NonNull MaterialCardView videoCard) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.errorView = errorView;
    this.giphyIcon = giphyIcon;
    this.giphyImage = giphyImage;
    this.messageTime = messageTime;
    this.progressView = progressView;
    this.videoCard = videoCard;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the same object as getRoot, typed as ConstraintLayout so callers need no cast.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static GifAppReceivingBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GifAppReceivingBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // done separately below, so the root is never added twice. A null parent with attachToParent
    // true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_gifapp_receiving_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GifAppReceivingBlockBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so a break reports exactly the view that
    // was absent. Lookups stop at the first missing view.
    int id;
    missingId: {
      id = R.id.cancelButton;
      ImageView cancelButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.errorView;
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      // This nested bind runs before the later lookups, so anything it throws passes straight out
      // of this method.
      LayoutFileUploadDownloadFailBinding binding_errorView = LayoutFileUploadDownloadFailBinding.bind(errorView);

      id = R.id.giphy_icon;
      GPHMediaView giphyIcon = (GPHMediaView) ViewBindings.findChildViewById(rootView, id);
      if (giphyIcon == null) {
        break missingId;
      }

      id = R.id.giphyImage;
      ImageView giphyImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (giphyImage == null) {
        break missingId;
      }

      id = R.id.messageTime;
      TextView messageTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageTime == null) {
        break missingId;
      }

      id = R.id.progressView;
      CircularProgressIndicator progressView = (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.videoCard;
      MaterialCardView videoCard = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (videoCard == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after every child
      // lookup has succeeded.
      return new GifAppReceivingBlockBinding((ConstraintLayout) rootView, cancelButton, binding_errorView,
          giphyIcon, giphyImage, messageTime, progressView, videoCard);
    }
    // Reached only through a break. Example: cancelButton is found but errorView is not, so id is
    // R.id.errorView and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
