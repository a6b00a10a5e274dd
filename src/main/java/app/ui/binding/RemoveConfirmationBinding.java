/*
 * Gives typed access to the views of remove_confirmation. inflate builds the layout and passes the
 * root to bind, which finds the delete button and the included toolbar by id. The toolbar view is
 * wrapped in its own AppScreensToolbarBinding, so its inner views are reached through
 * includeAppScreensToolbar rather than through this class. A lookup that fails ends in an
 * exception naming the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.ccp.comm.R;

/**
 * Holds the views of remove_confirmation, the last step of deleting the account: the screen's
 * toolbar and the delete button.
 */
public final class RemoveConfirmationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CircularProgressButton btnDelete;

  @NonNull
  public final AppScreensToolbarBinding includeAppScreensToolbar;

  public RemoveConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircularProgressButton btnDelete,
      @NonNull AppScreensToolbarBinding includeAppScreensToolbar) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.includeAppScreensToolbar = includeAppScreensToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoveConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching, so the root gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoveConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.remove_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoveConfirmationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in order, so if both views are missing the message names btnDelete.
      id = R.id.btnDelete;
      CircularProgressButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.includeAppScreensToolbar;
      View includeAppScreensToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeAppScreensToolbar == null) {
        break missingId;
      }
      // This runs only after both lookups succeed. An exception thrown inside this call passes
      // straight out of the method, since only a break reaches the error code below the block.
      AppScreensToolbarBinding binding_includeAppScreensToolbar =
          AppScreensToolbarBinding.bind(includeAppScreensToolbar);

      // The cast needs the layout's root to be a ConstraintLayout.
      return new RemoveConfirmationBinding((ConstraintLayout) rootView, btnDelete,
          binding_includeAppScreensToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
