/*
 * Wraps the views of the call_continuity_dialog layout so callers reach its two icons and two
 * texts through typed final fields instead of repeated lookups. Callers either inflate the layout
 * here or hand an already inflated root to bind. Both routes end in bind, which checks every
 * required child id in a fixed order and only then calls the constructor, so an object returned
 * from either route has all four child fields set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;

public final class CallContinuityBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final ImageView callIcon;

  @androidx.annotation.NonNull
  public final ImageView chatIcon;

  @androidx.annotation.NonNull
  public final TextView chatInfoText;

  @androidx.annotation.NonNull
  public final TextView ongoingCallText;

  /**
   * Stores the views as given and checks nothing. Only bind guarantees that each one was found in
   * the layout, so a direct caller must pass matching views itself.
   */
  public CallContinuityBinding(@androidx.annotation.NonNull ConstraintLayout rootView, @androidx.annotation.NonNull ImageView ivCall,
      @androidx.annotation.NonNull ImageView ivChat, @androidx.annotation.NonNull TextView tvChatInfo,
      @androidx.annotation.NonNull TextView tvOngoingCall) {
    this.rootView = rootView;
    this.callIcon = ivCall;
    this.chatIcon = ivChat;
    this.chatInfoText = tvChatInfo;
    this.ongoingCallText = tvOngoingCall;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static CallContinuityBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with parent used only to build layout parameters, then attaches by hand afterwards.
   * When attachToParent is true, parent must be non-null or addView throws a NullPointerException.
   */
  @androidx.annotation.NonNull
  public static CallContinuityBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.call_continuity_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static CallContinuityBinding bind(@androidx.annotation.NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivCall;
      ImageView callIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (callIcon == null) {
        break missingId;
      }
      id = R.id.ivChat;
      ImageView chatIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (chatIcon == null) {
        break missingId;
      }
      id = R.id.tvChatInfo;
      TextView chatInfoText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (chatInfoText == null) {
        break missingId;
      }
      id = R.id.tvOngoingCall;
      TextView ongoingCallText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ongoingCallText == null) {
        break missingId;
      }
      // The root cast throws ClassCastException if the layout's top view is not a
      // ConstraintLayout, and this happens only after all four ids were found.
      return new CallContinuityBinding((ConstraintLayout) rootView, callIcon, chatIcon,
          chatInfoText, ongoingCallText);
    }
    // Reached only through a break, with id holding the id that failed; for example, a missing
    // ivChat puts the full resource name of ivChat in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
