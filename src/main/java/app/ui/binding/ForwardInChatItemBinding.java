package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;

import i.o0_2;
import i.q0_2;
import y5.b_2;
import y5.c_2;

/**
 * Holds the views of the item_forward_in_chat layout. Built through bind, every field is set once
 * and none is null.
 */
public final class ForwardInChatItemBinding implements b_2 {
  @o0_2
  public final ConstraintLayout rootView;

  @o0_2
  public final TextView groupNameTextView;

  @o0_2
  public final AppCompatImageView profileImage;

  @o0_2
  public final TextView profileNameTxt;

  public ForwardInChatItemBinding(@o0_2 ConstraintLayout rootView,
      @o0_2 TextView groupNameTextView, @o0_2 AppCompatImageView profileImage,
      @o0_2 TextView profileNameTxt) {
    this.rootView = rootView;
    this.groupNameTextView = groupNameTextView;
    this.profileImage = profileImage;
    this.profileNameTxt = profileNameTxt;
  }

  @Override
  @o0_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static ForwardInChatItemBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static ForwardInChatItemBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching. The parent only supplies layout params here,
    // and the returned view is the item root that bind expects rather than the parent.
    View root = inflater.inflate(R.layout.item_forward_in_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static ForwardInChatItemBinding bind(@o0_2 View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each null lookup breaks out of this block. Only a complete set reaches the return, so the
    // exception names the first missing id in this order.
    missingId: {
      id = R.id.groupNameTextView;
      TextView groupNameTextView = (TextView) c_2.a(rootView, id);
      if (groupNameTextView == null) {
        break missingId;
      }

      id = R.id.profileImage;
      AppCompatImageView profileImage = (AppCompatImageView) c_2.a(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profileNameTxt;
      TextView profileNameTxt = (TextView) c_2.a(rootView, id);
      if (profileNameTxt == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ForwardInChatItemBinding((ConstraintLayout) rootView, groupNameTextView,
          profileImage, profileNameTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
