package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.theartofdev.edmodo.cropper.CropImageView;

/**
 * Binding for image_cropping_dialog_layout. bind only builds an instance once closeDialogButton,
 * doneButton and imagePreview have all been found under the root.
 */
public final class ImageCropBinding implements y5.b_2 {
  @i.o0_2
  public final ConstraintLayout rootView;

  @i.o0_2
  public final ImageView closeDialogButton;

  @i.o0_2
  public final FloatingActionButton doneButton;

  @i.o0_2
  public final CropImageView imagePreview;

  public ImageCropBinding(@i.o0_2 ConstraintLayout rootView,
      @i.o0_2 ImageView closeDialogButton, @i.o0_2 FloatingActionButton doneButton,
      @i.o0_2 CropImageView imagePreview) {
    this.rootView = rootView;
    this.closeDialogButton = closeDialogButton;
    this.doneButton = doneButton;
    this.imagePreview = imagePreview;
  }

  @Override
  @i.o0_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @i.o0_2
  public static ImageCropBinding inflate(@i.o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @i.o0_2
  public static ImageCropBinding inflate(@i.o0_2 LayoutInflater inflater,
      @i.q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only supplies layout params. attachToParent true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.image_cropping_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @i.o0_2
  public static ImageCropBinding bind(@i.o0_2 View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.closeDialogButton;
      ImageView closeDialogButton = y5.c_2.a(rootView, id);
      if (closeDialogButton == null) {
        break missingId;
      }
      id = R.id.doneButton;
      FloatingActionButton doneButton = y5.c_2.a(rootView, id);
      if (doneButton == null) {
        break missingId;
      }
      id = R.id.imagePreview;
      CropImageView imagePreview = y5.c_2.a(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }
      // This cast runs only after all three lookups succeed, so a missing child is reported before
      // a root that is not a ConstraintLayout.
      return new ImageCropBinding((ConstraintLayout) rootView, closeDialogButton, doneButton,
          imagePreview);
    }
    // The message names the resource, as in "Missing required view with ID:
    // <package>:id/imagePreview".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
