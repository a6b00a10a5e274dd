/*
 * Gives typed access to the views of an image-sending block: a preview image, an upload image, a
 * cancel button, a circular progress indicator, a time label, and an included error view. inflate
 * inflates the layout and passes the root to bind, and bind can also be called on an existing
 * root. bind resolves the children in order, wraps the error view in its own binding, and then
 * builds the object. The constructor just stores the references, and getRoot exposes the top
 * ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SendingBlockBinding implements ViewBinding {

  @androidx.annotation.NonNull
  public final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final ImageView cancelButton;

  @androidx.annotation.NonNull
  public final ErrorAppSendingBlockBinding errorView;

  @androidx.annotation.NonNull
  public final ImageView imageView;

  @androidx.annotation.NonNull
  public final TextView messageTime;

  @androidx.annotation.NonNull
  public final CircularProgressIndicator progressView;

  @androidx.annotation.NonNull
  public final ImageView uploadImage;

  public SendingBlockBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull ImageView cancelButton, @androidx.annotation.NonNull ErrorAppSendingBlockBinding errorView,
      @androidx.annotation.NonNull ImageView imageView, @androidx.annotation.NonNull TextView messageTime,
      @androidx.annotation.NonNull CircularProgressIndicator progressView, @androidx.annotation.NonNull ImageView uploadImage) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.errorView = errorView;
    this.imageView = imageView;
    this.messageTime = messageTime;
    this.progressView = progressView;
    this.uploadImage = uploadImage;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static SendingBlockBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static SendingBlockBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the returned view the block's own root. Attaching to
    // parent is done explicitly, and it needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_imageapp_sendingblock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static SendingBlockBinding bind(@androidx.annotation.NonNull View rootView) {
    // A missing view breaks out with its id for the exception below.
    int id;
    // id is updated before each search, so a break from any step leaves it naming the missing
    // view. If cancelButton is found but errorView is not, the message names errorView.
    missingId: {
      id = R.id.cancelButton;
      ImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // The error view is checked for null before it is wrapped, so a missing one is reported here
      // with its own id.
      id = R.id.errorView;
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      // The found error view is handed to that binding class's bind, and the resulting nested
      // binding is what the field holds.
      ErrorAppSendingBlockBinding binding_errorView = ErrorAppSendingBlockBinding.bind(errorView);

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.messageTime;
      TextView messageTime = ViewBindings.findChildViewById(rootView, id);
      if (messageTime == null) {
        break missingId;
      }

      id = R.id.progressView;
      // The Material circular progress indicator is typed directly, so callers can set progress
      // without a cast.
      CircularProgressIndicator progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.uploadImage;
      ImageView uploadImage = ViewBindings.findChildViewById(rootView, id);
      if (uploadImage == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only once all six children are present.
      return new SendingBlockBinding((ConstraintLayout) rootView, cancelButton, binding_errorView,
          imageView, messageTime, progressView, uploadImage);
    }
    // Converts the numeric id of the first missing view into its resource name for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
