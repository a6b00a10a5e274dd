package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;
import i.o0_2;
import i.q0_2;
import y5.b_2;

/**
 * activity_empty has no required children, so bind() checks only the root.
 */
public final class EmptyActivityBinding implements b_2 {
  @o0_2
  public final ConstraintLayout rootView;

  public EmptyActivityBinding(@o0_2 ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @o0_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static EmptyActivityBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static EmptyActivityBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static EmptyActivityBinding bind(@o0_2 View rootView) {
    // With no lookups, this is the only null check. A root that is not a ConstraintLayout throws
    // ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new EmptyActivityBinding((ConstraintLayout) rootView);
  }
}
