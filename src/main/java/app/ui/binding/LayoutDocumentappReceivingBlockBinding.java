/*
 * Maps the layout_documentapp_receiving_block layout onto one holder with a typed field per view.
 * The layout is a FrameLayout with a preview container, file preview, thumbnail, name and size
 * texts, status icon, cancel button, error view and circular progress indicator. Either inflate
 * method builds the layout and passes its root to bind. bind looks up ten children by id in a
 * fixed order and either returns the holder with all of them set or throws a NullPointerException
 * naming the first id it failed to find.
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
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class LayoutDocumentappReceivingBlockBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView cancelButton;

  @NonNull
  public final LinearLayout errorView;

  @NonNull
  public final ImageView filePreview;

  @NonNull
  public final AppCompatTextView fileSizeText;

  @NonNull
  public final ImageView statusIcon;

  /**
   * Found under the id linearLayout, so the field name gives no hint of the id to search for in
   * the layout.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final CircularProgressIndicator progressView;

  @NonNull
  public final ImageView thumb;

  /**
   * Several field and id names differ: fileSizeText is fileSize, statusIcon is ivStatusIcon,
   * contentLayout is linearLayout, nameText is name and previewContainer is preview_container.
   * bind does this mapping, while the constructor stores what it is given without checks.
   */
  public LayoutDocumentappReceivingBlockBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView cancelButton, @NonNull LinearLayout errorView,
      @NonNull ImageView filePreview, @NonNull AppCompatTextView fileSizeText,
      @NonNull ImageView statusIcon, @NonNull LinearLayout contentLayout,
      @NonNull AppCompatTextView nameText, @NonNull FrameLayout previewContainer,
      @NonNull CircularProgressIndicator progressView, @NonNull ImageView thumb) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.errorView = errorView;
    this.filePreview = filePreview;
    this.fileSizeText = fileSizeText;
    this.statusIcon = statusIcon;
    this.contentLayout = contentLayout;
    this.nameText = nameText;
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
  public static LayoutDocumentappReceivingBlockBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDocumentappReceivingBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_documentapp_receiving_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDocumentappReceivingBlockBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // Each missing child stops the search at once, so with both progressView and thumb missing
    // only progressView is named.
    missingId: {
      id = R.id.cancelButton;
      ImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.errorView;
      LinearLayout errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.filePreview;
      ImageView filePreview = ViewBindings.findChildViewById(rootView, id);
      if (filePreview == null) {
        break missingId;
      }

      id = R.id.fileSize;
      AppCompatTextView fileSizeText = ViewBindings.findChildViewById(rootView, id);
      if (fileSizeText == null) {
        break missingId;
      }

      id = R.id.ivStatusIcon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.preview_container;
      FrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.progressView;
      CircularProgressIndicator progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.thumb;
      ImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      // The root must be a FrameLayout. The cast runs only after all ten lookups succeed, so a
      // wrong root type with every child present throws a ClassCastException.
      return new LayoutDocumentappReceivingBlockBinding((FrameLayout) rootView, cancelButton,
          errorView, filePreview, fileSizeText, statusIcon, contentLayout, nameText,
          previewContainer, progressView, thumb);
    }
    // id is the lookup that returned null, turned into a full resource name of the form
    // package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
