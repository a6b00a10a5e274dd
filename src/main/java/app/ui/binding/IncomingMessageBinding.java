/*
 * Binds the incoming message item layout to sixteen typed fields: the root plus fifteen children
 * covering sender, message text and time, quote, reply count, reaction and receiving-block views.
 * inflate inflates the layout and hands its root to bind. bind looks up all fifteen children in a
 * fixed order and builds the instance only when every one is found. The first absent id aborts
 * binding with a NullPointerException naming that resource. Several children have custom view
 * types, so a view with the right id but another class fails with a ClassCastException during bind
 * instead.
 */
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
import com.selmetro.signalmessenger.ui.views.ShapeImageView;

public final class IncomingMessageBinding implements ViewBinding {
    /**
     * The same object that was passed to bind, cast to ConstraintLayout; getRoot returns it.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView ivQuoteIcon;

    /**
     * Bound from resource id iv_translated_indicator, so a missing-view error names that entry
     * rather than this field.
     */
    @NonNull
    public final ImageView ivTranslatedIndicator;

    @NonNull
    public final RoundKornerLinearLayout messageBodyContainer;

    @NonNull
    public final BubbleMessageTextView messageText;

    @NonNull
    public final TextView messageTime;

    /**
     * Bound from resource id msg_layout, so a missing-view error shows that name.
     */
    @NonNull
    public final ImFlexboxLayout msgLayout;

    @NonNull
    public final TextView newLineMessageText;

    @NonNull
    public final FrameLayout quoteBlockContainer;

    @NonNull
    public final FrameLayout reactionLayout;

    /**
     * Like the other two FrameLayout fields, this binding only requires the container to exist and
     * holds a reference to it; it adds no content of its own.
     */
    @NonNull
    public final FrameLayout receivingBlockContainer;

    @NonNull
    public final TextView replyCount;

    @NonNull
    public final LinearLayout replyCountLayout;

    @NonNull
    public final ShapeImageView senderAvatar;

    @NonNull
    public final TextView senderName;

    @NonNull
    public final TextView tvQuoteType;

