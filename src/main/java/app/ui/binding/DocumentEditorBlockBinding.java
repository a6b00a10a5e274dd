/*
 * Binds the layout_documentapp_editorblock layout to final fields: a ConstraintLayout holding an
 * icon, a close button and two AppCompatTextView labels for a file's size and name. Both inflate
 * overloads end in bind, which looks up the four children in a fixed order. bind either builds the
 * holder or throws a NullPointerException naming the first absent ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class DocumentEditorBlockBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView audioIcon;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final AppCompatTextView fileSize;

  @NonNull
  public final AppCompatTextView name;

  /**
   * Assigns the views without checking them. audioIcon and btnClose share a type, as do fileSize
   * and name, so swapped arguments still compile but wire the wrong views.
   */
  public DocumentEditorBlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView audioIcon, @NonNull ImageView btnClose,
      @NonNull AppCompatTextView fileSize, @NonNull AppCompatTextView name) {
    this.rootView = rootView;
    this.audioIcon = audioIcon;
    this.btnClose = btnClose;
    this.fileSize = fileSize;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentEditorBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentEditorBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_documentapp_editorblock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentEditorBlockBinding bind(@NonNull View rootView) {
    // Each lookup first stores its ID in id, so a break leaves the missing ID there for the
    // message below. With fileSize and name both absent, only fileSize is reported because it is
    // checked first.
    int id;
    missingId: {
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

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // This cast throws a ClassCastException if the inflated root is not a ConstraintLayout.
      return new DocumentEditorBlockBinding((ConstraintLayout) rootView, audioIcon, btnClose,
          fileSize, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
