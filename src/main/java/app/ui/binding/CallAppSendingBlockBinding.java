/*
 * Holds typed references to the views of R.layout.layout_callapp_sending_block, whose root is a
 * ConstraintLayout, plus two TextViews, two ImageViews and a nested ConstraintLayout. inflate
 * creates the tree and calls bind; bind checks the five children in a fixed order and either
 * returns a fully populated holder or throws at the first one it cannot find. Every field is final
 * and set once in the constructor, so a holder never has a null view.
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

public final class CallAppSendingBlockBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView callType;

  @NonNull
  public final ImageView callTypeIcon;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final TextView status;

  public CallAppSendingBlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView callType, @NonNull ImageView callTypeIcon,
      @NonNull ConstraintLayout constraintLayout2, @NonNull ImageView imageView8,
      @NonNull TextView status) {
    this.rootView = rootView;
    this.callType = callType;
    this.callTypeIcon = callTypeIcon;
    this.constraintLayout2 = constraintLayout2;
    this.imageView8 = imageView8;
    this.status = status;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static CallAppSendingBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallAppSendingBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the return value the new root rather than the parent,
    // which bind needs.
    View root = inflater.inflate(R.layout.layout_callapp_sending_block, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here, so the one-argument overload always
      // passes null and false together.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallAppSendingBlockBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup; if callType is found but callTypeIcon is not, id still
    // holds R.id.callTypeIcon at the break, so the exception names that view.
    missingId: {
      id = R.id.callType;
      TextView callType = ViewBindings.findChildViewById(rootView, R.id.callType);
      if (callType == null) {
        break missingId;
      }

      id = R.id.callTypeIcon;
      ImageView callTypeIcon = ViewBindings.findChildViewById(rootView, R.id.callTypeIcon);
      if (callTypeIcon == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, R.id.constraintLayout2);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = ViewBindings.findChildViewById(rootView, R.id.imageView8);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, R.id.status);
      if (status == null) {
        break missingId;
      }

      // The root is cast, not looked up, and must be a ConstraintLayout or this throws
      // ClassCastException.
      return new CallAppSendingBlockBinding((ConstraintLayout) rootView, callType, callTypeIcon,
          constraintLayout2, imageView8, status);
    }
    // getResourceName yields the full name in package:type/entry form, which makes the message
    // readable instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
