/*
 * Binds the GIF sending block layout into one object: three ImageViews, a GPHMediaView, a
 * TextView, a CircularProgressIndicator, a MaterialCardView and a nested
 * ErrorAppSendingBlockBinding, all under a ConstraintLayout root. inflate builds the tree and
 * defers to bind. bind checks eight ids in order and either returns a filled instance or throws
 * naming the first absent id. The error subtree is turned into its own binding during bind, so
 * callers reach its children through errorView.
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
import com.giphy.sdk.ui.views.GPHMediaView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class GifSendingBlockBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView cancelButton;

  /**
   * A binding, not a view. bind builds it from the subtree found under the id errorView.
   */
  @NonNull
  public final ErrorAppSendingBlockBinding errorView;

  /**
   * Filled from the id giphy_icon, so a missing-view error for this field names giphy_icon rather
   * than giphyIcon.
   */
  @NonNull
  public final GPHMediaView giphyIcon;

  @NonNull
  public final ImageView giphyImage;

  @NonNull
  public final TextView messageTime;

  @NonNull
  public final CircularProgressIndicator progressView;

  @NonNull
  public final ImageView uploadImage;

  @NonNull
  public final MaterialCardView videoCard;

  /**
   * Keeps the given references unchanged. The parameter order matches the order in which bind
   * looks the views up.
   */
  public GifSendingBlockBinding(@NonNull ConstraintLayout rootView,
                                @NonNull ImageView cancelButton, @NonNull ErrorAppSendingBlockBinding errorView,
                                @NonNull GPHMediaView giphyIcon, @NonNull ImageView giphyImage,
                                @NonNull TextView messageTime,
                                @NonNull CircularProgressIndicator progressView,
                                @NonNull ImageView uploadImage,
                                @NonNull MaterialCardView videoCard) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.errorView = errorView;
    this.giphyIcon = giphyIcon;
    this.giphyImage = giphyImage;
    this.messageTime = messageTime;
    this.progressView = progressView;
    this.uploadImage = uploadImage;
    this.videoCard = videoCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GifSendingBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GifSendingBlockBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching returns the layout's own root, which bind
    // requires. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_gifapp_sending_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GifSendingBlockBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Order decides what gets reported. cancelButton is checked first and videoCard last, so a
    // tree missing both reports cancelButton.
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
      // Wrapping happens only after the errorView lookup succeeds, so
      // ErrorAppSendingBlockBinding.bind never receives null.
      ErrorAppSendingBlockBinding binding_errorView = ErrorAppSendingBlockBinding.bind(errorView);

      id = R.id.giphy_icon;
      GPHMediaView giphyIcon = ViewBindings.findChildViewById(rootView, id);
      if (giphyIcon == null) {
        break missingId;
      }

      id = R.id.giphyImage;
      ImageView giphyImage = ViewBindings.findChildViewById(rootView, id);
      if (giphyImage == null) {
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

      return new GifSendingBlockBinding((ConstraintLayout) rootView, cancelButton, binding_errorView,
          giphyIcon, giphyImage, messageTime, progressView, uploadImage, videoCard);
    }
    // Resolves the id left by the failing step to its package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
