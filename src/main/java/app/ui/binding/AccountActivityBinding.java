/*
 * Wraps the account screen's view tree in one object with a typed field for each required view, so
 * callers read fields instead of repeating lookups. Either inflate method builds the tree and
 * hands its root to bind, and bind also works on a tree inflated elsewhere. bind resolves each id
 * under the root in a fixed order and wraps the included toolbar in its own binding. It then
 * either returns a fully filled instance or throws a NullPointerException naming the first id it
 * could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class AccountActivityBinding implements ViewBinding {
  /**
   * The layout's outermost view. bind casts the view it is given to ConstraintLayout, so a root of
   * any other type fails with a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds a nested binding rather than a view, built from the toolbar subtree found under the id
   * appScreensToolbar.
   */
  @NonNull
  public final AppScreensToolbarBinding appScreensToolbar;

  @NonNull
  public final ConstraintLayout clDeleteAccount;

  @NonNull
  public final View dividerForView;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final LinearLayout linearLayoutCompatDeleteAccount;

  @NonNull
  public final TextView tvScreenSecurity;

  /**
   * Stores the references as given, with no lookup or check. bind is the path that ensures they
   * all come from one tree.
   */
  public AccountActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppScreensToolbarBinding appScreensToolbar,
      @NonNull ConstraintLayout clDeleteAccount, @NonNull View dividerForView,
      @NonNull ImageView imageView5, @NonNull LinearLayout linearLayoutCompatDeleteAccount,
      @NonNull TextView tvScreenSecurity) {
    this.rootView = rootView;
    this.appScreensToolbar = appScreensToolbar;
    this.clDeleteAccount = clDeleteAccount;
    this.dividerForView = dividerForView;
    this.imageView5 = imageView5;
    this.linearLayoutCompatDeleteAccount = linearLayoutCompatDeleteAccount;
    this.tvScreenSecurity = tvScreenSecurity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is returned detached and has no parent to build layout params
    // from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent while still
    // returning the layout's own root rather than parent. A true attachToParent therefore needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.account_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id always holds the last id looked up, so breaking out leaves it on the first absent view.
    // For example, a tree without clDeleteAccount stops right after the toolbar and reports
    // clDeleteAccount, never a later id.
    missingId: {
      id = R.id.appScreensToolbar;
      View appScreensToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appScreensToolbar == null) {
        break missingId;
      }
      AppScreensToolbarBinding binding_appScreensToolbar = AppScreensToolbarBinding.bind(appScreensToolbar);

      id = R.id.clDeleteAccount;
      ConstraintLayout clDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (clDeleteAccount == null) {
        break missingId;
      }

      id = R.id.dividerForView;
      View dividerForView = ViewBindings.findChildViewById(rootView, id);
      if (dividerForView == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.linearLayoutCompatDeleteAccount;
      LinearLayout linearLayoutCompatDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompatDeleteAccount == null) {
        break missingId;
      }

      id = R.id.tvScreenSecurity;
      TextView tvScreenSecurity = ViewBindings.findChildViewById(rootView, id);
      if (tvScreenSecurity == null) {
        break missingId;
      }

      return new AccountActivityBinding((ConstraintLayout) rootView, binding_appScreensToolbar,
          clDeleteAccount, dividerForView, imageView5, linearLayoutCompatDeleteAccount,
          tvScreenSecurity);
    }
    // getResourceName turns the failing id into its package:type/entry name, which becomes the end
    // of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
