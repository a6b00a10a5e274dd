package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;

import i.o0_2;
import i.q0_2;
import y5.b_2;
import y5.c_2;

/**
 * Holds the views of item_searched_group_thread. Field names differ from the layout ids:
 * groupPhoto comes from aiv_groupPhoto, openThreadIcon from iv_openThread, and groupName from
 * tv_groupName.
 */
public final class SearchedGroupThreadBinding implements b_2 {
  @o0_2
  public final ConstraintLayout rootView;

  @o0_2
  public final AppCompatImageView groupPhoto;

  @o0_2
  public final View divider;

  @o0_2
  public final ImageView openThreadIcon;

  @o0_2
  public final TextView groupDetails;

  @o0_2
  public final TextView groupName;

  public SearchedGroupThreadBinding(@o0_2 ConstraintLayout rootView,
      @o0_2 AppCompatImageView groupPhoto, @o0_2 View divider,
      @o0_2 ImageView openThreadIcon, @o0_2 TextView groupDetails,
      @o0_2 TextView groupName) {
    this.rootView = rootView;
    this.groupPhoto = groupPhoto;
    this.divider = divider;
    this.openThreadIcon = openThreadIcon;
    this.groupDetails = groupDetails;
    this.groupName = groupName;
  }

  @Override
  @o0_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static SearchedGroupThreadBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static SearchedGroupThreadBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps bind working on the item root. With true, inflate
    // would return the parent instead, so the view is added separately.
    View root = inflater.inflate(R.layout.item_searched_group_thread, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static SearchedGroupThreadBinding bind(@o0_2 View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run in field order. The first id that yields null ends the block and is the one
    // named in the exception. Later ids are not checked.
    missingId: {
      id = R.id.aiv_groupPhoto;
      AppCompatImageView groupPhoto = (AppCompatImageView) c_2.a(rootView, id);
      if (groupPhoto == null) {
        break missingId;
      }

      id = R.id.divider;
      // divider is kept as a plain View with no cast, so any widget type under that id is
      // accepted.
      View divider = c_2.a(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_openThread;
      ImageView openThreadIcon = (ImageView) c_2.a(rootView, id);
      if (openThreadIcon == null) {
        break missingId;
      }

      id = R.id.tv_groupDetails;
      TextView groupDetails = (TextView) c_2.a(rootView, id);
      if (groupDetails == null) {
        break missingId;
      }

      id = R.id.tv_groupName;
      TextView groupName = (TextView) c_2.a(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout, or this cast throws.
      return new SearchedGroupThreadBinding((ConstraintLayout) rootView, groupPhoto, divider,
          openThreadIcon, groupDetails, groupName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
