/*
 * Binds the chat message input bar: text entry, send, record, attachment, emoji and secret-message
 * controls, an editor block with a close icon, a quote block and two spacers. Unlike the other
 * bindings, its layout is added straight into a parent supplied by the caller, and that parent
 * becomes the binding's root. bind then looks up each of the twelve views by id beneath that root
 * in a fixed order. The first absent view ends binding with a NullPointerException that names it,
 * so a returned binding has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;
import com.hendraanggrian.appcompat.widget.SocialAutoCompleteTextView;
import com.nieldeokar.recorderlib.recorder.RecordButton;

public final class ViewMessageInputBinding implements ViewBinding {
  /**
   * Typed only as View because it is whatever parent the caller passed in, not a view from this
   * layout.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageButton attachmentButton;

  @NonNull
  public final Space attachmentButtonSpace;

  @NonNull
  public final LinearLayout editorBlock;

  @NonNull
  public final ImageView editorBlockClose;

  @NonNull
  public final ImageView emojiButton;

  @NonNull
  public final SocialAutoCompleteTextView messageInput;

  @NonNull
  public final RelativeLayout messageInputContainer;

  @NonNull
  public final ImageButton messageSendButton;

  @NonNull
  public final LinearLayout quoteBlock;

  @NonNull
  public final RecordButton recordButton;

  @NonNull
  public final ImageView secretMessage;

  @NonNull
  public final Space sendButtonSpace;

  public ViewMessageInputBinding(@NonNull View rootView, @NonNull ImageButton attachmentButton,
      @NonNull Space attachmentButtonSpace, @NonNull LinearLayout editorBlock,
      @NonNull ImageView editorBlockClose, @NonNull ImageView emojiButton,
      @NonNull SocialAutoCompleteTextView messageInput,
      @NonNull RelativeLayout messageInputContainer, @NonNull ImageButton messageSendButton,
      @NonNull LinearLayout quoteBlock, @NonNull RecordButton recordButton,
      @NonNull ImageView secretMessage, @NonNull Space sendButtonSpace) {
    this.rootView = rootView;
    this.attachmentButton = attachmentButton;
    this.attachmentButtonSpace = attachmentButtonSpace;
    this.editorBlock = editorBlock;
    this.editorBlockClose = editorBlockClose;
    this.emojiButton = emojiButton;
    this.messageInput = messageInput;
    this.messageInputContainer = messageInputContainer;
    this.messageSendButton = messageSendButton;
    this.quoteBlock = quoteBlock;
    this.recordButton = recordButton;
    this.secretMessage = secretMessage;
    this.sendButtonSpace = sendButtonSpace;
  }

  @Override
  @NonNull
  public View getRoot() {
    // There is no typed getRootLayout here, since the root's type depends on the caller.
    return rootView;
  }

  /**
   * There is no overload without a parent, because the inflated views are always placed inside
   * one.
   */
  @NonNull
  public static ViewMessageInputBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checks the @NonNull contract at run time, so a null parent fails here with the message
    // parent rather than inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the result to parent whenever parent is non-null. The
    // returned view is not kept, because binding is done against parent.
    inflater.inflate(R.layout.view_message_input, parent);
    // Searching from parent works because the layout's views are now among its descendants.
    return bind(parent);
  }

  @NonNull
  public static ViewMessageInputBinding bind(@NonNull View rootView) {
    // Leaving the block reports the id of the first missing view.
    int id;
    missingId: {
      // Order matters only for reporting: if attachmentButton and recordButton are both absent,
      // the message names attachmentButton.
      id = R.id.attachmentButton;
      ImageButton attachmentButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (attachmentButton == null) {
        break missingId;
      }

      id = R.id.attachmentButtonSpace;
      Space attachmentButtonSpace = (Space) ViewBindings.findChildViewById(rootView, id);
      if (attachmentButtonSpace == null) {
        break missingId;
      }

      id = R.id.editorBlock;
      LinearLayout editorBlock = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (editorBlock == null) {
        break missingId;
      }

      id = R.id.editorBlockClose;
      ImageView editorBlockClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (editorBlockClose == null) {
        break missingId;
      }

      id = R.id.emojiButton;
      ImageView emojiButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (emojiButton == null) {
        break missingId;
      }

      id = R.id.messageInput;
      // The cast type must match the view class declared in the layout; a mismatch throws
      // ClassCastException instead of the missing-view error.
      SocialAutoCompleteTextView messageInput = (SocialAutoCompleteTextView) ViewBindings.findChildViewById(rootView, id);
      if (messageInput == null) {
        break missingId;
      }

      id = R.id.messageInputContainer;
      RelativeLayout messageInputContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (messageInputContainer == null) {
        break missingId;
      }

      id = R.id.messageSendButton;
      ImageButton messageSendButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (messageSendButton == null) {
        break missingId;
      }

      id = R.id.quoteBlock;
      LinearLayout quoteBlock = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (quoteBlock == null) {
        break missingId;
      }

      id = R.id.recordButton;
      RecordButton recordButton = (RecordButton) ViewBindings.findChildViewById(rootView, id);
      if (recordButton == null) {
        break missingId;
      }

      id = R.id.secretMessage;
      ImageView secretMessage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (secretMessage == null) {
        break missingId;
      }

      id = R.id.sendButtonSpace;
      Space sendButtonSpace = (Space) ViewBindings.findChildViewById(rootView, id);
      if (sendButtonSpace == null) {
        break missingId;
      }

      // rootView here is the parent passed to inflate, or whatever view a caller passes to bind
      // directly.
      return new ViewMessageInputBinding(rootView, attachmentButton, attachmentButtonSpace,
          editorBlock, editorBlockClose, emojiButton, messageInput, messageInputContainer,
          messageSendButton, quoteBlock, recordButton, secretMessage, sendButtonSpace);
    }
    // id holds the last constant assigned. For example, a missing sendButtonSpace is reported only
    // after the eleven earlier lookups have succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
