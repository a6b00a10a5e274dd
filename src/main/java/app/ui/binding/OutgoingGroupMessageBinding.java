/*
 * Gives typed access to the fifteen child views of the outgoing group message item, covering the
 * message body, text, time, quote, reactions, reply count and sender. Callers inflate the layout,
 * which then goes through bind, or call bind on an existing root. bind looks up every child by id
 * in a fixed order and throws a NullPointerException naming the first one absent. Unlike a root
 * reached through an id, the root here is only cast at the end, once all lookups have passed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;
import com.jcminarro.roundkornerlayout.RoundKornerLinearLayout;
import com.selmetro.signalmessenger.ui.customlayout.BubbleMessageTextView;
import com.selmetro.signalmessenger.ui.customlayout.ImFlexboxLayout;
import com.selmetro.signalmessenger.ui.views.ShapeImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OutgoingGroupMessageBinding implements ViewBinding {
  /**
   * Root of the message item, shared by getRoot and getRootLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView quoteIcon;

  @NonNull
  public final ImageView translatedIndicator;

  @NonNull
  public final RoundKornerLinearLayout messageBodyContainer;

  @NonNull
  public final BubbleMessageTextView messageText;

  @NonNull
  public final TextView messageTime;

  @NonNull
  public final ImFlexboxLayout msgLayout;

  @NonNull
  public final TextView newLineMessageText;

  @NonNull
  public final FrameLayout quoteBlockContainer;

  @NonNull
  public final FrameLayout reactionLayout;

  @NonNull
  public final TextView replyCount;

  @NonNull
  public final LinearLayout replyCountLayout;

  @NonNull
  public final ShapeImageView senderAvatar;

  @NonNull
  public final TextView senderName;

  @NonNull
  public final FrameLayout sendingBlockContainer;

  @NonNull
  public final TextView quoteType;

  /**
   * Saves each reference as passed, with no checks; bind makes sure all fifteen exist before it
   * calls this.
   */
  public OutgoingGroupMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView quoteIcon, @NonNull ImageView translatedIndicator,
      @NonNull RoundKornerLinearLayout messageBodyContainer,
      @NonNull BubbleMessageTextView messageText, @NonNull TextView messageTime,
      @NonNull ImFlexboxLayout msgLayout, @NonNull TextView newLineMessageText,
      @NonNull FrameLayout quoteBlockContainer, @NonNull FrameLayout reactionLayout,
      @NonNull TextView replyCount, @NonNull LinearLayout replyCountLayout,
      @NonNull ShapeImageView senderAvatar, @NonNull TextView senderName,
      @NonNull FrameLayout sendingBlockContainer, @NonNull TextView quoteType) {
    this.rootView = rootView;
    this.quoteIcon = quoteIcon;
    this.translatedIndicator = translatedIndicator;
    this.messageBodyContainer = messageBodyContainer;
    this.messageText = messageText;
    this.messageTime = messageTime;
    this.msgLayout = msgLayout;
    this.newLineMessageText = newLineMessageText;
    this.quoteBlockContainer = quoteBlockContainer;
    this.reactionLayout = reactionLayout;
    this.replyCount = replyCount;
    this.replyCountLayout = replyCountLayout;
    this.senderAvatar = senderAvatar;
    this.senderName = senderName;
    this.sendingBlockContainer = sendingBlockContainer;
    this.quoteType = quoteType;
  }

  /**
   * Returns the root typed as ConstraintLayout; getRoot returns the same view as a plain View, as
   * the interface requires.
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
  public static OutgoingGroupMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached item, and with no parent the inflater has no parent to build layout
    // params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OutgoingGroupMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when a parent is given; the parent is used only to build layout
    // params.
    View root = inflater.inflate(R.layout.item_layout_outgoing_group_message, parent, false);
    if (attachToParent) {
      // Attaching here rather than in the inflater means parent must be non-null whenever
      // attachToParent is true.
      parent.addView(root);
    }
    // bind checks the fifteen ids, so a layout missing one throws before the binding reaches the
    // caller.
    return bind(root);
  }

  @NonNull
  public static OutgoingGroupMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id always holds the lookup in progress; a break carries it to the code after the block,
    // while full success returns from inside and skips the throw.
    missingId: {
      id = R.id.ivQuoteIcon;
      // The order decides the report: if both ivQuoteIcon and tvQuoteType were absent, the message
      // would name ivQuoteIcon, since this check comes first.
      ImageView quoteIcon = ViewBindings.findChildViewById(rootView, id);
      if (quoteIcon == null) {
        break missingId;
      }

      id = R.id.iv_translated_indicator;
      ImageView translatedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (translatedIndicator == null) {
        break missingId;
      }

      id = R.id.messageBodyContainer;
      RoundKornerLinearLayout messageBodyContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageBodyContainer == null) {
        break missingId;
      }

      id = R.id.messageText;
      BubbleMessageTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.messageTime;
      TextView messageTime = ViewBindings.findChildViewById(rootView, id);
      if (messageTime == null) {
        break missingId;
      }

      id = R.id.msg_layout;
      ImFlexboxLayout msgLayout = ViewBindings.findChildViewById(rootView, id);
      if (msgLayout == null) {
        break missingId;
      }

      id = R.id.newLineMessageText;
      TextView newLineMessageText = ViewBindings.findChildViewById(rootView, id);
      if (newLineMessageText == null) {
        break missingId;
      }

      id = R.id.quoteBlockContainer;
      FrameLayout quoteBlockContainer = ViewBindings.findChildViewById(rootView, id);
      if (quoteBlockContainer == null) {
        break missingId;
      }

      id = R.id.reactionLayout;
      FrameLayout reactionLayout = ViewBindings.findChildViewById(rootView, id);
      if (reactionLayout == null) {
        break missingId;
      }

      id = R.id.replyCount;
      TextView replyCount = ViewBindings.findChildViewById(rootView, id);
      if (replyCount == null) {
        break missingId;
      }

      id = R.id.replyCountLayout;
      LinearLayout replyCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (replyCountLayout == null) {
        break missingId;
      }

      id = R.id.senderAvatar;
      ShapeImageView senderAvatar = ViewBindings.findChildViewById(rootView, id);
      if (senderAvatar == null) {
        break missingId;
      }

      id = R.id.senderName;
      TextView senderName = ViewBindings.findChildViewById(rootView, id);
      if (senderName == null) {
        break missingId;
      }

      id = R.id.sendingBlockContainer;
      FrameLayout sendingBlockContainer = ViewBindings.findChildViewById(rootView, id);
      if (sendingBlockContainer == null) {
        break missingId;
      }

      id = R.id.tvQuoteType;
      TextView quoteType = ViewBindings.findChildViewById(rootView, id);
      if (quoteType == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has succeeded, so a missing child is
      // reported even when the root is not a ConstraintLayout.
      return new OutgoingGroupMessageBinding((ConstraintLayout) rootView, quoteIcon,
          translatedIndicator, messageBodyContainer, messageText, messageTime, msgLayout, newLineMessageText,
          quoteBlockContainer, reactionLayout, replyCount, replyCountLayout, senderAvatar, senderName,
          sendingBlockContainer, quoteType);
    }
    // getResourceName returns the package:type/entry form, so a missing tvQuoteType gives a name
    // ending in id/tvQuoteType.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked exception, so inflate and bind declare nothing and the failure reaches their
    // callers directly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
