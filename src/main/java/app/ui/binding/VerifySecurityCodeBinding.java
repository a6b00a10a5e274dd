/*
 * Binds verify_security_code: a ConstraintLayout root with a divider, two LinearLayout rows and a
 * details text view. inflate creates the view tree and calls bind, which finds the four children
 * in order and throws with the first missing ID. The layout IDs linearLayout2 and linearLayout3
 * are exposed as firstRow and secondRow.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VerifySecurityCodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View dividerForView;

  /**
   * Bound from the linearLayout2 ID.
   */
  @NonNull
  public final LinearLayout firstRow;

  /**
   * Bound from the linearLayout3 ID.
   */
  @NonNull
  public final LinearLayout secondRow;

  @NonNull
  public final TextView detailsTextView;

  /**
   * linearLayout2, linearLayout3 and tvDetails become firstRow, secondRow and detailsTextView.
   * Both rows share a type, so swapping the two LinearLayout arguments would swap the rows without
   * any compile error.
   */
  public VerifySecurityCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dividerForView, @NonNull LinearLayout linearLayout2,
      @NonNull LinearLayout linearLayout3, @NonNull TextView tvDetails) {
    this.rootView = rootView;
    this.dividerForView = dividerForView;
    this.firstRow = linearLayout2;
    this.secondRow = linearLayout3;
    this.detailsTextView = tvDetails;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerifySecurityCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerifySecurityCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.verify_security_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerifySecurityCodeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run dividerForView, linearLayout2, linearLayout3, then tvDetails. If linearLayout3
    // is the only one missing, two lookups succeed and the exception names linearLayout3.
    missingId: {
      id = R.id.dividerForView;
      View dividerForView = ViewBindings.findChildViewById(rootView, id);
      if (dividerForView == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = R.id.tvDetails;
      TextView detailsTextView = ViewBindings.findChildViewById(rootView, id);
      if (detailsTextView == null) {
        break missingId;
      }

      // Casts the root, which must be a ConstraintLayout.
      return new VerifySecurityCodeBinding((ConstraintLayout) rootView, dividerForView,
          firstRow, secondRow, detailsTextView);
    }
    // Turns the ID of the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
