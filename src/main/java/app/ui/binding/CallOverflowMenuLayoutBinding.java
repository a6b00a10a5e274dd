/*
 * Gives typed access to a call overflow menu layout: a LinearLayout root and the custom recycler
 * view that lists the menu items. inflate loads the layout and passes its root to bind, which
 * checks the one child id and throws a NullPointerException naming it when absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;
import com.selmetro.signalmessenger.ui.dialogs.callOverflowMenu.CallOverflowMenuRecyclerView;

public final class CallOverflowMenuLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout docContainer;

  @NonNull
  public final CallOverflowMenuRecyclerView menuItems;

  /**
   * Parameter names differ from the fields: llDoc becomes docContainer and rvMenuItems becomes
   * menuItems.
   */
  public CallOverflowMenuLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llDoc, @NonNull CallOverflowMenuRecyclerView rvMenuItems) {
    this.rootView = rootView;
    this.docContainer = llDoc;
    this.menuItems = rvMenuItems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallOverflowMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallOverflowMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_call_overflow_menu, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallOverflowMenuLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // docContainer is the root itself, not a child, so it and rootView are the same
      // LinearLayout; the cast needs a LinearLayout root.
      LinearLayout llDoc = (LinearLayout) rootView;

      id = R.id.rv_menuItems;
      CallOverflowMenuRecyclerView rvMenuItems = ViewBindings.findChildViewById(rootView, id);
      if (rvMenuItems == null) {
        break missingId;
      }

      return new CallOverflowMenuLayoutBinding((LinearLayout) rootView, llDoc, rvMenuItems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
