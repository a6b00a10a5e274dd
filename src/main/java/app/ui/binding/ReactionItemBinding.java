package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;
import com.vanniktech.emoji.EmojiTextView;

/**
 * Binding for item_layout_reaction. When built by bind, reactionContainer is the root view itself,
 * so it and rootView are the same object.
 */
public final class ReactionItemBinding implements y5.b_2 {
  @i.o0_2
  public final ConstraintLayout rootView;

  @i.o0_2
  public final TextView reactionCount;

  @i.o0_2
  public final EmojiTextView reactionIcon;

  @i.o0_2
  public final ConstraintLayout reactionContainer;

  /**
   * The parameter rootView_ fills the rootView field, while the parameter named rootView fills
   * reactionContainer. bind passes the same view to both.
   */
  public ReactionItemBinding(@i.o0_2 ConstraintLayout rootView_,
      @i.o0_2 TextView reactionCount, @i.o0_2 EmojiTextView reactionIcon,
      @i.o0_2 ConstraintLayout rootView) {
    this.rootView = rootView_;
    this.reactionCount = reactionCount;
    this.reactionIcon = reactionIcon;
    this.reactionContainer = rootView;
  }

  @Override
  @i.o0_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @i.o0_2
  public static ReactionItemBinding inflate(@i.o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @i.o0_2
  public static ReactionItemBinding inflate(@i.o0_2 LayoutInflater inflater,
      @i.q0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_layout_reaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @i.o0_2
  public static ReactionItemBinding bind(@i.o0_2 View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // reactionCount is checked before reactionIcon. If both are missing, only reactionCount is
      // named.
      id = R.id.reactionCount;
      TextView reactionCount = y5.c_2.a(rootView, id);
      if (reactionCount == null) {
        break missingId;
      }
      id = R.id.reactionIcon;
      EmojiTextView reactionIcon = y5.c_2.a(rootView, id);
      if (reactionIcon == null) {
        break missingId;
      }
      return new ReactionItemBinding((ConstraintLayout) rootView, reactionCount, reactionIcon,
          (ConstraintLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
