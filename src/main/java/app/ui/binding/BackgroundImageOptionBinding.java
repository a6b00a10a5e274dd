/*
 * Binds the four required views of the background image option layout, under a LinearLayout root,
 * into one typed object. inflate creates the tree, optionally adds it to a parent, and then
 * delegates to bind. bind performs every lookup and either returns a complete instance or throws
 * for the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class BackgroundImageOptionBinding implements ViewBinding {
  /**
   * The layout's root. bind casts its argument to LinearLayout, so a root of another type throws
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView cameraButton;

  @NonNull
  public final TextView deleteButton;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView galleryButton;

  public BackgroundImageOptionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cameraButton, @NonNull TextView deleteButton, @NonNull View divider,
      @NonNull TextView galleryButton) {
    this.rootView = rootView;
    this.cameraButton = cameraButton;
    this.deleteButton = deleteButton;
    this.divider = divider;
    this.galleryButton = galleryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BackgroundImageOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackgroundImageOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the new root, which is then added to parent by
    // hand. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.background_image_option_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackgroundImageOptionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order cameraButton, deleteButton, divider, galleryButton. Each result's
    // type comes from the variable it is assigned to, so a view of the wrong class under that id
    // throws ClassCastException instead of breaking out.
    missingId: {
      id = R.id.cameraButton;
      TextView cameraButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraButton == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      TextView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.galleryButton;
      TextView galleryButton = ViewBindings.findChildViewById(rootView, id);
      if (galleryButton == null) {
        break missingId;
      }

      return new BackgroundImageOptionBinding((LinearLayout) rootView, cameraButton, deleteButton,
          divider, galleryButton);
    }
    // getResourceName gives the full package:type/entry name of the id left in id, and that name
    // goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
