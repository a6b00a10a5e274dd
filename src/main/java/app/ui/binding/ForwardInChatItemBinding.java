/*
 * Binds a forward-in-chat list item, a ConstraintLayout root with a group name text, a profile
 * image and a profile name text, to typed fields. Inflation produces a detached tree that is added
 * to the parent only on request and then handed to bind. bind looks up the three children in order
 * and throws on the first missing one, naming it in the message.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ForwardInChatItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView groupNameTextView;

  @NonNull
  public final AppCompatImageView profileImage;

  @NonNull
  public final TextView profileNameTxt;

  public ForwardInChatItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView groupNameTextView, @NonNull AppCompatImageView profileImage,
      @NonNull TextView profileNameTxt) {
    this.rootView = rootView;
    this.groupNameTextView = groupNameTextView;
    this.profileImage = profileImage;
    this.profileNameTxt = profileNameTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForwardInChatItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the item's root layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForwardInChatItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding by hand keeps the returned view equal to the item's root,
    // which bind casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.item_forward_in_chat, parent, false);
    // parent may be null only while attachToParent is false; otherwise addView would be called on
    // null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForwardInChatItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Lookups run groupNameTextView, then profileImage, then profileNameTxt, so if both later
      // ids are missing, only profileImage is reported.
      id = R.id.groupNameTextView;
      TextView groupNameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (groupNameTextView == null) {
        break missingId;
      }

      id = R.id.profileImage;
      AppCompatImageView profileImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profileNameTxt;
      TextView profileNameTxt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (profileNameTxt == null) {
        break missingId;
      }

      // The root cast happens last, so a root of another type is reported as ClassCastException
      // only after all three children were found.
      return new ForwardInChatItemBinding((ConstraintLayout) rootView, groupNameTextView,
          profileImage, profileNameTxt);
    }
    // id keeps the value of the failed lookup, and getResourceName turns that integer into its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
