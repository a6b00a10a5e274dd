/*
 * Binds the activity_update layout, a ConstraintLayout with a Button, an ImageView and three
 * TextViews, into one object of final fields. inflate builds the view tree and calls bind. bind
 * looks up five ids in order and either constructs the binding or throws a NullPointerException
 * naming the first absent id. Nothing is cached between calls: each bind call repeats the lookups
 * on the view it receives.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class UpdateActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Declared as Button, so the view with id btnUpdate must be a Button or a subclass, or bind
   * throws ClassCastException when assigning it.
   */
  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final ImageView ivAppLogo;

  @NonNull
  public final TextView tvAppNeedsUpdate;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvSkip;

  public UpdateActivityBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnUpdate,
      @NonNull ImageView ivAppLogo, @NonNull TextView tvAppNeedsUpdate,
      @NonNull TextView tvDescription, @NonNull TextView tvSkip) {
    this.rootView = rootView;
    this.btnUpdate = btnUpdate;
    this.ivAppLogo = ivAppLogo;
    this.tvAppNeedsUpdate = tvAppNeedsUpdate;
    this.tvDescription = tvDescription;
    this.tvSkip = tvSkip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, so the returned root is detached and its layout
    // attributes have no parent to apply against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the call returns the layout's own root. A true attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Five checks run in field order. For example, a tree lacking both tvDescription and tvSkip
    // breaks out at tvDescription and reports it.
    missingId: {
      id = R.id.btnUpdate;
      Button btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.ivAppLogo;
      ImageView ivAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivAppLogo == null) {
        break missingId;
      }

      id = R.id.tvAppNeedsUpdate;
      TextView tvAppNeedsUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvAppNeedsUpdate == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvSkip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      return new UpdateActivityBinding((ConstraintLayout) rootView, btnUpdate, ivAppLogo,
          tvAppNeedsUpdate, tvDescription, tvSkip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
