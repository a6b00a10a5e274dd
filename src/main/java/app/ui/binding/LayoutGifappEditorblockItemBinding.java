/*
 * Binds layout_gifapp_editorblock_item, a ConstraintLayout containing a Giphy GPHMediaView and a
 * plain ImageView. Both inflate methods end in bind, which looks up the two views by id and throws
 * naming the first one not found. Otherwise it wraps them with the root in a new binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;
import com.giphy.sdk.ui.views.GPHMediaView;

public final class LayoutGifappEditorblockItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final GPHMediaView gifPreview;

  @NonNull
  public final ImageView giphyImage;

  public LayoutGifappEditorblockItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull GPHMediaView gifPreview, @NonNull ImageView giphyImage) {
    this.rootView = rootView;
    this.gifPreview = gifPreview;
    this.giphyImage = giphyImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGifappEditorblockItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGifappEditorblockItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams only; attaching is done separately, so with attachToParent true
    // and a non-null parent the new root is added and is still what getRoot returns.
    View root = inflater.inflate(R.layout.layout_gifapp_editorblock_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGifappEditorblockItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error below can name it.
    int id;
    missingId: {
      id = R.id.gif_preview;
      GPHMediaView gifPreview = ViewBindings.findChildViewById(rootView, id);
      if (gifPreview == null) {
        break missingId;
      }

      // Checked only after gif_preview is found, so if both views are missing the error reports
      // gif_preview.
      id = R.id.giphyImage;
      ImageView giphyImage = ViewBindings.findChildViewById(rootView, id);
      if (giphyImage == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout for this cast to succeed.
      return new LayoutGifappEditorblockItemBinding((ConstraintLayout) rootView, gifPreview,
          giphyImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
