/*
 * Holds typed references to the views of the blocked-contacts layout, so callers reach them
 * without repeated lookups. Both inflate methods end in bind, and a caller with an already
 * inflated view can call bind directly. bind finds each required child by id in a fixed order,
 * then hands them to the constructor, which only stores them. getRoot returns the top
 * ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ccp.comm.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BlockedContactsBinding implements ViewBinding {

  @androidx.annotation.NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the included toolbar as its own binding object, not as a raw view, so its children are
   * reachable as typed fields too.
   */
  @androidx.annotation.NonNull
  public final AppScreensToolbarBinding appScreensToolbar;

  @androidx.annotation.NonNull
  public final RecyclerView blockedUserListView;

  @androidx.annotation.NonNull
  public final View dividerForView;

  @androidx.annotation.NonNull
  public final AppCompatTextView noBlockedContactView;

  public BlockedContactsBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull AppScreensToolbarBinding appScreensToolbar,
      @androidx.annotation.NonNull RecyclerView blockedUserListView, @androidx.annotation.NonNull View dividerForView,
      @androidx.annotation.NonNull AppCompatTextView noBlockedContactView) {
    this.rootView = rootView;
    this.appScreensToolbar = appScreensToolbar;
    this.blockedUserListView = blockedUserListView;
    this.dividerForView = dividerForView;
    this.noBlockedContactView = noBlockedContactView;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static BlockedContactsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Uses a null parent and false, so the root gets no parent and no layout params from one.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static BlockedContactsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout root, and layout
    // params still come from parent when it is non-null. Attaching happens by hand below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.blocked_contacts_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static BlockedContactsBinding bind(@androidx.annotation.NonNull View rootView) {
    // A missing view breaks out with its id for the exception below.
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the view that was
    // absent. For example, if blockedUserListView is missing, id holds R.id.blockedUserListView
    // and the toolbar binding already made is dropped.
    missingId: {
      id = R.id.appScreensToolbar;
      View appScreensToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appScreensToolbar == null) {
        break missingId;
      }
      // The found toolbar view goes to that binding class's own bind, which builds the nested
      // binding object.
      AppScreensToolbarBinding binding_appScreensToolbar = AppScreensToolbarBinding.bind(appScreensToolbar);

      id = R.id.blockedUserListView;
      RecyclerView blockedUserListView = ViewBindings.findChildViewById(rootView, id);
      if (blockedUserListView == null) {
        break missingId;
      }

      id = R.id.dividerForView;
      View dividerForView = ViewBindings.findChildViewById(rootView, id);
      if (dividerForView == null) {
        break missingId;
      }

      id = R.id.noBlockedContactView;
      AppCompatTextView noBlockedContactView = ViewBindings.findChildViewById(rootView, id);
      if (noBlockedContactView == null) {
        break missingId;
      }

      // The root is cast only after every child is found; a root that is not a ConstraintLayout
      // fails here with ClassCastException instead.
      return new BlockedContactsBinding((ConstraintLayout) rootView, binding_appScreensToolbar,
          blockedUserListView, dividerForView, noBlockedContactView);
    }
    // Turns the numeric id into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
