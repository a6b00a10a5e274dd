/*
 * Binds the document-sending block layout, a FrameLayout root with ten child views, to typed
 * fields so callers reach each view without their own lookups. inflate creates the tree detached
 * from any parent, optionally adds it, and delegates to bind. bind looks up each child id in a
 * fixed order and stops at the first one that is absent. Because id is reassigned before every
 * lookup, the value left in it when the labelled block is exited names exactly the missing view,
 * and that name becomes the NullPointerException message.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.ccp.comm.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DocumentSendingBlockBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView cancelButton;

  @NonNull
  public final LinearLayout errorView;

  @NonNull
  public final ImageView filePreview;

  @NonNull
  public final AppCompatTextView fileSize;

  @NonNull
  public final ImageView ivStatusIcon;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final CircularProgressIndicator progressView;

  @NonNull
  public final ImageView thumb;

  /**
   * Stores the views as given without checking them. bind only calls this after every lookup
   * succeeded; a direct caller must supply non-null views itself.
   */
  public DocumentSendingBlockBinding(@NonNull FrameLayout rootView, @NonNull ImageView cancelButton,
      @NonNull LinearLayout errorView, @NonNull ImageView filePreview,
      @NonNull AppCompatTextView fileSize, @NonNull ImageView ivStatusIcon,
      @NonNull LinearLayout linearLayout, @NonNull AppCompatTextView name,
      @NonNull FrameLayout previewContainer, @NonNull CircularProgressIndicator progressView,
      @NonNull ImageView thumb) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.errorView = errorView;
    this.filePreview = filePreview;
    this.fileSize = fileSize;
    this.ivStatusIcon = ivStatusIcon;
    this.linearLayout = linearLayout;
    this.name = name;
    this.previewContainer = previewContainer;
    this.progressView = progressView;
    this.thumb = thumb;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentSendingBlockBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the result gets no layout params from a parent and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentSendingBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the returned view is the layout's root, which is what bind expects;
    // a true value would return the parent instead.
    View root = inflater.inflate(R.layout.layout_documentapp_sending_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentSendingBlockBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The labelled block lets every failed lookup jump straight to the error reporting after it,
    // skipping construction entirely.
    missingId: {
      id = R.id.cancelButton;
      // Each cast is checked at runtime, so a view with this id but another class throws
      // ClassCastException rather than the missing-view error.
      ImageView cancelButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // For example, if cancelButton is found but errorView is not, id holds R.id.errorView when
      // the break runs, so the message names errorView and the eight later ids are never checked.
      id = R.id.errorView;
      LinearLayout errorView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.filePreview;
      ImageView filePreview = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (filePreview == null) {
        break missingId;
      }

      id = R.id.fileSize;
      AppCompatTextView fileSize = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (fileSize == null) {
        break missingId;
      }

      id = R.id.ivStatusIcon;
      ImageView ivStatusIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivStatusIcon == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // This id is written with an underscore while the field is previewContainer, so renaming one
      // does not rename the other.
      id = R.id.preview_container;
      FrameLayout previewContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.progressView;
      CircularProgressIndicator progressView = (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.thumb;
      ImageView thumb = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after all children were found, so a root of
      // another type fails with ClassCastException at this point.
      return new DocumentSendingBlockBinding((FrameLayout) rootView, cancelButton, errorView,
          filePreview, fileSize, ivStatusIcon, linearLayout, name, previewContainer, progressView,
          thumb);
    }
    // Only the break paths reach this line; the successful path has already returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