    /**
     * The parameter order must match the call at the end of bind. Many parameters share the
     * TextView or FrameLayout type, so swapping two of the same type would still compile and bind
     * the wrong views.
     */
    public IncomingMessageBinding(@NonNull ConstraintLayout rootView,
                                  @NonNull ImageView ivQuoteIcon, @NonNull ImageView ivTranslatedIndicator,
                                  @NonNull RoundKornerLinearLayout messageBodyContainer,
                                  @NonNull BubbleMessageTextView messageText, @NonNull TextView messageTime,
                                  @NonNull ImFlexboxLayout msgLayout,
                                  @NonNull TextView newLineMessageText,
                                  @NonNull FrameLayout quoteBlockContainer,
                                  @NonNull FrameLayout reactionLayout,
                                  @NonNull FrameLayout receivingBlockContainer,
                                  @NonNull TextView replyCount,
                                  @NonNull LinearLayout replyCountLayout,
                                  @NonNull ShapeImageView senderAvatar,
                                  @NonNull TextView senderName, @NonNull TextView tvQuoteType) {
        this.root = rootView;
        this.ivQuoteIcon = ivQuoteIcon;
        this.ivTranslatedIndicator = ivTranslatedIndicator;
        this.messageBodyContainer = messageBodyContainer;
        this.messageText = messageText;
        this.messageTime = messageTime;
        this.msgLayout = msgLayout;
        this.newLineMessageText = newLineMessageText;
        this.quoteBlockContainer = quoteBlockContainer;
        this.reactionLayout = reactionLayout;
        this.receivingBlockContainer = receivingBlockContainer;
        this.replyCount = replyCount;
        this.replyCountLayout = replyCountLayout;
        this.senderAvatar = senderAvatar;
        this.senderName = senderName;
        this.tvQuoteType = tvQuoteType;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static IncomingMessageBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root carries no container layout params until the caller
        // attaches it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncomingMessageBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so layout params are built from the parent. A true
        // attachToParent needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.item_layout_incoming_messsage_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncomingMessageBinding bind(@NonNull View rootView) {
        // id holds the first required view that could not be found, for the error message.
        int id;
        // Each id assignment comes before its lookup, so a break leaves id on the first missing
        // child in this order. For example, if both messageText and replyCount are absent,
        // messageText is reported.
        missingId: {
            id = R.id.ivQuoteIcon;
            ImageView ivQuoteIcon = ViewBindings.findChildViewById(rootView, R.id.ivQuoteIcon);
            if (ivQuoteIcon == null) {
                break missingId;
            }

            id = R.id.iv_translated_indicator;
            ImageView ivTranslatedIndicator = ViewBindings.findChildViewById(rootView, R.id.iv_translated_indicator);
            if (ivTranslatedIndicator == null) {
                break missingId;
            }

            id = R.id.messageBodyContainer;
            // The generic lookup casts on assignment. A differently typed view with this id throws
            // a ClassCastException here rather than being reported as missing.
            RoundKornerLinearLayout messageBodyContainer = ViewBindings.findChildViewById(rootView, R.id.messageBodyContainer);
            if (messageBodyContainer == null) {
                break missingId;
            }

            id = R.id.messageText;
            BubbleMessageTextView messageText = ViewBindings.findChildViewById(rootView, R.id.messageText);
            if (messageText == null) {
                break missingId;
            }

            id = R.id.messageTime;
            TextView messageTime = ViewBindings.findChildViewById(rootView, R.id.messageTime);
            if (messageTime == null) {
                break missingId;
            }

            id = R.id.msg_layout;
            ImFlexboxLayout msgLayout = ViewBindings.findChildViewById(rootView, R.id.msg_layout);
            if (msgLayout == null) {
                break missingId;
            }

            id = R.id.newLineMessageText;
            TextView newLineMessageText = ViewBindings.findChildViewById(rootView, R.id.newLineMessageText);
            if (newLineMessageText == null) {
                break missingId;
            }

            id = R.id.quoteBlockContainer;
            FrameLayout quoteBlockContainer = ViewBindings.findChildViewById(rootView, R.id.quoteBlockContainer);
            if (quoteBlockContainer == null) {
                break missingId;
            }

            id = R.id.reactionLayout;
            FrameLayout reactionLayout = ViewBindings.findChildViewById(rootView, R.id.reactionLayout);
            if (reactionLayout == null) {
                break missingId;
            }

            id = R.id.receivingBlockContainer;
            FrameLayout receivingBlockContainer = ViewBindings.findChildViewById(rootView, R.id.receivingBlockContainer);
            if (receivingBlockContainer == null) {
                break missingId;
            }

            id = R.id.replyCount;
            TextView replyCount = ViewBindings.findChildViewById(rootView, R.id.replyCount);
            if (replyCount == null) {
                break missingId;
            }

            id = R.id.replyCountLayout;
            LinearLayout replyCountLayout = ViewBindings.findChildViewById(rootView, R.id.replyCountLayout);
            if (replyCountLayout == null) {
                break missingId;
            }

            id = R.id.senderAvatar;
            ShapeImageView senderAvatar = ViewBindings.findChildViewById(rootView, R.id.senderAvatar);
            if (senderAvatar == null) {
                break missingId;
            }

            id = R.id.senderName;
            TextView senderName = ViewBindings.findChildViewById(rootView, R.id.senderName);
            if (senderName == null) {
                break missingId;
            }

            id = R.id.tvQuoteType;
            TextView tvQuoteType = ViewBindings.findChildViewById(rootView, R.id.tvQuoteType);
            if (tvQuoteType == null) {
                break missingId;
            }

            // Reached only when all fifteen lookups succeeded. The arguments include three
            // FrameLayouts and five TextViews, where a swap would still compile.
            return new IncomingMessageBinding((ConstraintLayout) rootView, ivQuoteIcon,
                    ivTranslatedIndicator, messageBodyContainer, messageText, messageTime, msgLayout,
                    newLineMessageText, quoteBlockContainer, reactionLayout, receivingBlockContainer,
                    replyCount, replyCountLayout, senderAvatar, senderName, tvQuoteType);
        }
        // For a missing msg_layout, the message ends with the package-qualified form
        // package:id/msg_layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
