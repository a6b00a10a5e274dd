/*
 * Binds the delete account screen's layout into one object holding a toolbar binding, a
 * CircularProgressButton, a CountryCodePicker, an EditText, an ImageView, a divider view and two
 * LinearLayouts. inflate builds the tree and passes its root to bind. bind looks up eight ids in
 * field order and wraps the toolbar subtree in its own binding. It throws a NullPointerException
 * naming the first id it fails to find. An instance holds no state beyond these final references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.ccp.comm.R;
import com.hbb20.CountryCodePicker;

public final class DeleteMyAccountBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A nested binding made from the toolbar subtree, not the toolbar view itself.
   */
  @NonNull
  public final AppScreensToolbarBinding appScreensToolbar;

  /**
   * Typed as CircularProgressButton, so the view with id btnDelete must be that class or a
   * subclass, or bind throws ClassCastException when assigning it.
   */
  @NonNull
  public final CircularProgressButton btnDelete;

  @NonNull
  public final CountryCodePicker countyCodePicker;

  @NonNull
  public final View dividerForView;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final LinearLayout llFirst;

  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final EditText phoneNoInputTxt;

  /**
   * Assigns each argument unchanged. Nothing here checks that the views belong to the same tree.
   */
  public DeleteMyAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppScreensToolbarBinding appScreensToolbar,
      @NonNull CircularProgressButton btnDelete, @NonNull CountryCodePicker countyCodePicker,
      @NonNull View dividerForView, @NonNull ImageView imageView6,
      @NonNull LinearLayout llFirst, @NonNull LinearLayout llLayout,
      @NonNull EditText phoneNoInputTxt) {
    this.rootView = rootView;
    this.appScreensToolbar = appScreensToolbar;
    this.btnDelete = btnDelete;
    this.countyCodePicker = countyCodePicker;
    this.dividerForView = dividerForView;
    this.imageView6 = imageView6;
    this.llFirst = llFirst;
    this.llLayout = llLayout;
    this.phoneNoInputTxt = phoneNoInputTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteMyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeleteMyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. The root is attached afterwards by addView when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.delete_my_account_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteMyAccountBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.appScreensToolbar;
      View appScreensToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appScreensToolbar == null) {
        break missingId;
      }
      // The toolbar is wrapped before the remaining lookups, so if AppScreensToolbarBinding.bind
      // throws, the later ids are never checked.
      AppScreensToolbarBinding binding_appScreensToolbar = AppScreensToolbarBinding.bind(appScreensToolbar);

      id = R.id.btnDelete;
      CircularProgressButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.countyCodePicker;
      CountryCodePicker countyCodePicker = ViewBindings.findChildViewById(rootView, id);
      if (countyCodePicker == null) {
        break missingId;
      }

      id = R.id.dividerForView;
      View dividerForView = ViewBindings.findChildViewById(rootView, id);
      if (dividerForView == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.llFirst;
      LinearLayout llFirst = ViewBindings.findChildViewById(rootView, id);
      if (llFirst == null) {
        break missingId;
      }

      id = R.id.llLayout;
      LinearLayout llLayout = ViewBindings.findChildViewById(rootView, id);
      if (llLayout == null) {
        break missingId;
      }

      id = R.id.phoneNoInputTxt;
      EditText phoneNoInputTxt = ViewBindings.findChildViewById(rootView, id);
      if (phoneNoInputTxt == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. rootView must be a ConstraintLayout, or
      // this cast throws ClassCastException.
      return new DeleteMyAccountBinding((ConstraintLayout) rootView, binding_appScreensToolbar,
          btnDelete, countyCodePicker, dividerForView, imageView6, llFirst, llLayout,
          phoneNoInputTxt);
    }
    // If the last check failed, id still holds phoneNoInputTxt, and the message ends with that
    // id's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
