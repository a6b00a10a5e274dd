/*
 * Binds item_layout_add_emoji_grid, a ConstraintLayout holding one required image view. bind looks
 * up that view under the ID add_new_reaction and returns a binding for it. It throws a
 * NullPointerException naming the ID when the view is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class ItemLayoutAddEmojiGridBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView addNewReaction;

  public ItemLayoutAddEmojiGridBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView addNewReaction) {
    this.rootView = rootView;
    this.addNewReaction = addNewReaction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayoutAddEmojiGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLayoutAddEmojiGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_layout_add_emoji_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLayoutAddEmojiGridBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The resource ID is spelled add_new_reaction while the field is addNewReaction, so a search
      // in the layouts must use the underscored form.
      id = R.id.add_new_reaction;
      AppCompatImageView addNewReaction = ViewBindings.findChildViewById(rootView, id);
      if (addNewReaction == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root of this layout is not a
      // ConstraintLayout.
      return new ItemLayoutAddEmojiGridBinding((ConstraintLayout) rootView, addNewReaction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // With only one lookup in the block, the message can only name package:id/add_new_reaction.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
