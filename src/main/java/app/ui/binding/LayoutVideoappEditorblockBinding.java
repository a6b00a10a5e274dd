/*
 * Binds the video editor block layout: a ConstraintLayout root containing a checkbox, a constraint
 * Group, a LinearLayout preview container, a HorizontalScrollView and a size text. The factories
 * inflate the layout and pass the root to bind. bind resolves the five children in the order of
 * its lookups and throws for the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

/**
 * ${@link LayoutVideoappEditorblockBinding} object holds direct reference to components of
 * layout {@link com.ccp.comm.R.layout#layout_videoapp_editorblock}
 */
public final class LayoutVideoappEditorblockBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final CheckBox checkbox;

  /**
   * A ConstraintLayout Group lays nothing out itself. Setting its visibility applies to the views
   * it references in the layout. bind finds it by id like any other view.
   */
  @NonNull
  public final Group checkboxLayout;

  /**
   * bind looks up previewContainer and previewContainerParent independently, each by its own id.
   */
  @NonNull
  public final LinearLayout previewContainer;

  @NonNull
  public final HorizontalScrollView previewContainerParent;

  @NonNull
  public final TextView actualSize;

  /**
   * tvActualSize is stored as actualSize; the other arguments keep their names.
   */
  public LayoutVideoappEditorblockBinding(@NonNull ConstraintLayout root,
      @NonNull CheckBox checkbox, @NonNull Group checkboxLayout,
      @NonNull LinearLayout previewContainer, @NonNull HorizontalScrollView previewContainerParent,
      @NonNull TextView tvActualSize) {
    this.root = root;
    this.checkbox = checkbox;
    this.checkboxLayout = checkboxLayout;
    this.previewContainer = previewContainer;
    this.previewContainerParent = previewContainerParent;
    this.actualSize = tvActualSize;
  }

  /**
   * Returns the root typed as ConstraintLayout; getRoot returns the same object as a View.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static LayoutVideoappEditorblockBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach.
    return inflateAndAttach(inflater, null /* viewGroup */, false /* attachToViewGroup */);
  }

  @NonNull
  public static LayoutVideoappEditorblockBinding inflateAndAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToContainer) {
    // attachToRoot is false so that bind gets the layout root; a non-null container only supplies
    // LayoutParams.
    View viewRoot = inflater.inflate(R.layout.layout_videoapp_editorblock, container, false);
    // container must be non-null whenever this flag is true.
    if (attachToContainer) {
      container.addView(viewRoot);
    }

    return bind(viewRoot);
  }

  @NonNull
  public static LayoutVideoappEditorblockBinding bind(@NonNull View root) {
    // Declared before the block so that each lookup inside it can assign them, and the constructor
    // call can use them.
    CheckBox checkbox;
    Group checkboxLayout;
    LinearLayout previewContainer;
    HorizontalScrollView previewContainerParent;
    TextView tvActualSize;
    int id;
    missingId: {
      id = R.id.checkbox;
      checkbox = (CheckBox) ViewBindings.findChildViewById(root, id);
      if (checkbox == null) {
        break missingId;
      }

      // If the view with this id is not a Group, the cast throws ClassCastException rather than
      // the missing-view exception.
      id = R.id.checkboxLayout;
      checkboxLayout = (Group) ViewBindings.findChildViewById(root, id);
      if (checkboxLayout == null) {
        break missingId;
      }

      id = R.id.previewContainer;
      previewContainer = (LinearLayout) ViewBindings.findChildViewById(root, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.previewContainerParent;
      previewContainerParent = (HorizontalScrollView) ViewBindings.findChildViewById(root, id);
      if (previewContainerParent == null) {
        break missingId;
      }

      id = R.id.tvActualSize;
      tvActualSize = (TextView) ViewBindings.findChildViewById(root, id);
      if (tvActualSize == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all five children are found.
      return new LayoutVideoappEditorblockBinding((ConstraintLayout) root, checkbox, checkboxLayout,
          previewContainer, previewContainerParent, tvActualSize);
    }
    // Reached only through a break. If previewContainerParent is absent, checkbox, checkboxLayout
    // and previewContainer were found, and the message names previewContainerParent.
    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
  }

}
