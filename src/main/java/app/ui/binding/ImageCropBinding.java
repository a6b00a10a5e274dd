/*
 * Binds the image_cropping_dialog_layout views: a close ImageView, a floating done button and a
 * CropImageView from the cropper library. Callers inflate the layout or pass an existing root to
 * bind. bind checks the three ids in order and constructs the object only when all of them are
 * found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.theartofdev.edmodo.cropper.CropImageView;

public final class ImageCropBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final ImageView closeDialogButton;

  @androidx.annotation.NonNull
  public final FloatingActionButton doneButton;

  /**
   * The typed lookup assigns the found view to CropImageView, so the layout must declare that
   * class under this id or bind fails with ClassCastException.
   */
  @androidx.annotation.NonNull
  public final CropImageView imagePreview;

  public ImageCropBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull ImageView closeDialogButton, @androidx.annotation.NonNull FloatingActionButton doneButton,
      @androidx.annotation.NonNull CropImageView imagePreview) {
    this.rootView = rootView;
    this.closeDialogButton = closeDialogButton;
    this.doneButton = doneButton;
    this.imagePreview = imagePreview;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ImageCropBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for layout parameters during inflation; when attachToParent is true it
   * must be non-null because addView is called on it.
   */
  @androidx.annotation.NonNull
  public static ImageCropBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.image_cropping_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ImageCropBinding bind(@androidx.annotation.NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.closeDialogButton;
      ImageView closeDialogButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (closeDialogButton == null) {
        break missingId;
      }
      id = R.id.doneButton;
      FloatingActionButton doneButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }
      id = R.id.imagePreview;
      CropImageView imagePreview = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }
      // Reached only when all three lookups returned non-null. The root cast requires the layout's
      // top element to be a ConstraintLayout.
      return new ImageCropBinding((ConstraintLayout) rootView, closeDialogButton, doneButton,
          imagePreview);
    }
    // id is whichever of closeDialogButton, doneButton or imagePreview failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
