/*
 * Keeps direct references to the views of the attachment image preview layout so callers can reach
 * them without repeated lookups. Either inflate overload builds the view tree from the layout
 * resource and hands it to bind. bind looks up each required child by id in a fixed order and
 * builds an instance only when every lookup succeeds. All references are final and set once in the
 * constructor, so an instance stays tied to the one tree it was bound to, and a new tree needs a
 * new instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jsibbold.zoomage.ZoomageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AttachmentImagePreviewBinding implements ViewBinding {
  /**
   * bind casts the view it receives to this type, so the layout's top element must be a
   * ConstraintLayout or the cast throws.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText captionEditText;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ConstraintLayout imageInfoLayout;

  @NonNull
  public final FloatingActionButton sendButton;

  @NonNull
  public final RelativeLayout sendButtonContainer;

  @NonNull
  public final TextView senderName;

  @NonNull
  public final TextView sentTime;

  @NonNull
  public final ZoomageView zoomImagePreview;

  /**
   * Stores the given views unchanged and checks nothing, so a caller other than bind must pass
   * views from the same tree.
   */
  public AttachmentImagePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText captionEditText, @NonNull ImageView closeButton,
      @NonNull ConstraintLayout imageInfoLayout, @NonNull FloatingActionButton sendButton,
      @NonNull RelativeLayout sendButtonContainer, @NonNull TextView senderName,
      @NonNull TextView sentTime, @NonNull ZoomageView zoomImagePreview) {
    this.rootView = rootView;
    this.captionEditText = captionEditText;
    this.closeButton = closeButton;
    this.imageInfoLayout = imageInfoLayout;
    this.sendButton = sendButton;
    this.sendButtonContainer = sendButtonContainer;
    this.senderName = senderName;
    this.sentTime = sentTime;
    this.zoomImagePreview = zoomImagePreview;
  }

  /**
   * Returns the same object as getRoot, typed as ConstraintLayout, so callers that need
   * layout-specific methods avoid a cast.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachmentImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachmentImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so the inflater can build the root's layout params
    // from it, while the add happens below; attachToParent true with a null parent makes addView
    // throw.
    View root = inflater.inflate(R.layout.attachment_image_preview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachmentImagePreviewBinding bind(@NonNull View rootView) {
    // Falls through to the exception with the id of the first missing view.
    int id;
    // Example: if captionEditText and closeButton are found but imageInfoLayout is not, the break
    // leaves id equal to R.id.imageInfoLayout, and the views after it are never searched.
    missingId: {
      id = R.id.captionEditText;
      EditText captionEditText = ViewBindings.findChildViewById(rootView, id);
      if (captionEditText == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.imageInfoLayout;
      ConstraintLayout imageInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageInfoLayout == null) {
        break missingId;
      }

      id = R.id.sendButton;
      FloatingActionButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.sendButtonContainer;
      RelativeLayout sendButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (sendButtonContainer == null) {
        break missingId;
      }

      id = R.id.senderName;
      TextView senderName = ViewBindings.findChildViewById(rootView, id);
      if (senderName == null) {
        break missingId;
      }

      id = R.id.sentTime;
      TextView sentTime = ViewBindings.findChildViewById(rootView, id);
      if (sentTime == null) {
        break missingId;
      }

      id = R.id.zoomImagePreview;
      ZoomageView zoomImagePreview = ViewBindings.findChildViewById(rootView, id);
      if (zoomImagePreview == null) {
        break missingId;
      }

      return new AttachmentImagePreviewBinding((ConstraintLayout) rootView, captionEditText,
          closeButton, imageInfoLayout, sendButton, sendButtonContainer, senderName, sentTime,
          zoomImagePreview);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the layout entry instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
