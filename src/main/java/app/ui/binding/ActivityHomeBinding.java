/*
 * Holds typed references to the home screen's views and builds them from a layout, either by
 * inflating it or by looking up views under an existing root. Both inflate overloads end in bind.
 * bind resolves each required child by id in a fixed order, turns the four included sub-layouts
 * into their own binding objects, and passes everything to the constructor. A lookup that finds
 * nothing stops the sequence and throws a NullPointerException that names that id, so a caller
 * gets either a binding with every field set or no binding at all. The root view is stored twice,
 * as rootView and as mainFragmentLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigationView;

  @NonNull
  public final FrameLayout frameLayoutFragmentContainer;

  @NonNull
  public final FrameLayout frameLayoutToolbarContainer;

  /**
   * A nested binding for an included layout, not a plain view; that layout's own bind call checks
   * its children.
   */
  @NonNull
  public final CallOngoingBinding includeCallOngoingLayout;

  @NonNull
  public final ChatScreenToolbarBinding includeChatScreenToolbar;

  @NonNull
  public final MiniAppsToolbarBinding includeMiniAppsScreenToolbar;

  @NonNull
  public final WalletScreenToolbarBinding includeWalletScreenToolbar;

  /**
   * The same object as rootView, because bind assigns the cast root to both fields.
   */
  @NonNull
  public final ConstraintLayout mainFragmentLayout;

  public ActivityHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavigationView,
      @NonNull FrameLayout frameLayoutFragmentContainer,
      @NonNull FrameLayout frameLayoutToolbarContainer,
      @NonNull CallOngoingBinding includeCallOngoingLayout,
      @NonNull ChatScreenToolbarBinding includeChatScreenToolbar,
      @NonNull MiniAppsToolbarBinding includeMiniAppsScreenToolbar,
      @NonNull WalletScreenToolbarBinding includeWalletScreenToolbar,
      @NonNull ConstraintLayout mainFragmentLayout) {
    this.rootView = rootView;
    this.bottomNavigationView = bottomNavigationView;
    this.frameLayoutFragmentContainer = frameLayoutFragmentContainer;
    this.frameLayoutToolbarContainer = frameLayoutToolbarContainer;
    this.includeCallOngoingLayout = includeCallOngoingLayout;
    this.includeChatScreenToolbar = includeChatScreenToolbar;
    this.includeMiniAppsScreenToolbar = includeMiniAppsScreenToolbar;
    this.includeWalletScreenToolbar = includeWalletScreenToolbar;
    this.mainFragmentLayout = mainFragmentLayout;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    // Returns the same object as getRoot, but keeps the ConstraintLayout type so callers need no
    // cast.
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view is inflated without layout parameters from a container and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout parameters without adding the
    // view. The addView below attaches it only when asked, and then parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Leaving the block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bottomNavigationView;
      BottomNavigationView bottomNavigationView = (BottomNavigationView) ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      id = R.id.frameLayoutFragmentContainer;
      FrameLayout frameLayoutFragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutFragmentContainer == null) {
        break missingId;
      }

      id = R.id.frameLayoutToolbarContainer;
      FrameLayout frameLayoutToolbarContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutToolbarContainer == null) {
        break missingId;
      }

      id = R.id.includeCallOngoingLayout;
      View includeCallOngoingLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeCallOngoingLayout == null) {
        break missingId;
      }
      // If the included layout lacks one of its own required views, the nested bind throws with
      // that id before any later view here is checked.
      CallOngoingBinding binding_includeCallOngoingLayout = CallOngoingBinding.bind(includeCallOngoingLayout);

      id = R.id.includeChatScreenToolbar;
      View includeChatScreenToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeChatScreenToolbar == null) {
        break missingId;
      }
      ChatScreenToolbarBinding binding_includeChatScreenToolbar = ChatScreenToolbarBinding.bind(includeChatScreenToolbar);

      id = R.id.includeMiniAppsScreenToolbar;
      View includeMiniAppsScreenToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeMiniAppsScreenToolbar == null) {
        break missingId;
      }
      MiniAppsToolbarBinding binding_includeMiniAppsScreenToolbar = MiniAppsToolbarBinding.bind(includeMiniAppsScreenToolbar);

      id = R.id.includeWalletScreenToolbar;
      View includeWalletScreenToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeWalletScreenToolbar == null) {
        break missingId;
      }
      WalletScreenToolbarBinding binding_includeWalletScreenToolbar = WalletScreenToolbarBinding.bind(includeWalletScreenToolbar);

      // The root is used directly instead of being looked up, so this entry can never be missing.
      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout mainFragmentLayout = (ConstraintLayout) rootView;

      return new ActivityHomeBinding((ConstraintLayout) rootView, bottomNavigationView,
          frameLayoutFragmentContainer, frameLayoutToolbarContainer, binding_includeCallOngoingLayout,
          binding_includeChatScreenToolbar, binding_includeMiniAppsScreenToolbar,
          binding_includeWalletScreenToolbar, mainFragmentLayout);
    }
    // id still holds the value set just before the failed lookup. For example, if
    // frameLayoutToolbarContainer is absent, the first two lookups succeed, id stays at
    // R.id.frameLayoutToolbarContainer, and the message ends with id/frameLayoutToolbarContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
