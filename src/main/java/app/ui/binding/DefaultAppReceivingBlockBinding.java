/*
 * Binds the default-app receiving block layout to typed fields: a FrameLayout root holding a
 * contact name text view and a linear layout. inflate builds the view tree from the layout
 * resource and ends in bind. bind finds both children by id and throws a NullPointerException
 * naming the first one that is absent.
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

public final class DefaultAppReceivingBlockBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView contactName;

  @NonNull
  public final LinearLayout linearLayout;

  public DefaultAppReceivingBlockBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView contactName, @NonNull LinearLayout linearLayout) {
    this.rootView = rootView;
    this.contactName = contactName;
    this.linearLayout = linearLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DefaultAppReceivingBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DefaultAppReceivingBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root's layout params are built for it; attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.default_app_receiving_block, parent, false);
    // parent must be non-null when this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DefaultAppReceivingBlockBinding bind(@NonNull View rootView) {
    // Lookups run in layout order; the id of the first missing view is reported.
    int id;
    // If contactName is missing, linearLayout is never looked up, so the message names only
    // contactName even when both are absent.
    missingId: {
      id = R.id.contactName;
      AppCompatTextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new DefaultAppReceivingBlockBinding((FrameLayout) rootView, contactName, linearLayout);
    }
    // The id left from the failed step is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
