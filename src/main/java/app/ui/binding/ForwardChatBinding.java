/*
 * Binds the activity_forward_chat layout: a ConstraintLayout root holding a RecyclerView, a
 * divider view and two included layouts. bind looks up the four ids in order. For each included
 * layout, it finds the view with that id and passes it to that layout's own binding class, storing
 * the nested binding instead of the raw view. Any required id that is absent stops the process and
 * produces a NullPointerException naming it.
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

public final class ForwardChatBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView allThreadsRecyclerView;

  /**
   * A nested binding produced by AppScreensToolbarBinding.bind from the view with id
   * appScreensToolbar.
   */
  @NonNull
  public final AppScreensToolbarBinding appScreensToolbar;

  @NonNull
  public final ContactLoadingErrorLayoutBinding contactLoadingErrorLayout;

  /**
   * Typed as plain View, so any view class under id dividerForView satisfies the lookup.
   */
  @NonNull
  public final View dividerForView;

  public ForwardChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView allThreadsRecyclerView,
      @NonNull AppScreensToolbarBinding appScreensToolbar,
      @NonNull ContactLoadingErrorLayoutBinding contactLoadingErrorLayout,
      @NonNull View dividerForView) {
    this.rootView = rootView;
    this.allThreadsRecyclerView = allThreadsRecyclerView;
    this.appScreensToolbar = appScreensToolbar;
    this.contactLoadingErrorLayout = contactLoadingErrorLayout;
    this.dividerForView = dividerForView;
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
  public static ForwardChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForwardChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the inflated root for bind; a true attachToParent requires a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_forward_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForwardChatBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.allThreadsRecyclerView;
      RecyclerView allThreadsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (allThreadsRecyclerView == null) {
        break missingId;
      }

      id = R.id.appScreensToolbar;
      // Looked up as a plain View because it is handed straight to the nested binding's bind
      // instead of being stored.
      View appScreensToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appScreensToolbar == null) {
        break missingId;
      }
      // Called before the next lookup, so whatever the nested bind does happens before
      // contactLoadingErrorLayout is searched for.
      AppScreensToolbarBinding binding_appScreensToolbar = AppScreensToolbarBinding.bind(appScreensToolbar);

      id = R.id.contactLoadingErrorLayout;
      View contactLoadingErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactLoadingErrorLayout == null) {
        break missingId;
      }
      // Same pattern as the toolbar; the nested binding is kept in place of the raw view.
      ContactLoadingErrorLayoutBinding binding_contactLoadingErrorLayout = ContactLoadingErrorLayoutBinding.bind(contactLoadingErrorLayout);

      id = R.id.dividerForView;
      View dividerForView = ViewBindings.findChildViewById(rootView, id);
      if (dividerForView == null) {
        break missingId;
      }

      // Reached only when all four ids resolved; the cast requires a ConstraintLayout root.
      return new ForwardChatBinding((ConstraintLayout) rootView, allThreadsRecyclerView,
          binding_appScreensToolbar, binding_contactLoadingErrorLayout, dividerForView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
