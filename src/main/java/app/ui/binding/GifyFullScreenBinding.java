/*
 * Gives typed access to the views of activity_gify_full_screen: an info panel with sender name and
 * sent time, a close button, a WebView and a ZoomageView. Either inflate overload produces the
 * root and passes it to bind. bind looks up six children by id in a fixed order and fails on the
 * first one absent. The constructor only stores what bind found, and getRoot returns the top
 * ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;
import com.jsibbold.zoomage.ZoomageView;

public final class GifyFullScreenBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout imageInfoLay;

  @NonNull
  public final ImageView ivCloseBtn;

  @NonNull
  public final TextView tvSenderName;

  @NonNull
  public final TextView tvSentTime;

  @NonNull
  public final WebView webView;

  @NonNull
  public final ZoomageView zoomView;

  public GifyFullScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout imageInfoLay, @NonNull ImageView ivCloseBtn,
      @NonNull TextView tvSenderName, @NonNull TextView tvSentTime, @NonNull WebView webView,
      @NonNull ZoomageView zoomView) {
    this.rootView = rootView;
    this.imageInfoLay = imageInfoLay;
    this.ivCloseBtn = ivCloseBtn;
    this.tvSenderName = tvSenderName;
    this.tvSentTime = tvSentTime;
    this.webView = webView;
    this.zoomView = zoomView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GifyFullScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GifyFullScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_gify_full_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GifyFullScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageInfoLay;
      // findChildViewById is generic, so a view whose id matches but whose class is not
      // ConstraintLayout fails with ClassCastException at this assignment instead of returning
      // null.
      ConstraintLayout imageInfoLay = ViewBindings.findChildViewById(rootView, id);
      if (imageInfoLay == null) {
        break missingId;
      }

      id = R.id.ivCloseBtn;
      ImageView ivCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseBtn == null) {
        break missingId;
      }

      id = R.id.tvSenderName;
      TextView tvSenderName = ViewBindings.findChildViewById(rootView, id);
      if (tvSenderName == null) {
        break missingId;
      }

      id = R.id.tvSentTime;
      TextView tvSentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSentTime == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.zoomView;
      ZoomageView zoomView = ViewBindings.findChildViewById(rootView, id);
      if (zoomView == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. tvSenderName and tvSentTime share
      // the type TextView, so swapping them would still compile.
      return new GifyFullScreenBinding((ConstraintLayout) rootView, imageInfoLay, ivCloseBtn,
          tvSenderName, tvSentTime, webView, zoomView);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
