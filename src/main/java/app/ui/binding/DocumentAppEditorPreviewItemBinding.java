/*
 * Binds the layout_documentapp_editor_preview_item layout: a FrameLayout root with two image
 * views, two AppCompatTextView fields named fileSize and name, and a LinearLayout. inflate builds
 * the view tree, and bind resolves all five children in order, stopping at the first absent one
 * and throwing with its resource name. Otherwise bind casts the root and returns a binding whose
 * fields stay fixed for its lifetime.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class DocumentAppEditorPreviewItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView audioIcon;

  @NonNull
  public final ImageView btnClose;

  /**
   * Typed AppCompatTextView, so a view of an unrelated class under this id raises
   * ClassCastException at the assignment in bind rather than the missing-view error.
   */
  @NonNull
  public final AppCompatTextView fileSize;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final AppCompatTextView name;

  /**
   * Stores the views without checks; the argument order matches the positional call in bind, where
   * the two ImageView and the two AppCompatTextView arguments could be swapped unnoticed.
   */
  public DocumentAppEditorPreviewItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView audioIcon, @NonNull ImageView btnClose, @NonNull AppCompatTextView fileSize,
      @NonNull LinearLayout linearLayout, @NonNull AppCompatTextView name) {
    this.rootView = rootView;
    this.audioIcon = audioIcon;
    this.btnClose = btnClose;
    this.fileSize = fileSize;
    this.linearLayout = linearLayout;
    this.name = name;
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentAppEditorPreviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params are built from the root's layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentAppEditorPreviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return this layout's root, which bind expects; a true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_documentapp_editor_preview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentAppEditorPreviewItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Setting id before each lookup leaves it naming the failed view on a break; for example, if
      // audioIcon and btnClose exist but fileSize does not, the message names fileSize.
      id = R.id.audioIcon;
      ImageView audioIcon = ViewBindings.findChildViewById(rootView, id);
      if (audioIcon == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.fileSize;
      AppCompatTextView fileSize = ViewBindings.findChildViewById(rootView, id);
      if (fileSize == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Reached only after all five lookups found views; the FrameLayout cast is the last check.
      return new DocumentAppEditorPreviewItemBinding((FrameLayout) rootView, audioIcon, btnClose,
          fileSize, linearLayout, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
