package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;

import i.o0_2;
import i.q0_2;
import y5.b_2;
import y5.c_2;

/**
 * Holds the views of item_layout_emoji_grid_popup: a ConstraintLayout root and the
 * add_new_reaction image.
 */
public final class EmojiGridPopupBinding implements b_2 {
  @o0_2
  public final ConstraintLayout rootView;

  @o0_2
  public final ImageView addNewReaction;

  public EmojiGridPopupBinding(@o0_2 ConstraintLayout rootView,
      @o0_2 ImageView addNewReaction) {
    this.rootView = rootView;
    this.addNewReaction = addNewReaction;
  }

  @o0_2
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @Override
  @o0_2
  public View getRoot() {
    return rootView;
  }

  @o0_2
  public static EmojiGridPopupBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static EmojiGridPopupBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the layout root that bind casts.
    // Attaching is done by hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_layout_emoji_grid_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static EmojiGridPopupBinding bind(@o0_2 View rootView) {
    int id;
    // Breaking out leaves id set to the view that could not be found
    missingId: {
      id = R.ViewIds.add_new_reaction;
      ImageView addNewReaction = c_2.a(rootView, id);
      if (addNewReaction == null) {
        break missingId;
      }

      // Throws ClassCastException if the root isn't a ConstraintLayout, even though
      // add_new_reaction was found.
      return new EmojiGridPopupBinding((ConstraintLayout) rootView, addNewReaction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
