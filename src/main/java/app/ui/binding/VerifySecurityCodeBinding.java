package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;
import com.ccp.comm.R.ViewIds;
import i.o0_2;
import i.q0_2;
import y5.b_2;
import y5.c_2;

/**
 * firstRow and secondRow come from ids linearLayout2 and linearLayout3, in that order. Both are
 * LinearLayout, so swapping the lookups or the constructor arguments swaps the rows with no error.
 */
public final class VerifySecurityCodeBinding implements b_2 {
  @o0_2
  public final ConstraintLayout rootView;

  @o0_2
  public final View dividerForView;

  @o0_2
  public final LinearLayout firstRow;

  @o0_2
  public final LinearLayout secondRow;

  @o0_2
  public final TextView detailsTextView;

  public VerifySecurityCodeBinding(@o0_2 ConstraintLayout rootView,
      @o0_2 View dividerForView, @o0_2 LinearLayout linearLayout2,
      @o0_2 LinearLayout linearLayout3, @o0_2 TextView tvDetails) {
    this.rootView = rootView;
    this.dividerForView = dividerForView;
    this.firstRow = linearLayout2;
    this.secondRow = linearLayout3;
    this.detailsTextView = tvDetails;
  }

  @Override
  @o0_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static VerifySecurityCodeBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static VerifySecurityCodeBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives the root its layout params while still returning the
    // root. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.verify_security_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static VerifySecurityCodeBinding bind(@o0_2 View rootView) {
    int id;
    // Each id is set before its lookup, so a break reports the view that was missing, e.g.
    // linearLayout3 when only the second row is absent.
    missingId: {
      id = ViewIds.dividerForView;
      View dividerForView = c_2.a(rootView, id);
      if (dividerForView == null) {
        break missingId;
      }

      id = ViewIds.linearLayout2;
      LinearLayout firstRow = c_2.a(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = ViewIds.linearLayout3;
      LinearLayout secondRow = c_2.a(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = ViewIds.tvDetails;
      TextView detailsTextView = c_2.a(rootView, id);
      if (detailsTextView == null) {
        break missingId;
      }

      return new VerifySecurityCodeBinding((ConstraintLayout) rootView, dividerForView,
          firstRow, secondRow, detailsTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
