package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;
import com.jcminarro.roundkornerlayout.RoundKornerLinearLayout;
import com.selmetro.signalmessenger.ui.customlayout.BubbleMessageTextView;
import com.selmetro.signalmessenger.ui.customlayout.ImFlexboxLayout;

public final class OutgoingMessageBinding implements ViewBinding {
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
  public final FrameLayout sendingBlockContainer;

  @NonNull
  public final TextView tvQuoteType;

  /**
   * Parameters keep the layout id names, such as ivQuoteIcon and ivTranslatedIndicator, while the
   * matching fields drop the iv prefix; the assignments below pair them one to one.
   */
  public OutgoingMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivQuoteIcon, @NonNull ImageView ivTranslatedIndicator,
      @NonNull RoundKornerLinearLayout messageBodyContainer,
      @NonNull BubbleMessageTextView messageText, @NonNull TextView messageTime,
      @NonNull ImFlexboxLayout msgLayout, @NonNull TextView newLineMessageText,
      @NonNull FrameLayout quoteBlockContainer, @NonNull FrameLayout reactionLayout,
      @NonNull TextView replyCount, @NonNull LinearLayout replyCountLayout,
      @NonNull FrameLayout sendingBlockContainer, @NonNull TextView tvQuoteType) {
    this.rootView = rootView;
    this.quoteIcon = ivQuoteIcon;
    this.translatedIndicator = ivTranslatedIndicator;
    this.messageBodyContainer = messageBodyContainer;
    this.messageText = messageText;
    this.messageTime = messageTime;
    this.msgLayout = msgLayout;
    this.newLineMessageText = newLineMessageText;
    this.quoteBlockContainer = quoteBlockContainer;
    this.reactionLayout = reactionLayout;
    this.replyCount = replyCount;
    this.replyCountLayout = replyCountLayout;
    this.sendingBlockContainer = sendingBlockContainer;
    this.tvQuoteType = tvQuoteType;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the same object as getRoot, but typed as ConstraintLayout so callers need no cast.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static OutgoingMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row is neither attached nor given layout params by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OutgoingMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params, and false defers attaching to the addView call
    // below. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.item_layout_outgoing_message_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OutgoingMessageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Each id is stored before its lookup, so a break leaves id naming the missing view. Lookups
      // run in this order; if messageTime and tvQuoteType are both absent, the error reports
      // messageTime.
      id = R.id.ivQuoteIcon;
      ImageView ivQuoteIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivQuoteIcon == null) {
        break missingId;
      }

      id = R.id.iv_translated_indicator;
      ImageView ivTranslatedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivTranslatedIndicator == null) {
        break missingId;
      }

      id = R.id.messageBodyContainer;
      // The generic result is cast to the declared type on assignment. A view with this id but of
      // another class throws ClassCastException here instead of breaking out.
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

      // The layout id uses an underscore, while the field and variable are named msgLayout;
      // renaming either side means matching the other.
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

      id = R.id.sendingBlockContainer;
      FrameLayout sendingBlockContainer = ViewBindings.findChildViewById(rootView, id);
      if (sendingBlockContainer == null) {
        break missingId;
      }

      id = R.id.tvQuoteType;
      TextView tvQuoteType = ViewBindings.findChildViewById(rootView, id);
      if (tvQuoteType == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all thirteen children have been found.
      return new OutgoingMessageBinding((ConstraintLayout) rootView, ivQuoteIcon,
          ivTranslatedIndicator, messageBodyContainer, messageText, messageTime, msgLayout,
          newLineMessageText, quoteBlockContainer, reactionLayout, replyCount, replyCountLayout,
          sendingBlockContainer, tvQuoteType);
    }
    // Reached only through a break; getResourceName converts the stored numeric id into its name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
