/*
 * Binds layout_weblinkapp_editor_block, a ConstraintLayout holding an ImageView and a
 * LinearLayout, into one typed object. inflate builds the tree and calls bind. bind looks up
 * btnClose, then previewContainer, and throws a NullPointerException naming whichever is missing
 * first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class WebLinkEditorBlockBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final LinearLayout previewContainer;

  /**
   * Takes the three references as given. No id checks happen outside bind.
   */
  public WebLinkEditorBlockBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnClose,
                                   @NonNull LinearLayout previewContainer) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.previewContainer = previewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebLinkEditorBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebLinkEditorBlockBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the result as the layout's own root. Attaching is left to addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_weblinkapp_editor_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebLinkEditorBlockBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.previewContainer;
      LinearLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      // Reached only after both lookups succeed. A root that is not a ConstraintLayout throws
      // ClassCastException at this cast.
      return new WebLinkEditorBlockBinding((ConstraintLayout) rootView, btnClose, previewContainer);
    }
    // id still holds the id that failed, for example previewContainer when only btnClose exists.
    // getResourceName turns it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
