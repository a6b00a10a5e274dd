/*
 * Gives a typed reference to the one add-reaction image in the emoji grid popup layout. The layout
 * can be inflated here or an existing root can be passed to bind; both paths go through bind,
 * which throws if the image is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EmojiGridPopupBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView addNewReaction;

  public EmojiGridPopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addNewReaction) {
    this.rootView = rootView;
    this.addNewReaction = addNewReaction;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EmojiGridPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmojiGridPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; attaching happens separately and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_layout_emoji_grid_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmojiGridPopupBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out leaves id set to the view that could not be found
    missingId: {
      id = R.id.add_new_reaction;
      // Only descendants of rootView are searched, so the root itself can never match
      // add_new_reaction.
      ImageView addNewReaction = ViewBindings.findChildViewById(rootView, id);
      if (addNewReaction == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new EmojiGridPopupBinding((ConstraintLayout) rootView, addNewReaction);
    }
    // Resolved only on failure, turning the numeric id into its resource name, ending in
    // id/add_new_reaction, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
