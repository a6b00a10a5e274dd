/*
 * Binds the item_layout_reaction views, a count TextView and an EmojiTextView icon, and exposes
 * the root ConstraintLayout under two fields. bind finds the two child ids in order. It then
 * passes the same root object as both rootView and reactionContainer.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;
import com.vanniktech.emoji.EmojiTextView;

public final class ReactionItemBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final TextView reactionCount;

  @androidx.annotation.NonNull
  public final EmojiTextView reactionIcon;

  /**
   * Always the same object as rootView when built through bind, because it is the root itself and
   * not a child looked up by id.
   */
  @androidx.annotation.NonNull
  public final ConstraintLayout reactionContainer;

  /**
   * Parameter rootView_ goes to the field rootView, while parameter rootView goes to
   * reactionContainer. bind passes one object for both.
   */
  public ReactionItemBinding(@androidx.annotation.NonNull ConstraintLayout rootView_,
      @androidx.annotation.NonNull TextView reactionCount, @androidx.annotation.NonNull EmojiTextView reactionIcon,
      @androidx.annotation.NonNull ConstraintLayout rootView) {
    this.rootView = rootView_;
    this.reactionCount = reactionCount;
    this.reactionIcon = reactionIcon;
    this.reactionContainer = rootView;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ReactionItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout parameters during inflation; a true attachToParent needs a
   * non-null parent for addView.
   */
  @androidx.annotation.NonNull
  public static ReactionItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_layout_reaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ReactionItemBinding bind(@androidx.annotation.NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.reactionCount;
      TextView reactionCount = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (reactionCount == null) {
        break missingId;
      }
      id = R.id.reactionIcon;
      EmojiTextView reactionIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (reactionIcon == null) {
        break missingId;
      }
      // Both root arguments come from the same cast, so a non-ConstraintLayout root throws
      // ClassCastException once, after both child lookups succeed.
      return new ReactionItemBinding((ConstraintLayout) rootView, reactionCount, reactionIcon,
          (ConstraintLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
