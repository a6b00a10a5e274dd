/*
 * Wraps the layout_vr_gird_background layout, whose root is a single ImageView with no children to
 * look up. The inflate overloads create it and pass it to bind. bind stores the root view in both
 * fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ccp.comm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class VrGridBackgroundBinding implements ViewBinding {
  @NonNull
  public final ImageView rootView;

  @NonNull
  public final ImageView ivVrGridBackground;

  public VrGridBackgroundBinding(@NonNull ImageView rootView, @NonNull ImageView ivVrGridBackground) {
    this.rootView = rootView;
    this.ivVrGridBackground = ivVrGridBackground;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public ImageView getRootImage() {
    return rootView;
  }

  @NonNull
  public static VrGridBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VrGridBackgroundBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_vr_gird_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VrGridBackgroundBinding bind(@NonNull View rootView) {
    // This check rejects a null root explicitly rather than relying on the annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the only view, so both fields refer to the same object. A root that is not an
    // ImageView throws ClassCastException here.
    ImageView ivVrGridBackground = (ImageView) rootView;
    return new VrGridBackgroundBinding((ImageView) rootView, ivVrGridBackground);
  }
}
