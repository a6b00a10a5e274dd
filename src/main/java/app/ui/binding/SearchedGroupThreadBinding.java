/*
 * Binds a searched group thread list item, a ConstraintLayout root with a group photo, a divider,
 * an open-thread icon and two text views, to typed fields. inflate creates a detached tree,
 * attaches it only on request, and hands it to bind. bind looks the five children up in order and
 * throws a NullPointerException naming the first missing one. Field names here are shorter than
 * their ids, such as groupPhoto for aiv_groupPhoto, so searches by one name will not find the
 * other.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchedGroupThreadBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView groupPhoto;

  /**
   * Typed as View, so the divider can be any view class without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView openThreadIcon;

  @NonNull
  public final TextView groupDetails;

  @NonNull
  public final TextView groupName;

  public SearchedGroupThreadBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView groupPhoto, @NonNull View divider,
      @NonNull ImageView openThreadIcon, @NonNull TextView groupDetails,
      @NonNull TextView groupName) {
    this.rootView = rootView;
    this.groupPhoto = groupPhoto;
    this.divider = divider;
    this.openThreadIcon = openThreadIcon;
    this.groupDetails = groupDetails;
    this.groupName = groupName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchedGroupThreadBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and returns a detached item.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchedGroupThreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the item root; parent is still used for layout
    // params.
    View root = inflater.inflate(R.layout.item_searched_group_thread, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchedGroupThreadBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Order is groupPhoto, divider, openThreadIcon, groupDetails, groupName; for example, if
      // only the two text views are absent, the message names tv_groupDetails.
      id = R.id.aiv_groupPhoto;
      AppCompatImageView groupPhoto = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (groupPhoto == null) {
        break missingId;
      }

      id = R.id.divider;
      // No cast is needed here, so only a missing id can fail this step.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_openThread;
      ImageView openThreadIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (openThreadIcon == null) {
        break missingId;
      }

      id = R.id.tv_groupDetails;
      TextView groupDetails = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (groupDetails == null) {
        break missingId;
      }

      id = R.id.tv_groupName;
      TextView groupName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout last; a differently typed root fails only after all
      // five children were found.
      return new SearchedGroupThreadBinding((ConstraintLayout) rootView, groupPhoto, divider,
          openThreadIcon, groupDetails, groupName);
    }
    // id retains the id of the lookup that returned null, which getResourceName expands into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
