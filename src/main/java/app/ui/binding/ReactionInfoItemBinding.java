/*
 * Binds a reaction-info list item, a ConstraintLayout root with a delete icon, an emoji text, a
 * sender avatar and a sender name, to typed fields. inflate produces a detached tree, optionally
 * attaches it to the given parent, and passes it to bind. bind looks up the four children in a
 * fixed order, casting each to its declared class, and on the first null result throws with that
 * view's resource name. Only after all four are found is the root cast and the binding built.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;
import com.selmetro.signalmessenger.ui.views.ShapeImageView;
import com.vanniktech.emoji.EmojiTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ReactionInfoItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView deleteEmoji;

  /**
   * EmojiTextView comes from the emoji library imported above, so the layout must declare that
   * exact class (or a subclass) for the cast in bind to succeed.
   */
  @NonNull
  public final EmojiTextView emojiTv;

  @NonNull
  public final ShapeImageView senderAvatar;

  @NonNull
  public final TextView senderName;

  public ReactionInfoItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView deleteEmoji, @NonNull EmojiTextView emojiTv,
      @NonNull ShapeImageView senderAvatar, @NonNull TextView senderName) {
    this.rootView = rootView;
    this.deleteEmoji = deleteEmoji;
    this.emojiTv = emojiTv;
    this.senderAvatar = senderAvatar;
    this.senderName = senderName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReactionInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the item's root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReactionInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the return value equal to the item root, which bind
    // expects.
    View root = inflater.inflate(R.layout.reaction_info_item_layout, parent, false);
    // parent must not be null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReactionInfoItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // deleteEmoji is checked first; if it and senderName are both missing, the message names
      // deleteEmoji only.
      id = R.id.deleteEmoji;
      AppCompatImageView deleteEmoji = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (deleteEmoji == null) {
        break missingId;
      }

      id = R.id.emojiTv;
      EmojiTextView emojiTv = (EmojiTextView) ViewBindings.findChildViewById(rootView, id);
      if (emojiTv == null) {
        break missingId;
      }

      id = R.id.senderAvatar;
      // ShapeImageView is cast like the others; a view with this id but of another class throws
      // ClassCastException instead of reaching the missing-id message.
      ShapeImageView senderAvatar = (ShapeImageView) ViewBindings.findChildViewById(rootView, id);
      if (senderAvatar == null) {
        break missingId;
      }

      id = R.id.senderName;
      TextView senderName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (senderName == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout runs only after every child lookup succeeded.
      return new ReactionInfoItemBinding((ConstraintLayout) rootView, deleteEmoji, emojiTv,
          senderAvatar, senderName);
    }
    // id still holds the failed lookup's id, and getResourceName gives its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
