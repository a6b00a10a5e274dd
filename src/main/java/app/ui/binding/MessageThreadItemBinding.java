/*
 * Gives typed access to one message thread row: an unread bubble, a right angle icon, a shapeable
 * profile picture, an icons container, and the sender name, date, mute, pin, reply, subtitle and
 * title text views. inflate builds the row layout and hands its root to bind, and bind collects
 * all eleven children before constructing, so a returned binding never has a null field. Callers
 * can keep the binding and update those views directly without further ID lookups.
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
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public final class MessageThreadItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView dialogUnreadBubble;

  @NonNull
  public final ImageView iconRightAngle;

  @NonNull
  public final ShapeableImageView imageViewProfilePicture;

  /**
   * Typed as ConstraintLayout despite its name, so the layout's view with this ID must be a
   * ConstraintLayout or subclass; otherwise assigning the generic lookup result in bind throws
   * ClassCastException.
   */
  @NonNull
  public final ConstraintLayout linearLayoutIcons;

  @NonNull
  public final TextView senderName;

  /**
   * The date and title fields are MaterialTextView, so the matching layout views must be that
   * class or a subclass for bind's assignments to succeed.
   */
  @NonNull
  public final MaterialTextView textViewDateTime;

  @NonNull
  public final TextView textViewMuteUnMute;

  @NonNull
  public final TextView textViewPinUnpin;

  @NonNull
  public final TextView textViewReply;

  @NonNull
  public final TextView textViewSubText;

  @NonNull
  public final MaterialTextView textViewTitleText;

  public MessageThreadItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dialogUnreadBubble, @NonNull ImageView iconRightAngle,
      @NonNull ShapeableImageView imageViewProfilePicture,
      @NonNull ConstraintLayout linearLayoutIcons, @NonNull TextView senderName,
      @NonNull MaterialTextView textViewDateTime, @NonNull TextView textViewMuteUnMute,
      @NonNull TextView textViewPinUnpin, @NonNull TextView textViewReply,
      @NonNull TextView textViewSubText, @NonNull MaterialTextView textViewTitleText) {
    this.rootView = rootView;
    this.dialogUnreadBubble = dialogUnreadBubble;
    this.iconRightAngle = iconRightAngle;
    this.imageViewProfilePicture = imageViewProfilePicture;
    this.linearLayoutIcons = linearLayoutIcons;
    this.senderName = senderName;
    this.textViewDateTime = textViewDateTime;
    this.textViewMuteUnMute = textViewMuteUnMute;
    this.textViewPinUnpin = textViewPinUnpin;
    this.textViewReply = textViewReply;
    this.textViewSubText = textViewSubText;
    this.textViewTitleText = textViewTitleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Same object as getRoot, typed as ConstraintLayout so callers need no cast.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the row gets no parent-derived layout params and is left
   * detached for the caller to place.
   */
  @NonNull
  public static MessageThreadItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageThreadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the inflater return the row root instead of the parent,
    // which is what bind needs; the optional attach is done once, by addView.
    View root = inflater.inflate(R.layout.item_message_thread_list, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageThreadItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // Lookups stop at the first miss: if textViewReply is absent, the eight earlier views are
    // found, id holds R.id.textViewReply at the break, and textViewSubText and textViewTitleText
    // are never searched.
    missingId: {
      id = R.id.dialogUnreadBubble;
      TextView dialogUnreadBubble = ViewBindings.findChildViewById(rootView, id);
      if (dialogUnreadBubble == null) {
        break missingId;
      }

      id = R.id.iconRightAngle;
      ImageView iconRightAngle = ViewBindings.findChildViewById(rootView, id);
      if (iconRightAngle == null) {
        break missingId;
      }

      id = R.id.imageViewProfilePicture;
      ShapeableImageView imageViewProfilePicture = ViewBindings.findChildViewById(rootView, id);
      if (imageViewProfilePicture == null) {
        break missingId;
      }

      id = R.id.linearLayoutIcons;
      ConstraintLayout linearLayoutIcons = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutIcons == null) {
        break missingId;
      }

      id = R.id.senderName;
      TextView senderName = ViewBindings.findChildViewById(rootView, id);
      if (senderName == null) {
        break missingId;
      }

      id = R.id.textViewDateTime;
      MaterialTextView textViewDateTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewDateTime == null) {
        break missingId;
      }

      id = R.id.textViewMuteUnMute;
      TextView textViewMuteUnMute = ViewBindings.findChildViewById(rootView, id);
      if (textViewMuteUnMute == null) {
        break missingId;
      }

      id = R.id.textViewPinUnpin;
      TextView textViewPinUnpin = ViewBindings.findChildViewById(rootView, id);
      if (textViewPinUnpin == null) {
        break missingId;
      }

      id = R.id.textViewReply;
      TextView textViewReply = ViewBindings.findChildViewById(rootView, id);
      if (textViewReply == null) {
        break missingId;
      }

      id = R.id.textViewSubText;
      TextView textViewSubText = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubText == null) {
        break missingId;
      }

      id = R.id.textViewTitleText;
      MaterialTextView textViewTitleText = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitleText == null) {
        break missingId;
      }

      // The cast assumes the row root is a ConstraintLayout; any other root type throws
      // ClassCastException after all eleven lookups succeed.
      return new MessageThreadItemBinding((ConstraintLayout) rootView, dialogUnreadBubble,
          iconRightAngle, imageViewProfilePicture, linearLayoutIcons, senderName, textViewDateTime,
          textViewMuteUnMute, textViewPinUnpin, textViewReply, textViewSubText, textViewTitleText);
    }
    // getResourceName turns the integer ID into its package:type/entry name for the message; an ID
    // unknown to the resources would make it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
