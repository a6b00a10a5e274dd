package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ccp.comm.R;
import com.google.android.material.appbar.AppBarLayout;

import i.o0_2;
import i.q0_2;
import y5.b_2;
import y5.c_2;

/**
 * Holds the views of activity_group_thread_details. callOngoingLayout and createGroupTop are
 * nested bindings of included layouts, and coordinatorLayout is the root itself.
 */
public final class GroupThreadDetailsBinding implements b_2 {
  @o0_2
  public final CoordinatorLayout rootView;

  @o0_2
  public final AppBarLayout appBarLayout;

  @o0_2
  public final CallOngoingBinding callOngoingLayout;

  @o0_2
  public final CoordinatorLayout coordinatorLayout;

  @o0_2
  public final CreateGroupTopBinding createGroupTop;

  @o0_2
  public final RecyclerView groupMemberList;

  public GroupThreadDetailsBinding(@o0_2 CoordinatorLayout rootView,
      @o0_2 AppBarLayout appBarLayout, @o0_2 CallOngoingBinding callOngoingLayout,
      @o0_2 CoordinatorLayout coordinatorLayout, @o0_2 CreateGroupTopBinding createGroupTop,
      @o0_2 RecyclerView groupMemberList) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.callOngoingLayout = callOngoingLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.createGroupTop = createGroupTop;
    this.groupMemberList = groupMemberList;
  }

  @Override
  @o0_2
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static GroupThreadDetailsBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static GroupThreadDetailsBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this screen's root, which bind casts to
    // CoordinatorLayout. With true, the parent would come back instead.
    View root = inflater.inflate(R.layout.activity_group_thread_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static GroupThreadDetailsBinding bind(@o0_2 View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each null lookup breaks to the throw, with id set to the id that failed.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = (AppBarLayout) c_2.a(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.call_ongoing_layout;
      View callOngoingLayout = c_2.a(rootView, id);
      if (callOngoingLayout == null) {
        break missingId;
      }
      // The nested bind runs at once. A missing view inside the included layout throws from
      // CallOngoingBinding.bind with that child's id, before the ids below are checked.
      CallOngoingBinding binding_callOngoingLayout = CallOngoingBinding.bind(callOngoingLayout);

      // This is the root itself, so no lookup or null check applies.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.create_group_top;
      View createGroupTop = c_2.a(rootView, id);
      if (createGroupTop == null) {
        break missingId;
      }
      CreateGroupTopBinding binding_createGroupTop = CreateGroupTopBinding.bind(createGroupTop);

      // The layout id is groupMemberListView while the field is groupMemberList.
      id = R.id.groupMemberListView;
      RecyclerView groupMemberList = (RecyclerView) c_2.a(rootView, id);
      if (groupMemberList == null) {
        break missingId;
      }

      return new GroupThreadDetailsBinding((CoordinatorLayout) rootView, appBarLayout,
          binding_callOngoingLayout, coordinatorLayout, binding_createGroupTop, groupMemberList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
