/*
 * Binds a help screen layout under a ConstraintLayout root: a toolbar included as its own nested
 * binding, a divider view and a RecyclerView. inflate loads the layout and calls bind, which finds
 * the toolbar's view and builds AppScreensToolbarBinding from it, then finds the divider and the
 * list. It throws a NullPointerException naming the first id not present.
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

public final class HelpLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A binding rather than a view; its own fields reach the toolbar's children.
   */
  @NonNull
  public final AppScreensToolbarBinding appScreensToolbar;

  @NonNull
  public final View dividerForView;

  @NonNull
  public final RecyclerView recyclerViewHelp;

  public HelpLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppScreensToolbarBinding appScreensToolbar, @NonNull View dividerForView,
      @NonNull RecyclerView recyclerViewHelp) {
    this.rootView = rootView;
    this.appScreensToolbar = appScreensToolbar;
    this.dividerForView = dividerForView;
    this.recyclerViewHelp = recyclerViewHelp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.help_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.appScreensToolbar;
      View appScreensToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appScreensToolbar == null) {
        break missingId;
      }
      // Runs only once the toolbar view is found; any exception the nested bind throws passes
      // straight out of this method, since nothing here catches it.
      AppScreensToolbarBinding binding_appScreensToolbar = AppScreensToolbarBinding.bind(appScreensToolbar);

      id = R.id.dividerForView;
      View dividerForView = ViewBindings.findChildViewById(rootView, id);
      if (dividerForView == null) {
        break missingId;
      }

      id = R.id.recyclerViewHelp;
      RecyclerView recyclerViewHelp = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewHelp == null) {
        break missingId;
      }

      return new HelpLayoutBinding((ConstraintLayout) rootView, binding_appScreensToolbar,
          dividerForView, recyclerViewHelp);
    }
    // Reached only through a break, so id names whichever of the toolbar, divider or list lookups
    // failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
