/*
 * Collects the views of the activity_group_edit layout into one holder. These are a toolbar, a
 * scroll view, the group image with its add icon, a divider, and three input groups for name, info
 * and announcement, each with an edit button, a title, a TextInputLayout and a TextInputEditText.
 * The inflate methods build the layout and pass its root to bind, which looks up all seventeen
 * children by id in a fixed order. bind either returns the holder with every field set or throws a
 * NullPointerException naming the first id in that order it could not find, so a returned holder
 * never lacks a view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class GroupEditBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView addGroupImageIcon;

  /**
   * Bound from the id dividerForView, not dividerView, so searching the layout for the field name
   * finds nothing.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final ImageView groupAnnouncementEditButton;

  /**
   * Each TextInputEditText is looked up on its own by id rather than taken from its
   * TextInputLayout, so the layout must give both their own ids.
   */
  @NonNull
  public final TextInputEditText groupAnnouncementEditText;

  @NonNull
  public final TextInputLayout groupAnnouncementLayout;

  @NonNull
  public final TextView groupAnnouncementTitle;

  @NonNull
  public final ImageView groupImage;

  @NonNull
  public final ImageView groupInfoEditButton;

  @NonNull
  public final TextInputEditText groupInfoEditText;

  @NonNull
  public final TextInputLayout groupInfoLayout;

  @NonNull
  public final TextView groupInfoTitle;

  @NonNull
  public final ImageView groupNameEditButton;

  @NonNull
  public final TextInputEditText groupNameEditText;

  @NonNull
  public final TextInputLayout groupNameLayout;

  @NonNull
  public final TextView groupNameTitle;

  /**
   * Bound from the id scrollview, all lower case, unlike the field name.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Takes the views in the same order bind finds them. The constructor checks nothing itself, so
   * any caller other than bind must make sure each view is present.
   */
  public GroupEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addGroupImageIcon, @NonNull View dividerView,
      @NonNull ImageView groupAnnouncementEditButton,
      @NonNull TextInputEditText groupAnnouncementEditText,
      @NonNull TextInputLayout groupAnnouncementLayout,
      @NonNull TextView groupAnnouncementTitle, @NonNull ImageView groupImage,
      @NonNull ImageView groupInfoEditButton, @NonNull TextInputEditText groupInfoEditText,
      @NonNull TextInputLayout groupInfoLayout, @NonNull TextView groupInfoTitle,
      @NonNull ImageView groupNameEditButton, @NonNull TextInputEditText groupNameEditText,
      @NonNull TextInputLayout groupNameLayout, @NonNull TextView groupNameTitle,
      @NonNull ScrollView scrollView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.addGroupImageIcon = addGroupImageIcon;
    this.dividerView = dividerView;
    this.groupAnnouncementEditButton = groupAnnouncementEditButton;
    this.groupAnnouncementEditText = groupAnnouncementEditText;
    this.groupAnnouncementLayout = groupAnnouncementLayout;
    this.groupAnnouncementTitle = groupAnnouncementTitle;
    this.groupImage = groupImage;
    this.groupInfoEditButton = groupInfoEditButton;
    this.groupInfoEditText = groupInfoEditText;
    this.groupInfoLayout = groupInfoLayout;
    this.groupInfoTitle = groupInfoTitle;
    this.groupNameEditButton = groupNameEditButton;
    this.groupNameEditText = groupNameEditText;
    this.groupNameLayout = groupNameLayout;
    this.groupNameTitle = groupNameTitle;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching, so the parent, if any, only supplies
    // layout params. With attachToParent true the parent must be non-null, since addView is called
    // on it directly.
    View root = inflater.inflate(R.layout.activity_group_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // Lookups run in field order, so when several views are missing only the first is reported.
    // For example, with both groupImage and toolbar missing, the message names groupImage.
    missingId: {
      id = R.id.addGroupImageIcon;
      ImageView addGroupImageIcon = ViewBindings.findChildViewById(rootView, id);
      if (addGroupImageIcon == null) {
        break missingId;
      }

      id = R.id.dividerForView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.groupAnnouncementEditButton;
      ImageView groupAnnouncementEditButton = ViewBindings.findChildViewById(rootView, id);
      if (groupAnnouncementEditButton == null) {
        break missingId;
      }

      id = R.id.groupAnnouncementEditText;
      TextInputEditText groupAnnouncementEditText = ViewBindings.findChildViewById(rootView, id);
      if (groupAnnouncementEditText == null) {
        break missingId;
      }

      id = R.id.groupAnnouncementLayout;
      TextInputLayout groupAnnouncementLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupAnnouncementLayout == null) {
        break missingId;
      }

      id = R.id.groupAnnouncementTitle;
      TextView groupAnnouncementTitle = ViewBindings.findChildViewById(rootView, id);
      if (groupAnnouncementTitle == null) {
        break missingId;
      }

      id = R.id.groupImage;
      ImageView groupImage = ViewBindings.findChildViewById(rootView, id);
      if (groupImage == null) {
        break missingId;
      }

      id = R.id.groupInfoEditButton;
      ImageView groupInfoEditButton = ViewBindings.findChildViewById(rootView, id);
      if (groupInfoEditButton == null) {
        break missingId;
      }

      id = R.id.groupInfoEditText;
      TextInputEditText groupInfoEditText = ViewBindings.findChildViewById(rootView, id);
      if (groupInfoEditText == null) {
        break missingId;
      }

      id = R.id.groupInfoLayout;
      TextInputLayout groupInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupInfoLayout == null) {
        break missingId;
      }

      id = R.id.groupInfoTitle;
      TextView groupInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (groupInfoTitle == null) {
        break missingId;
      }

      id = R.id.groupNameEditButton;
      ImageView groupNameEditButton = ViewBindings.findChildViewById(rootView, id);
      if (groupNameEditButton == null) {
        break missingId;
      }

      id = R.id.groupNameEditText;
      TextInputEditText groupNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (groupNameEditText == null) {
        break missingId;
      }

      id = R.id.groupNameLayout;
      TextInputLayout groupNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupNameLayout == null) {
        break missingId;
      }

      id = R.id.groupNameTitle;
      TextView groupNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (groupNameTitle == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded. The cast needs the root to be a
      // ConstraintLayout and otherwise throws a ClassCastException.
      return new GroupEditBinding((ConstraintLayout) rootView, addGroupImageIcon, dividerView,
          groupAnnouncementEditButton, groupAnnouncementEditText, groupAnnouncementLayout,
          groupAnnouncementTitle, groupImage, groupInfoEditButton, groupInfoEditText,
          groupInfoLayout, groupInfoTitle, groupNameEditButton, groupNameEditText, groupNameLayout,
          groupNameTitle, scrollView, toolbar);
    }
    // id still holds the lookup that failed, and getResourceName gives its full name in the form
    // package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
