package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.ccp.comm.R;
import com.ccp.comm.R.ViewIds;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import i.o0_2;
import i.q0_2;
import y5.b_2;
import y5.c_2;

/**
 * Views of layout_contactapp_receiving_block. Nine lookups feed ten fields; the root is the tenth
 * and is not looked up.
 */
public final class ReceivingBlockBinding implements b_2 {
  @o0_2
  public final FrameLayout rootView;

  @o0_2
  public final ImageView cancelButton;

  @o0_2
  public final AppCompatTextView contactName;

  @o0_2
  public final AppCompatTextView contactNumber;

  @o0_2
  public final View endView;

  @o0_2
  public final LinearLayout errorView;

  @o0_2
  public final ImageView ivStatusIcon;

  @o0_2
  public final FrameLayout loadingFrame;

  @o0_2
  public final CircularProgressIndicator progressView;

  @o0_2
  public final ImageView thumb;

  public ReceivingBlockBinding(@o0_2 FrameLayout rootView,
      @o0_2 ImageView cancelButton, @o0_2 AppCompatTextView contactName,
      @o0_2 AppCompatTextView contactNumber, @o0_2 View endView,
      @o0_2 LinearLayout errorView, @o0_2 ImageView ivStatusIcon,
      @o0_2 FrameLayout loadingFrame, @o0_2 CircularProgressIndicator progressView,
      @o0_2 ImageView thumb) {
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
  @o0_2
  public FrameLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static ReceivingBlockBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static ReceivingBlockBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps its layout params. With a null parent and
    // attachToParent true, addView throws.
    View root = inflater.inflate(R.layout.layout_contactapp_receiving_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static ReceivingBlockBinding bind(@o0_2 View rootView) {
    int id;
    // Lookups run in constructor order and stop at the first null, so only one missing view is
    // ever reported. If several are absent, the earliest is named, e.g. cancelButton.
    missingId: {
      id = ViewIds.cancelButton;
      ImageView cancelButton = c_2.a(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = ViewIds.contactName;
      AppCompatTextView contactName = c_2.a(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = ViewIds.contactNumber;
      AppCompatTextView contactNumber = c_2.a(rootView, id);
      if (contactNumber == null) {
        break missingId;
      }

      id = ViewIds.endView;
      View endView = c_2.a(rootView, id);
      if (endView == null) {
        break missingId;
      }

      id = ViewIds.errorView;
      LinearLayout errorView = c_2.a(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = ViewIds.ivStatusIcon;
      ImageView ivStatusIcon = c_2.a(rootView, id);
      if (ivStatusIcon == null) {
        break missingId;
      }

      id = ViewIds.loadingFrame;
      FrameLayout loadingFrame = c_2.a(rootView, id);
      if (loadingFrame == null) {
        break missingId;
      }

      id = ViewIds.progressView;
      CircularProgressIndicator progressView = c_2.a(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = ViewIds.thumb;
      ImageView thumb = c_2.a(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      // The FrameLayout cast comes only after all nine lookups succeed. A root of another type
      // surfaces here as ClassCastException, not as a missing view.
      return new ReceivingBlockBinding((FrameLayout) rootView, cancelButton,
          contactName, contactNumber, endView, errorView, ivStatusIcon, loadingFrame, progressView,
          thumb);
    }
    // id still holds the value set just before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
