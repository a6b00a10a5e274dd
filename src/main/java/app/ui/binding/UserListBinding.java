/*
 * Gives typed access to the user list screen layout: its app bar, collapsing toolbar, header area,
 * two lists, progress views, a fragment container and three included layouts that each get a
 * nested binding. inflate ends in bind, which checks thirteen children in a fixed order and builds
 * each nested binding as soon as its host view is found. The constructor then receives all
 * results. A missing child stops binding at once with an exception naming it, so no partly bound
 * object is returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.ccp.comm.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UserListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Nested binding built from the view found under R.id.appScreenToolbar; the other two included
   * layouts are held the same way.
   */
  @NonNull
  public final AppScreensToolbarBinding appScreenToolbar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ContactLoadingErrorLayoutBinding contactLoadingErrorLayout;

  @NonNull
  public final ContactLoadingLayoutBinding contactLoadingLayout;

  @NonNull
  public final LinearLayout createRoomProgressContainer;

  @NonNull
  public final View dividerForView;

  @NonNull
  public final FragmentContainerView fcvTop;

  @NonNull
  public final ConstraintLayout htabHeader;

  /**
   * Refers to the same object as rootView. bind takes it from the root instead of a child lookup,
   * so it can never be reported missing.
   */
  @NonNull
  public final ConstraintLayout htabMaincontent;

  @NonNull
  public final AppBarLayout mainAppbar;

  @NonNull
  public final CoordinatorLayout nestedScrolling;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final RecyclerView rvHeaderItems;

  /**
   * Receives views that bind has already verified; the constructor itself only stores references
   * and checks nothing.
   */
  public UserListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppScreensToolbarBinding appScreenToolbar,
      @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull ContactLoadingErrorLayoutBinding contactLoadingErrorLayout,
      @NonNull ContactLoadingLayoutBinding contactLoadingLayout,
      @NonNull LinearLayout createRoomProgressContainer, @NonNull View dividerForView,
      @NonNull FragmentContainerView fcvTop, @NonNull ConstraintLayout htabHeader,
      @NonNull ConstraintLayout htabMaincontent, @NonNull AppBarLayout mainAppbar,
      @NonNull CoordinatorLayout nestedScrolling, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerview, @NonNull RecyclerView rvHeaderItems) {
    this.rootView = rootView;
    this.appScreenToolbar = appScreenToolbar;
    this.collapsingToolbar = collapsingToolbar;
    this.contactLoadingErrorLayout = contactLoadingErrorLayout;
    this.contactLoadingLayout = contactLoadingLayout;
    this.createRoomProgressContainer = createRoomProgressContainer;
    this.dividerForView = dividerForView;
    this.fcvTop = fcvTop;
    this.htabHeader = htabHeader;
    this.htabMaincontent = htabMaincontent;
    this.mainAppbar = mainAppbar;
    this.nestedScrolling = nestedScrolling;
    this.progressBar = progressBar;
    this.recyclerview = recyclerview;
    this.rvHeaderItems = rvHeaderItems;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches here. attachToParent requires a non-null parent, since addView is
    // called on it afterwards.
    View root = inflater.inflate(R.layout.activity_user_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null lookup breaks to the throw with id naming that child, so the first missing one in
    // lookup order is the one reported.
    missingId: {
      id = R.id.appScreenToolbar;
      View appScreenToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appScreenToolbar == null) {
        break missingId;
      }
      // Built right after its host view passes the null check. If a later lookup fails, this
      // nested binding is discarded along with the rest.
      AppScreensToolbarBinding binding_appScreenToolbar = AppScreensToolbarBinding.bind(appScreenToolbar);

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.contactLoadingErrorLayout;
      View contactLoadingErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactLoadingErrorLayout == null) {
        break missingId;
      }
      // Same pattern as the toolbar: the included layout's view is found first, then wrapped. id
      // is not updated for views inside it.
      ContactLoadingErrorLayoutBinding binding_contactLoadingErrorLayout = ContactLoadingErrorLayoutBinding.bind(contactLoadingErrorLayout);

      id = R.id.contactLoadingLayout;
      View contactLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactLoadingLayout == null) {
        break missingId;
      }
      ContactLoadingLayoutBinding binding_contactLoadingLayout = ContactLoadingLayoutBinding.bind(contactLoadingLayout);

      id = R.id.createRoomProgressContainer;
      LinearLayout createRoomProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (createRoomProgressContainer == null) {
        break missingId;
      }

      id = R.id.dividerForView;
      View dividerForView = ViewBindings.findChildViewById(rootView, id);
      if (dividerForView == null) {
        break missingId;
      }

      id = R.id.fcv_top;
      FragmentContainerView fcvTop = ViewBindings.findChildViewById(rootView, id);
      if (fcvTop == null) {
        break missingId;
      }

      id = R.id.htab_header;
      ConstraintLayout htabHeader = ViewBindings.findChildViewById(rootView, id);
      if (htabHeader == null) {
        break missingId;
      }

      // The root itself serves as this view, so there is no lookup, and id stays at
      // R.id.htab_header. A root that is not a ConstraintLayout throws ClassCastException at this
      // point, before the remaining lookups run.
      ConstraintLayout htabMaincontent = (ConstraintLayout) rootView;

      id = R.id.main_appbar;
      AppBarLayout mainAppbar = ViewBindings.findChildViewById(rootView, id);
      if (mainAppbar == null) {
        break missingId;
      }

      id = R.id.nestedScrolling;
      CoordinatorLayout nestedScrolling = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrolling == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.rv_headerItems;
      RecyclerView rvHeaderItems = ViewBindings.findChildViewById(rootView, id);
      if (rvHeaderItems == null) {
        break missingId;
      }

      // rootView reaches the constructor twice, once as the root and once as htabMaincontent, so
      // both fields point to one view.
      return new UserListBinding((ConstraintLayout) rootView, binding_appScreenToolbar,
          collapsingToolbar, binding_contactLoadingErrorLayout, binding_contactLoadingLayout,
          createRoomProgressContainer, dividerForView, fcvTop, htabHeader, htabMaincontent,
          mainAppbar, nestedScrolling, progressBar, recyclerview, rvHeaderItems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if every view up to htab_header exists but main_appbar is absent, the message
    // names the main_appbar resource.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
