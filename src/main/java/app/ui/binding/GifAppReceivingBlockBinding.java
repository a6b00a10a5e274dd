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

import i.o0_2;
import i.q0_2;
import y5.b_2;
import y5.c_2;

/**
 * Binding for the received GIF message block. errorView is an included layout, so it is kept as
 * its own nested binding rather than as a plain view.
 */
public final class GifAppReceivingBlockBinding implements b_2 {
  @o0_2
  public final ConstraintLayout rootView;

  @o0_2
  public final ImageView cancelButton;

  @o0_2
  public final LayoutFileUploadDownloadFailBinding errorView;

  @o0_2
  public final GPHMediaView giphyIcon;

  @o0_2
  public final ImageView giphyImage;

  @o0_2
  public final TextView messageTime;

  @o0_2
  public final CircularProgressIndicator progressView;

  @o0_2
  public final MaterialCardView videoCard;

  public GifAppReceivingBlockBinding(@o0_2 ConstraintLayout rootView,
      @o0_2 ImageView cancelButton, @o0_2 LayoutFileUploadDownloadFailBinding errorView,
      @o0_2 GPHMediaView giphyIcon, @o0_2 ImageView giphyImage,
      @o0_2 TextView messageTime, @o0_2 CircularProgressIndicator progressView,
      @o0_2 MaterialCardView videoCard) {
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
  @o0_2
  public View getRoot() {
    return rootView;
  }

  @o0_2
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @o0_2
  public static GifAppReceivingBlockBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static GifAppReceivingBlockBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Detached inflate followed by a manual add. parent must not be null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_gifapp_receiving_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static GifAppReceivingBlockBinding bind(@o0_2 View rootView) {
    int id;
    missingId: {
      id = R.ViewIds.cancelButton;
      ImageView cancelButton = (ImageView) c_2.a(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.ViewIds.errorView;
      // No cast here: the included layout's root is found by id as a plain View and wrapped on the
      // next step.
      View errorView = c_2.a(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      // The constructor takes this nested binding, not the raw view.
      LayoutFileUploadDownloadFailBinding binding_errorView = LayoutFileUploadDownloadFailBinding.bind(errorView);

      // This id is snake_case while the field is giphyIcon. Renaming the field does not change
      // which id is looked up.
      id = R.ViewIds.giphy_icon;
      GPHMediaView giphyIcon = (GPHMediaView) c_2.a(rootView, id);
      if (giphyIcon == null) {
        break missingId;
      }

      id = R.ViewIds.giphyImage;
      ImageView giphyImage = (ImageView) c_2.a(rootView, id);
      if (giphyImage == null) {
        break missingId;
      }

      id = R.ViewIds.messageTime;
      TextView messageTime = (TextView) c_2.a(rootView, id);
      if (messageTime == null) {
        break missingId;
      }

      id = R.ViewIds.progressView;
      CircularProgressIndicator progressView = (CircularProgressIndicator) c_2.a(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.ViewIds.videoCard;
      MaterialCardView videoCard = (MaterialCardView) c_2.a(rootView, id);
      if (videoCard == null) {
        break missingId;
      }

      return new GifAppReceivingBlockBinding((ConstraintLayout) rootView, cancelButton, binding_errorView,
          giphyIcon, giphyImage, messageTime, progressView, videoCard);
    }
    // Only reached through a break, with id set to the first view found missing in field order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
