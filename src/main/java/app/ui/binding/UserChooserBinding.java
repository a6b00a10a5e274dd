/*
 * Binds activity_user_chooser: two RecyclerViews, a floating action button, a divider, and three
 * included layouts, each wrapped in its own binding object. Either inflate overload ends in bind,
 * which resolves seven IDs in a fixed order and builds the binding only when every one resolves. A
 * nested binding is created as soon as its include root is found, so work in a nested bind happens
 * before later IDs here are checked. On a missing ID, the resource name of the first one not found
 * goes into a NullPointerException.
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

public final class UserChooserBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Comes from ID allUsersRecyclerView; selectedUserList comes from selectedUserListView and
   * divider from dividerForView.
   */
  @NonNull
  public final RecyclerView allUsersList;

  @NonNull
  public final AppScreensToolbarBinding appScreensToolbar;

  @NonNull
  public final ContactLoadingErrorLayoutBinding contactLoadingErrorLayout;

  @NonNull
  public final ContactLoadingLayoutBinding contactLoadingLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final FloatingActionButton forwardButton;

  @NonNull
  public final RecyclerView selectedUserList;

  public UserChooserBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView allUsersList, @NonNull AppScreensToolbarBinding appScreensToolbar,
      @NonNull ContactLoadingErrorLayoutBinding contactLoadingErrorLayout,
      @NonNull ContactLoadingLayoutBinding contactLoadingLayout, @NonNull View divider,
      @NonNull FloatingActionButton forwardButton,
      @NonNull RecyclerView selectedUserList) {
    this.rootView = rootView;
    this.allUsersList = allUsersList;
    this.appScreensToolbar = appScreensToolbar;
    this.contactLoadingErrorLayout = contactLoadingErrorLayout;
    this.contactLoadingLayout = contactLoadingLayout;
    this.divider = divider;
    this.forwardButton = forwardButton;
    this.selectedUserList = selectedUserList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the root to parent only when attachToParent is true,
    // so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_user_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserChooserBinding bind(@NonNull View rootView) {
    // Set before each of the seven lookups so that, after a break, it names the ID that failed.
    int id;
    missingId: {
      id = R.id.allUsersRecyclerView;
      RecyclerView allUsersList = ViewBindings.findChildViewById(rootView, id);
      if (allUsersList == null) {
        break missingId;
      }

      id = R.id.appScreensToolbar;
      View appScreensToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appScreensToolbar == null) {
        break missingId;
      }
      // Built right after its root is found, so any exception from this nested bind comes before
      // contactLoadingErrorLayout and the later IDs are looked up.
      AppScreensToolbarBinding binding_appScreensToolbar = AppScreensToolbarBinding.bind(appScreensToolbar);

      id = R.id.contactLoadingErrorLayout;
      View contactLoadingErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactLoadingErrorLayout == null) {
        break missingId;
      }
      ContactLoadingErrorLayoutBinding binding_contactLoadingErrorLayout = ContactLoadingErrorLayoutBinding.bind(contactLoadingErrorLayout);

      id = R.id.contactLoadingLayout;
      View contactLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactLoadingLayout == null) {
        break missingId;
      }
      // The third nested binding; the order of the three include lookups decides which missing
      // include is reported when more than one is absent.
      ContactLoadingLayoutBinding binding_contactLoadingLayout = ContactLoadingLayoutBinding.bind(contactLoadingLayout);

      id = R.id.dividerForView;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.forwardButton;
      FloatingActionButton forwardButton = ViewBindings.findChildViewById(rootView, id);
      if (forwardButton == null) {
        break missingId;
      }

      id = R.id.selectedUserListView;
      RecyclerView selectedUserList = ViewBindings.findChildViewById(rootView, id);
      if (selectedUserList == null) {
        break missingId;
      }

      // Argument order must match the constructor: root, allUsersList, the three nested bindings,
      // divider, forwardButton, selectedUserList. The cast requires a ConstraintLayout root.
      return new UserChooserBinding((ConstraintLayout) rootView, allUsersList,
          binding_appScreensToolbar, binding_contactLoadingErrorLayout, binding_contactLoadingLayout,
          divider, forwardButton, selectedUserList);
    }
    // For example, if every ID through dividerForView resolves but forwardButton does not, id is
    // forwardButton and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
