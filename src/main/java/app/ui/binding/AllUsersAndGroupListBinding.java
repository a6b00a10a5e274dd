/*
 * Holds typed references to the views of the activity_all_users_and_group_list layout: a
 * RecyclerView, a divider, and two included layouts that are each wrapped in their own binding.
 * Both inflate overloads inflate that layout and pass its root to bind. bind can also wrap a root
 * that was inflated elsewhere. bind resolves four IDs in a fixed order and builds the instance
 * only when every one resolves. Otherwise it throws with the resource name of the first ID it
 * could not find.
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

public final class AllUsersAndGroupListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Filled from the view with ID allUserAndGroupList, so the field name and the layout ID differ.
   */
  @NonNull
  public final RecyclerView userAndGroupList;

  /**
   * Filled from the view with ID dividerForView.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AppScreensToolbarBinding appScreensToolbar;

  @NonNull
  public final ContactLoadingErrorLayoutBinding contactLoadingErrorLayout;

  public AllUsersAndGroupListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView allUserAndGroupList, @NonNull View divider,
      @NonNull AppScreensToolbarBinding includeAppScreensToolbar,
      @NonNull ContactLoadingErrorLayoutBinding includeContactLoadingErrorLayout) {
    this.rootView = rootView;
    this.userAndGroupList = allUserAndGroupList;
    this.divider = divider;
    this.appScreensToolbar = includeAppScreensToolbar;
    this.contactLoadingErrorLayout = includeContactLoadingErrorLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AllUsersAndGroupListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllUsersAndGroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent, so it can use the parent's layout parameters, but it never
    // attaches the root here. The root is added below only when attachToParent is true, so parent
    // must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_all_users_and_group_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllUsersAndGroupListBinding bind(@NonNull View rootView) {
    // id is set before each lookup. When a lookup fails and control breaks out of the labeled
    // block, id still holds the missing view's ID for the error message.
    int id;
    missingId: {
      id = R.id.allUserAndGroupList;
      RecyclerView allUserAndGroupList = ViewBindings.findChildViewById(rootView, id);
      if (allUserAndGroupList == null) {
        break missingId;
      }

      id = R.id.dividerForView;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.includeAppScreensToolbar;
      View includeAppScreensToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeAppScreensToolbar == null) {
        break missingId;
      }
      // The included toolbar is wrapped by its own binding's bind as soon as its root is found, so
      // that bind runs before the remaining IDs are checked.
      AppScreensToolbarBinding binding_includeAppScreensToolbar = AppScreensToolbarBinding.bind(includeAppScreensToolbar);

      id = R.id.includeContactLoadingErrorLayout;
      View includeContactLoadingErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeContactLoadingErrorLayout == null) {
        break missingId;
      }
      ContactLoadingErrorLayoutBinding binding_includeContactLoadingErrorLayout = ContactLoadingErrorLayoutBinding.bind(includeContactLoadingErrorLayout);

      // The cast needs the layout's root to be a ConstraintLayout; any other root type fails here
      // with ClassCastException.
      return new AllUsersAndGroupListBinding((ConstraintLayout) rootView, allUserAndGroupList,
          divider, binding_includeAppScreensToolbar, binding_includeContactLoadingErrorLayout);
    }
    // Reached only through a break. For example, if allUserAndGroupList is found but
    // dividerForView is not, id is dividerForView and its resource name ends the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
