/*
 * Binds layout_contactapp_receiving_block, a FrameLayout root holding nine children. These are
 * contact name and number texts, a thumbnail, a status icon, a cancel button, an error row, a
 * loading frame with a circular progress indicator, and an end view. inflate creates the tree and
 * calls bind, which looks up all nine in a fixed order and builds the binding only when every one
 * is present. The first absent ID in that order is named in the exception, and later lookups are
 * never tried.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.ccp.comm.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ReceivingBlockBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView cancelButton;

  @NonNull
  public final AppCompatTextView contactName;

  @NonNull
  public final AppCompatTextView contactNumber;

  @NonNull
  public final View endView;

  @NonNull
  public final LinearLayout errorView;

  @NonNull
  public final ImageView ivStatusIcon;

  @NonNull
  public final FrameLayout loadingFrame;

  @NonNull
  public final CircularProgressIndicator progressView;

  @NonNull
  public final ImageView thumb;

  /**
   * Parameter order matches both the field order and bind's lookup order, with nine children after
   * the root. Adding a view means extending all three in step.
   */
  public ReceivingBlockBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView cancelButton, @NonNull AppCompatTextView contactName,
      @NonNull AppCompatTextView contactNumber, @NonNull View endView,
      @NonNull LinearLayout errorView, @NonNull ImageView ivStatusIcon,
      @NonNull FrameLayout loadingFrame, @NonNull CircularProgressIndicator progressView,
      @NonNull ImageView thumb) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.contactName = contactName;
    this.contactNumber = contactNumber;
    this.endView = endView;
    this.errorView = errorView;
    this.ivStatusIcon = ivStatusIcon;
    this.loadingFrame = loadingFrame;
    this.progressView = progressView;
    this.thumb = thumb;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceivingBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReceivingBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attachToRoot false, so the parent only supplies layout params.
    // With attachToParent true, the parent must be non-null.
    View root = inflater.inflate(R.layout.layout_contactapp_receiving_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReceivingBlockBinding bind(@NonNull View rootView) {
    int id;
    // The order is cancelButton, contactName, contactNumber, endView, errorView, ivStatusIcon,
    // loadingFrame, progressView, then thumb. For instance, if errorView and thumb were both
    // missing, bind would stop at errorView after four successful lookups and report it.
    missingId: {
      id = R.id.cancelButton;
      ImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.contactName;
      // findChildViewById is generic, so the declared type AppCompatTextView is enforced by a cast
      // at this assignment. A view of another class under this ID throws ClassCastException
      // instead of taking the missing-ID path.
      AppCompatTextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.contactNumber;
      AppCompatTextView contactNumber = ViewBindings.findChildViewById(rootView, id);
      if (contactNumber == null) {
        break missingId;
      }

      id = R.id.endView;
      View endView = ViewBindings.findChildViewById(rootView, id);
      if (endView == null) {
        break missingId;
      }

      id = R.id.errorView;
      LinearLayout errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.ivStatusIcon;
      ImageView ivStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivStatusIcon == null) {
        break missingId;
      }

      id = R.id.loadingFrame;
      FrameLayout loadingFrame = ViewBindings.findChildViewById(rootView, id);
      if (loadingFrame == null) {
        break missingId;
      }

      id = R.id.progressView;
      // Must be a CircularProgressIndicator, and it is subject to the same assignment cast as the
      // other typed lookups.
      CircularProgressIndicator progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.thumb;
      ImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      // Casts the root to FrameLayout, the type getRoot returns.
      return new ReceivingBlockBinding((FrameLayout) rootView, cancelButton,
          contactName, contactNumber, endView, errorView, ivStatusIcon, loadingFrame, progressView,
          thumb);
    }
    // Uses the id left over from the failed lookup to build the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
