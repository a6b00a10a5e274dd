/*
 * Gives typed access to a layout made of a single ConstraintLayout, named rootContainer. inflate
 * inflates the layout and passes it to bind, and bind can also wrap an existing root. No child
 * lookups are done; both stored fields are the root itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;

import androidx.viewbinding.ViewBinding;

public final class VrCallBinding implements ViewBinding {

  @androidx.annotation.NonNull
  public final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final ConstraintLayout rootContainer;

  public VrCallBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull ConstraintLayout rootContainer) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static VrCallBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Inflates without a parent; the caller attaches the returned root.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static VrCallBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the root is returned. The later addView requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_vr_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static VrCallBinding bind(@androidx.annotation.NonNull View rootView) {
    // Explicit check, because the casts below would otherwise fail on null without naming the
    // argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rootContainer is the root cast, not a child lookup. A root that is not a ConstraintLayout
    // throws ClassCastException here.
    ConstraintLayout rootContainer = (ConstraintLayout) rootView;

    // Both constructor arguments are the same object, so rootView and rootContainer always refer
    // to one view.
    return new VrCallBinding((ConstraintLayout) rootView, rootContainer);
  }
}
