/*
 * Binds a card that shows a group announcement's title, its text and an edit icon. bind looks up
 * the three child views by id in order, then treats the card root itself as groupInfoRootView, and
 * hands all of them to the constructor. The first absent child ends the lookup with a
 * NullPointerException that names its id, so no partly filled binding is ever returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class GroupAnnouncementBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ImageView groupAnnouncementEditOption;

  @NonNull
  public final TextView groupAnnouncementText;

  @NonNull
  public final TextView groupAnnouncementTitle;

  /**
   * The same CardView as rootView.
   */
  @NonNull
  public final CardView groupInfoRootView;

  public GroupAnnouncementBinding(@NonNull CardView rootView,
      @NonNull ImageView groupAnnouncementEditOption, @NonNull TextView groupAnnouncementText,
      @NonNull TextView groupAnnouncementTitle, @NonNull CardView groupInfoRootView) {
    this.rootView = rootView;
    this.groupAnnouncementEditOption = groupAnnouncementEditOption;
    this.groupAnnouncementText = groupAnnouncementText;
    this.groupAnnouncementTitle = groupAnnouncementTitle;
    this.groupInfoRootView = groupInfoRootView;
  }

  @NonNull
  public CardView getRootLayout() {
    // A typed variant of getRoot that returns the CardView without a cast.
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. The view is added below only when
    // attachToParent is true, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.group_announcement_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupAnnouncementBinding bind(@NonNull View rootView) {
    // Leaving the block reports the id of the first missing view.
    int id;
    missingId: {
      // The edit option is checked first, so if every child is absent the message names
      // groupAnnouncementEditOption.
      id = R.id.groupAnnouncementEditOption;
      ImageView groupAnnouncementEditOption = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (groupAnnouncementEditOption == null) {
        break missingId;
      }

      id = R.id.groupAnnouncementText;
      TextView groupAnnouncementText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (groupAnnouncementText == null) {
        break missingId;
      }

      id = R.id.groupAnnouncementTitle;
      TextView groupAnnouncementTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (groupAnnouncementTitle == null) {
        break missingId;
      }

      // Unlike the three children, this needs no lookup. The cast throws ClassCastException if the
      // root is not a CardView, but only after all three lookups have passed.
      CardView groupInfoRootView = (CardView) rootView;

      return new GroupAnnouncementBinding((CardView) rootView,
          groupAnnouncementEditOption, groupAnnouncementText, groupAnnouncementTitle,
          groupInfoRootView);
    }
    // Reached only through a break, with id set to the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
