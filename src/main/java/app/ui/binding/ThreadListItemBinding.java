/*
 * Gives typed access to the views of one thread list row, inflated from
 * R.layout.all_threadlist_item. inflate creates the row, optionally adds it to a parent and calls
 * bind. bind finds the twelve required children by ID in a fixed order and stops at the first
 * missing one with a NullPointerException naming it; otherwise the constructor stores the
 * references. Every field is final, so each inflated row needs its own binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ccp.comm.R;
import com.selmetro.signalmessenger.ui.views.ShapeImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ThreadListItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeImageView avatarImage;

  @NonNull
  public final TextView unreadBadgeText;

  @NonNull
  public final ImageView rightAngleIcon;

  /**
   * The ID says linearLayoutIcons but the view is typed ConstraintLayout; the found view is cast
   * to the declared type, so the XML element must be a ConstraintLayout or subclass, or bind
   * throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout iconsLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView senderNameText;

  @NonNull
  public final TextView dateTimeText;

  @NonNull
  public final TextView muteToggleText;

  @NonNull
  public final TextView pinToggleText;

  @NonNull
  public final TextView replyText;

  @NonNull
  public final TextView subText;

  @NonNull
  public final TextView titleText;

  /**
   * Field names differ from the ID-based parameter names; for example, dialogUnreadBubble is
   * stored as unreadBadgeText, dialogAvatar as avatarImage and textViewTitleText as titleText.
   * Nothing is checked.
   */
  public ThreadListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeImageView dialogAvatar, @NonNull TextView dialogUnreadBubble,
      @NonNull ImageView iconRightAngle, @NonNull ConstraintLayout linearLayoutIcons,
      @NonNull TextView name, @NonNull TextView senderName, @NonNull TextView textViewDateTime,
      @NonNull TextView textViewMuteUnMute, @NonNull TextView textViewPinUnpin,
      @NonNull TextView textViewReply, @NonNull TextView textViewSubText,
      @NonNull TextView textViewTitleText) {
    this.rootView = rootView;
    this.avatarImage = dialogAvatar;
    this.unreadBadgeText = dialogUnreadBubble;
    this.rightAngleIcon = iconRightAngle;
    this.iconsLayout = linearLayoutIcons;
    this.nameText = name;
    this.senderNameText = senderName;
    this.dateTimeText = textViewDateTime;
    this.muteToggleText = textViewMuteUnMute;
    this.pinToggleText = textViewPinUnpin;
    this.replyText = textViewReply;
    this.subText = textViewSubText;
    this.titleText = textViewTitleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Same object as getRoot, typed as ConstraintLayout so layout-specific methods need no cast.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ThreadListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null. parent also goes to the inflater so the
   * row gets layout params of the parent's type, while attachToRoot stays false so the returned
   * view is the row itself.
   */
  @NonNull
  public static ThreadListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.all_threadlist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThreadListItemBinding bind(@NonNull View rootView) {
    // The first child view that is not found is reported by its resource name.
    int id;
    // Any break leaves id set to the ID that was not found. For example, if name is absent after
    // the four earlier views are found, id is R.id.name and the message ends in :id/name.
    missingId: {
      id = R.id.dialogAvatar;
      ShapeImageView dialogAvatar = ViewBindings.findChildViewById(rootView, id);
      if (dialogAvatar == null) {
        break missingId;
      }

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

      id = R.id.linearLayoutIcons;
      ConstraintLayout linearLayoutIcons = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutIcons == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.senderName;
      TextView senderName = ViewBindings.findChildViewById(rootView, id);
      if (senderName == null) {
        break missingId;
      }

      id = R.id.textViewDateTime;
      TextView textViewDateTime = ViewBindings.findChildViewById(rootView, id);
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
      TextView textViewTitleText = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitleText == null) {
        break missingId;
      }

      // After linearLayoutIcons come eight TextView arguments in a row, so a swap among them
      // compiles and binds the wrong view; the order must match the constructor's parameters.
      return new ThreadListItemBinding((ConstraintLayout) rootView, dialogAvatar, dialogUnreadBubble,
          iconRightAngle, linearLayoutIcons, name, senderName, textViewDateTime, textViewMuteUnMute,
          textViewPinUnpin, textViewReply, textViewSubText, textViewTitleText);
    }
    // The resource name, not the numeric ID, goes into the message, so the missing view can be
    // located in the layout XML.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
