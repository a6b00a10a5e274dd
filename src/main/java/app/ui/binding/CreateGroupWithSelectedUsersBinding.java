/*
 * Holds typed references to the views of create_group_with_selected_users_layout, with the toolbar
 * and the title-and-image field wrapped in their own binding classes. inflate builds the view tree
 * from that layout and passes its root to bind. bind looks up each required child by id and either
 * returns a binding whose fields are all set or throws naming the first missing id. Callers reach
 * the tree through getRoot or getRootView, which return the same ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class CreateGroupWithSelectedUsersBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the nested binding built from the child with id appScreenToolbar, not the raw view, so
   * that child's own views are reached through this object's fields.
   */
  @NonNull
  public final AppScreensToolbarBinding appScreenToolbar;

  @NonNull
  public final View dividerForView;

  @NonNull
  public final FloatingActionButton doneButton;

  @NonNull
  public final GroupTitleAndImageFieldBinding groupTitleAndImageFieldLayout;

  @NonNull
  public final RecyclerView selectedUserListView;

  public CreateGroupWithSelectedUsersBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppScreensToolbarBinding appScreenToolbar, @NonNull View dividerForView,
      @NonNull FloatingActionButton doneButton,
      @NonNull GroupTitleAndImageFieldBinding groupTitleAndImageFieldLayout,
      @NonNull RecyclerView selectedUserListView) {
    this.rootView = rootView;
    this.appScreenToolbar = appScreenToolbar;
    this.dividerForView = dividerForView;
    this.doneButton = doneButton;
    this.groupTitleAndImageFieldLayout = groupTitleAndImageFieldLayout;
    this.selectedUserListView = selectedUserListView;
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
  public static CreateGroupWithSelectedUsersBinding bind(@NonNull View rootView) {
    // Id of the view being looked up, reported if that view is missing.
    int id;
    // Each lookup assigns id before searching, so a break out of this block leaves id on the view
    // that was not found. With doneButton and selectedUserListView both absent, the message names
    // only doneButton, since the search stops at the first gap.
    missingId: {
      id = R.id.appScreenToolbar;
      View appScreenToolbar = ViewBindings.findChildViewById(rootView, R.id.appScreenToolbar);
      if (appScreenToolbar == null) {
        break missingId;
      }
      AppScreensToolbarBinding binding_appScreenToolbar = AppScreensToolbarBinding.bind(appScreenToolbar);

      id = R.id.dividerForView;
      View dividerForView = ViewBindings.findChildViewById(rootView, R.id.dividerForView);
      if (dividerForView == null) {
        break missingId;
      }

      id = R.id.doneButton;
      FloatingActionButton doneButton = (FloatingActionButton) ViewBindings.findChildViewById(rootView, R.id.doneButton);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.groupTitleAndImageFieldLayout;
      View groupTitleAndImageFieldLayout = ViewBindings.findChildViewById(rootView, R.id.groupTitleAndImageFieldLayout);
      if (groupTitleAndImageFieldLayout == null) {
        break missingId;
      }
      GroupTitleAndImageFieldBinding binding_groupTitleAndImageFieldLayout = GroupTitleAndImageFieldBinding.bind(groupTitleAndImageFieldLayout);

      id = R.id.selectedUserListView;
      RecyclerView selectedUserListView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.selectedUserListView);
      if (selectedUserListView == null) {
        break missingId;
      }

      // The root is cast only here, after all children are found, so a root that is not a
      // ConstraintLayout fails with ClassCastException rather than with the missing-view message.
      return new CreateGroupWithSelectedUsersBinding((ConstraintLayout) rootView, binding_appScreenToolbar,
          dividerForView, doneButton, binding_groupTitleAndImageFieldLayout, selectedUserListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CreateGroupWithSelectedUsersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateGroupWithSelectedUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater but attachment is false, so the parent can supply
    // layout parameters for the root while attaching, if asked, is done by addView below. With
    // attachToParent true and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.create_group_with_selected_users_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
