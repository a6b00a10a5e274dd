/*
 * Binds the group thread details screen, a CoordinatorLayout root holding an app bar, a member
 * RecyclerView and two included sub-layouts, to typed fields. inflate creates the tree detached,
 * optionally adds it to a parent and then calls bind. For each included sub-layout, bind finds its
 * root view by id and passes it to that layout's own binding class, so nested views are reached
 * through callOngoingLayout and createGroupTop. Lookups stop at the first missing id, which is
 * then reported by name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ccp.comm.R;
import com.google.android.material.appbar.AppBarLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GroupThreadDetailsBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Holds the binding object for the included layout, not the view itself; its root is reached
   * through that binding.
   */
  @NonNull
  public final CallOngoingBinding callOngoingLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final CreateGroupTopBinding createGroupTop;

  @NonNull
  public final RecyclerView groupMemberList;

  public GroupThreadDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CallOngoingBinding callOngoingLayout,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull CreateGroupTopBinding createGroupTop,
      @NonNull RecyclerView groupMemberList) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.callOngoingLayout = callOngoingLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.createGroupTop = createGroupTop;
    this.groupMemberList = groupMemberList;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupThreadDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupThreadDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the CoordinatorLayout root, not the parent, is returned
    // and passed to bind.
    View root = inflater.inflate(R.layout.activity_group_thread_details, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupThreadDetailsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.call_ongoing_layout;
      // Left as a plain View because only the included layout's binding needs the concrete type;
      // the null check keeps bind from being called with null.
      View callOngoingLayout = ViewBindings.findChildViewById(rootView, id);
      if (callOngoingLayout == null) {
        break missingId;
      }
      // If a view inside the included layout is absent, any failure comes from
      // CallOngoingBinding.bind, not from the error path at the end of this method.
      CallOngoingBinding binding_callOngoingLayout = CallOngoingBinding.bind(callOngoingLayout);

      // The root itself serves as coordinatorLayout, so this field and rootView refer to the same
      // object and no lookup can fail here.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.create_group_top;
      View createGroupTop = ViewBindings.findChildViewById(rootView, id);
      if (createGroupTop == null) {
        break missingId;
      }
      CreateGroupTopBinding binding_createGroupTop = CreateGroupTopBinding.bind(createGroupTop);

      // The id is groupMemberListView while the field is groupMemberList.
      id = R.id.groupMemberListView;
      RecyclerView groupMemberList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (groupMemberList == null) {
        break missingId;
      }

      return new GroupThreadDetailsBinding((CoordinatorLayout) rootView, appBarLayout,
          binding_callOngoingLayout, coordinatorLayout, binding_createGroupTop, groupMemberList);
    }
    // id still holds whichever of the four looked-up ids failed, for example R.id.create_group_top
    // if only that include is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
