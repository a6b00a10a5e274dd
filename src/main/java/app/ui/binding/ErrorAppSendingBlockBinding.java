/*
 * Binds the two child views of an error block layout, an inner LinearLayout and a text view, under
 * a FrameLayout root. The inflate overloads load the layout and defer to bind, which finds
 * linearLayout and then msg, and throws a NullPointerException naming the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class ErrorAppSendingBlockBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final AppCompatTextView message;

  /**
   * Constructor parameters map to differently named fields: linearLayout fills layout and msg
   * fills message.
   */
  public ErrorAppSendingBlockBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout linearLayout, @NonNull AppCompatTextView msg) {
    this.rootView = rootView;
    this.layout = linearLayout;
    this.message = msg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorAppSendingBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorAppSendingBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the returned view is the FrameLayout root that bind casts, even when a
    // parent is given.
    View root = inflater.inflate(R.layout.error_app_sending_block, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorAppSendingBlockBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.msg;
      AppCompatTextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      // Requires the layout root to be a FrameLayout, else ClassCastException.
      return new ErrorAppSendingBlockBinding((FrameLayout) rootView, linearLayout, msg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
