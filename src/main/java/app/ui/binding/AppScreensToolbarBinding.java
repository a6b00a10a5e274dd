package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ccp.comm.R;
import com.google.android.material.appbar.MaterialToolbar;

import i.o0_2;
import i.q0_2;
import y5.b_2;

/**
 * Binding for a layout whose root is the toolbar itself, so both fields hold the same object.
 */
public final class AppScreensToolbarBinding implements b_2 {
  @o0_2
  public final MaterialToolbar rootView;

  @o0_2
  public final MaterialToolbar appScreenToolbar;

  public AppScreensToolbarBinding(@o0_2 MaterialToolbar rootView,
      @o0_2 MaterialToolbar appScreenToolbar) {
    this.rootView = rootView;
    this.appScreenToolbar = appScreenToolbar;
  }

  @Override
  @o0_2
  public MaterialToolbar getRoot() {
    return rootView;
  }

  @o0_2
  public static AppScreensToolbarBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static AppScreensToolbarBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.app_screens_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static AppScreensToolbarBinding bind(@o0_2 View rootView) {
    // Casting null would succeed and leave both fields null, so a null root is rejected here by
    // name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup: the root is cast twice and throws ClassCastException if it is not a
    // MaterialToolbar.
    return new AppScreensToolbarBinding((MaterialToolbar) rootView, (MaterialToolbar) rootView);
  }
}
