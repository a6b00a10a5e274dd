/*
 * Binds item_share_in_chat, a ConstraintLayout holding two TextViews and an AppCompatImageView.
 * The inflate methods produce the root, optionally add it to a parent, and delegate to bind. bind
 * resolves the three children in order and throws naming the first missing id, so every field is
 * non-null once a binding exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class ItemShareInChatBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView groupNameTextView;

  @NonNull
  public final AppCompatImageView profileImage;

  @NonNull
  public final TextView profileNameTxt;

  public ItemShareInChatBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemShareInChatBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent and never attaches, leaving the caller to
    // add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShareInChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView below rather than by the inflater, so bind always gets
    // the layout's root instead of the parent.
    View root = inflater.inflate(R.layout.item_share_in_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShareInChatBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error below can name it.
    int id;
    missingId: {
      id = R.id.groupNameTextView;
      TextView groupNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (groupNameTextView == null) {
        break missingId;
      }

      id = R.id.profileImage;
      AppCompatImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profileNameTxt;
      TextView profileNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (profileNameTxt == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ConstraintLayout; the children are
      // already checked by now, so this is the last point that can fail.
      return new ItemShareInChatBinding((ConstraintLayout) rootView, groupNameTextView,
          profileImage, profileNameTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
