/*
 * Holds typed references to the views of R.layout.item_log_file: a ConstraintLayout root with a
 * delete ImageView and five TextViews. inflate builds the tree and calls bind, which looks up each
 * child in a fixed order, reuses the root as the parent field, and either returns a filled holder
 * or throws naming the first missing ID. Because every field is final and non-null, callers can
 * use any view straight after creation without checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class LogFileItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewDelete;

  /**
   * Refers to the root itself, so parent and rootView are always the same ConstraintLayout
   * instance.
   */
  @NonNull
  public final ConstraintLayout parent;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView textViewFileName;

  @NonNull
  public final TextView textViewFileSize;

  @NonNull
  public final TextView textViewModifiedDate;

  /**
   * The constructor does no checks; only bind guarantees that the views passed in are non-null and
   * belong to one tree.
   */
  public LogFileItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewDelete, @NonNull ConstraintLayout parent,
      @NonNull TextView textView10, @NonNull TextView textView9,
      @NonNull TextView textViewFileName, @NonNull TextView textViewFileSize,
      @NonNull TextView textViewModifiedDate) {
    this.rootView = rootView;
    this.imageViewDelete = imageViewDelete;
    this.parent = parent;
    this.textView10 = textView10;
    this.textView9 = textView9;
    this.textViewFileName = textViewFileName;
    this.textViewFileSize = textViewFileSize;
    this.textViewModifiedDate = textViewModifiedDate;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static LogFileItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This parent argument is the container to attach to, unrelated to the parent field; it only
    // supplies layout params while attachToRoot stays false, so inflate returns the item root.
    View root = inflater.inflate(R.layout.item_log_file, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogFileItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block exits on the first null lookup, leaving id set to that view's ID for the
    // error path.
    missingId: {
      id = R.id.imageView_delete;
      ImageView imageViewDelete = ViewBindings.findChildViewById(rootView, R.id.imageView_delete);
      if (imageViewDelete == null) {
        break missingId;
      }

      // The root's own ID is the one behind parent, so it is cast rather than found among the
      // children, and this step sets no id since it cannot come back null.
      ConstraintLayout parent = (ConstraintLayout) rootView;

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, R.id.textView10);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, R.id.textView9);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.textView_fileName;
      TextView textViewFileName = ViewBindings.findChildViewById(rootView, R.id.textView_fileName);
      if (textViewFileName == null) {
        break missingId;
      }

      id = R.id.textView_fileSize;
      TextView textViewFileSize = ViewBindings.findChildViewById(rootView, R.id.textView_fileSize);
      if (textViewFileSize == null) {
        break missingId;
      }

      id = R.id.textView_modifiedDate;
      TextView textViewModifiedDate = ViewBindings.findChildViewById(rootView, R.id.textView_modifiedDate);
      if (textViewModifiedDate == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise the cast throws ClassCastException before a
      // holder is made.
      return new LogFileItemBinding((ConstraintLayout) rootView, imageViewDelete, parent,
          textView10, textView9, textViewFileName, textViewFileSize, textViewModifiedDate);
    }
    // For example, a layout with no textView_fileSize leaves id at R.id.textView_fileSize, and the
    // message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
