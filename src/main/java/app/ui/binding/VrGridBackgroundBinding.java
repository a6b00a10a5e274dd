package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ccp.comm.R;

import i.o0_2;
import i.q0_2;
import y5.b_2;

/**
 * The layout is a single ImageView, so rootView and ivVrGridBackground always refer to the same
 * object.
 */
public final class VrGridBackgroundBinding implements b_2 {
  @o0_2
  public final ImageView rootView;

  @o0_2
  public final ImageView ivVrGridBackground;

  public VrGridBackgroundBinding(@o0_2 ImageView rootView, @o0_2 ImageView ivVrGridBackground) {
    this.rootView = rootView;
    this.ivVrGridBackground = ivVrGridBackground;
  }

  @Override
  @o0_2
  public View getRoot() {
    return rootView;
  }

  @o0_2
  public ImageView getRootImage() {
    return rootView;
  }

  @o0_2
  public static VrGridBackgroundBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static VrGridBackgroundBinding inflate(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_vr_gird_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static VrGridBackgroundBinding bind(@o0_2 View rootView) {
    // With no id lookup to fail, a null root is the only case rejected by name. A root that is not
    // an ImageView throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ImageView ivVrGridBackground = (ImageView) rootView;
    return new VrGridBackgroundBinding((ImageView) rootView, ivVrGridBackground);
  }
}
