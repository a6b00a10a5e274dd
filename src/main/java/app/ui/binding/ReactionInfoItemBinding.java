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

import i.o0_2;
import i.q0_2;
import y5.b_2;
import y5.c_2;

/**
 * Holds the views of reaction_info_item_layout, including an EmojiTextView and the app's
 * ShapeImageView. The layout must declare those exact classes under emojiTv and senderAvatar.
 */
public final class ReactionInfoItemBinding implements b_2 {
  @o0_2
  public final ConstraintLayout rootView;

  @o0_2
  public final AppCompatImageView deleteEmoji;

  @o0_2
  public final EmojiTextView emojiTv;

  @o0_2
  public final ShapeImageView senderAvatar;

  @o0_2
  public final TextView senderName;

  public ReactionInfoItemBinding(@o0_2 ConstraintLayout rootView,
      @o0_2 AppCompatImageView deleteEmoji, @o0_2 EmojiTextView emojiTv,
      @o0_2 ShapeImageView senderAvatar, @o0_2 TextView senderName) {
    this.rootView = rootView;
    this.deleteEmoji = deleteEmoji;
    this.emojiTv = emojiTv;
    this.senderAvatar = senderAvatar;
    this.senderName = senderName;
  }

  @Override
  @o0_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static ReactionInfoItemBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static ReactionInfoItemBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so bind receives the item root rather than the
    // parent that inflate would otherwise return.
    View root = inflater.inflate(R.layout.reaction_info_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static ReactionInfoItemBinding bind(@o0_2 View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups go in field order. The first null breaks here, and later ids stay unchecked, so only
    // one missing id is ever reported.
    missingId: {
      id = R.id.deleteEmoji;
      AppCompatImageView deleteEmoji = (AppCompatImageView) c_2.a(rootView, id);
      if (deleteEmoji == null) {
        break missingId;
      }

      id = R.id.emojiTv;
      EmojiTextView emojiTv = (EmojiTextView) c_2.a(rootView, id);
      if (emojiTv == null) {
        break missingId;
      }

      id = R.id.senderAvatar;
      ShapeImageView senderAvatar = (ShapeImageView) c_2.a(rootView, id);
      if (senderAvatar == null) {
        break missingId;
      }

      id = R.id.senderName;
      TextView senderName = (TextView) c_2.a(rootView, id);
      if (senderName == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout or this cast throws.
      return new ReactionInfoItemBinding((ConstraintLayout) rootView, deleteEmoji, emojiTv,
          senderAvatar, senderName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
