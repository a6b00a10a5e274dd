/*
 * Gives typed references to the views of unsupported_app_receiving_block under a FrameLayout root,
 * including a CircularProgressIndicator and three ImageViews. The inflate overloads create the
 * tree and pass it to bind. bind looks up six children by id in a fixed order, then either builds
 * the binding or throws naming the first id not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class UnsupportedAppReceivingBlockBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageView errorView;

  @NonNull
  public final ImageView imageView7;

  /**
   * Filled from the id iv_thumb; llDesc below likewise comes from ll_desc, while the other fields
   * share the spelling of their ids.
   */
  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final LinearLayout llDesc;

  /**
   * Typed as CircularProgressIndicator, so the view under progressView must be that class or bind
   * fails with ClassCastException.
   */
  @NonNull
  public final CircularProgressIndicator progressView;

  @NonNull
  public final TextView textView14;

  public UnsupportedAppReceivingBlockBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView errorView, @NonNull ImageView imageView7,
      @NonNull ImageView ivThumb, @NonNull LinearLayout llDesc,
      @NonNull CircularProgressIndicator progressView, @NonNull TextView textView14) {
    this.root = rootView;
    this.errorView = errorView;
    this.imageView7 = imageView7;
    this.ivThumb = ivThumb;
    this.llDesc = llDesc;
    this.progressView = progressView;
    this.textView14 = textView14;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static UnsupportedAppReceivingBlockBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnsupportedAppReceivingBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.unsupported_app_receiving_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnsupportedAppReceivingBlockBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A null lookup breaks out before the constructor, so no partial binding is returned. Checks
    // run from errorView through textView14, and only the earliest missing id is named.
    missingId: {
      id = R.id.errorView;
      ImageView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.iv_thumb;
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.ll_desc;
      LinearLayout llDesc = ViewBindings.findChildViewById(rootView, id);
      if (llDesc == null) {
        break missingId;
      }

      id = R.id.progressView;
      CircularProgressIndicator progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      // The root is cast only here, after all six lookups succeed, so a root that is not a
      // FrameLayout surfaces as ClassCastException.
      return new UnsupportedAppReceivingBlockBinding((FrameLayout) rootView, errorView, imageView7,
          ivThumb, llDesc, progressView, textView14);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }


  @NonNull
  public FrameLayout getRootLayout() {
    return root;
  }
}
