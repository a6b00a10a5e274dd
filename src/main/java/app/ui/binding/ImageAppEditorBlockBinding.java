package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.ccp.comm.R;

import i.o0_2;
import i.q0_2;
import y5.b_2;
import y5.c_2;

/**
 * Holds the views of layout_imageapp_editorblock: a ConstraintLayout root with four required
 * children.
 */
public final class ImageAppEditorBlockBinding implements b_2 {
  @o0_2
  public final ConstraintLayout rootView;

  @o0_2
  public final CheckBox checkbox;

  @o0_2
  public final Group checkboxLayout;

  @o0_2
  public final LinearLayout previewContainer;

  @o0_2
  public final TextView tvActualSize;

  public ImageAppEditorBlockBinding(@o0_2 ConstraintLayout rootView,
      @o0_2 CheckBox checkbox, @o0_2 Group checkboxLayout,
      @o0_2 LinearLayout previewContainer, @o0_2 TextView tvActualSize) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.checkboxLayout = checkboxLayout;
    this.previewContainer = previewContainer;
    this.tvActualSize = tvActualSize;
  }

  @o0_2
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @Override
  @o0_2
  public View getRoot() {
    return rootView;
  }

  @o0_2
  public static ImageAppEditorBlockBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static ImageAppEditorBlockBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind gets the layout root. Attaching is done by hand below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_imageapp_editorblock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static ImageAppEditorBlockBinding bind(@o0_2 View rootView) {
    int id;
    // Breaking out leaves id set to the first view that could not be found
    missingId: {
      id = R.ViewIds.checkbox;
      CheckBox checkbox = c_2.a(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.ViewIds.checkboxLayout;
      Group checkboxLayout = c_2.a(rootView, id);
      if (checkboxLayout == null) {
        break missingId;
      }

      id = R.ViewIds.previewContainer;
      LinearLayout previewContainer = c_2.a(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.ViewIds.tvActualSize;
      TextView tvActualSize = c_2.a(rootView, id);
      if (tvActualSize == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root of any other type. It runs only after all
      // four views were found.
      return new ImageAppEditorBlockBinding((ConstraintLayout) rootView, checkbox, checkboxLayout,
          previewContainer, tvActualSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
