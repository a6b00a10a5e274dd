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

import i.o0_2;
import i.q0_2;
import y5.b_2;
import y5.c_2;

/**
 * Holds the views of layout_documentapp_sending_block, rooted at a FrameLayout. All ten children
 * are required. bind throws rather than leave any field null.
 */
public final class DocumentSendingBlockBinding implements b_2 {
  @o0_2
  public final FrameLayout rootView;

  @o0_2
  public final ImageView cancelButton;

  @o0_2
  public final LinearLayout errorView;

  @o0_2
  public final ImageView filePreview;

  @o0_2
  public final AppCompatTextView fileSize;

  @o0_2
  public final ImageView ivStatusIcon;

  @o0_2
  public final LinearLayout linearLayout;

  @o0_2
  public final AppCompatTextView name;

  @o0_2
  public final FrameLayout previewContainer;

  @o0_2
  public final CircularProgressIndicator progressView;

  @o0_2
  public final ImageView thumb;

  public DocumentSendingBlockBinding(@o0_2 FrameLayout rootView, @o0_2 ImageView cancelButton,
      @o0_2 LinearLayout errorView, @o0_2 ImageView filePreview,
      @o0_2 AppCompatTextView fileSize, @o0_2 ImageView ivStatusIcon,
      @o0_2 LinearLayout linearLayout, @o0_2 AppCompatTextView name,
      @o0_2 FrameLayout previewContainer, @o0_2 CircularProgressIndicator progressView,
      @o0_2 ImageView thumb) {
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
  @o0_2
  public FrameLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static DocumentSendingBlockBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static DocumentSendingBlockBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated block itself, not the parent, is handed to bind.
    // Attaching happens afterwards through addView.
    View root = inflater.inflate(R.layout.layout_documentapp_sending_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static DocumentSendingBlockBinding bind(@o0_2 View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Ten lookups run in a fixed order. The first null skips the return, so the exception names
    // only that id even when several are absent.
    missingId: {
      id = R.id.cancelButton;
      ImageView cancelButton = (ImageView) c_2.a(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.errorView;
      LinearLayout errorView = (LinearLayout) c_2.a(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.filePreview;
      ImageView filePreview = (ImageView) c_2.a(rootView, id);
      if (filePreview == null) {
        break missingId;
      }

      id = R.id.fileSize;
      AppCompatTextView fileSize = (AppCompatTextView) c_2.a(rootView, id);
      if (fileSize == null) {
        break missingId;
      }

      id = R.id.ivStatusIcon;
      ImageView ivStatusIcon = (ImageView) c_2.a(rootView, id);
      if (ivStatusIcon == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = (LinearLayout) c_2.a(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = (AppCompatTextView) c_2.a(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The layout id is preview_container while the field is previewContainer.
      id = R.id.preview_container;
      FrameLayout previewContainer = (FrameLayout) c_2.a(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.progressView;
      // Each cast assumes the layout declares exactly this widget class. A different type under
      // the same id throws ClassCastException instead of the missing-view error.
      CircularProgressIndicator progressView = (CircularProgressIndicator) c_2.a(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.thumb;
      ImageView thumb = (ImageView) c_2.a(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      return new DocumentSendingBlockBinding((FrameLayout) rootView, cancelButton, errorView,
          filePreview, fileSize, ivStatusIcon, linearLayout, name, previewContainer, progressView,
          thumb);
    }
    // Reached only through a break, so id always holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
