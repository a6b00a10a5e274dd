package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;

import i.o0_2;
import i.q0_2;
import y5.b_2;
import y5.c_2;

/**
 * Holds the views of view_image_overlay. parentLayout and rootView always refer to the same
 * object.
 */
public final class ImageOverlayBinding implements b_2 {
  @o0_2
  public final ConstraintLayout rootView;

  @o0_2
  public final AppCompatImageView imageView;

  @o0_2
  public final ConstraintLayout parentLayout;

  @o0_2
  public final View overlayView;

  public ImageOverlayBinding(@o0_2 ConstraintLayout rootView,
      @o0_2 AppCompatImageView imageView, @o0_2 ConstraintLayout parentLayout,
      @o0_2 View overlayView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.parentLayout = parentLayout;
    this.overlayView = overlayView;
  }

  @Override
  @o0_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static ImageOverlayBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static ImageOverlayBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets the overlay root and not the parent. The parent only
    // supplies layout params here.
    View root = inflater.inflate(R.layout.view_image_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static ImageOverlayBinding bind(@o0_2 View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Only aiv_image and v_overlay are looked up. Either one returning null ends the block and is
    // named in the exception.
    missingId: {
      id = R.id.aiv_image;
      AppCompatImageView imageView = (AppCompatImageView) c_2.a(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // No lookup is needed because parentLayout is the root itself. It cannot be missing, so id
      // is left unchanged.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      id = R.id.v_overlay;
      View overlayView = c_2.a(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      return new ImageOverlayBinding((ConstraintLayout) rootView, imageView, parentLayout,
          overlayView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
