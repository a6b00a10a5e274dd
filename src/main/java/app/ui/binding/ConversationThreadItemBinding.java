/*
 * Holds typed references to the views of the conversation thread list item, so callers can reach
 * them without repeated lookups. Callers get an instance in one of two ways: from inflate or
 * inflateAndAttach, which inflate the layout and hand the new root to bind, or by calling bind
 * directly on an already inflated view. bind looks up each child by resource id in a fixed order
 * and casts it to its widget type. If an id finds nothing, bind stops there and throws, naming
 * that id. The instance has no other state: its fields are final and set once in the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;
import com.selmetro.signalmessenger.ui.views.ShapeImageView;
import com.vanniktech.emoji.EmojiTextView;

/**
 * ConversationThreadItemBinding object holds direct references to conversation thread list item
 * {@link com.ccp.comm.R.layout#conversation_thread_item}
 */
public final class ConversationThreadItemBinding implements ViewBinding {
  // root container
  @NonNull
  public final RelativeLayout root;

  /**
   * bind calls the constructor only after every lookup has returned a view, so fields of an
   * instance built by bind are never null.
   */
  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final RelativeLayout conversationThreadContainer;

  // avatar related view
  @NonNull
  public final ShapeImageView dialogAvatar;

  @NonNull
  public final FrameLayout dialogAvatarHolder;

  @NonNull
  public final TextView dialogDate;

  @NonNull
  public final EmojiTextView dialogLastMessage;

  @NonNull
  public final RelativeLayout dialogLastMessageContainer;

  @NonNull
  public final ImageView dialogLastMessageUserAvatar;

  @NonNull
  public final AppCompatTextView dialogName;

  /**
   * When built by bind, this holds the same object as root, because bind passes the one
   * RelativeLayout-cast root for both arguments.
   */
  @NonNull
  public final RelativeLayout dialogRootLayout;

  @NonNull
  public final TextView dialogUnreadBubble;

  @NonNull
  public final ImageView inCallAnimatedIcon;

  @NonNull
  public final ImageView inCallIcon;

  @NonNull
  public final ImageView ivThreadCallingAvatar;

  @NonNull
  public final TextView lastMessageSenderName;

  @NonNull
  public final ImageView mutedIcon;

  @NonNull
  public final ImageView pinnedIcon;

  @NonNull
  public final LinearLayout runningThreadCallAvatarContainer;

  @NonNull
  public final RelativeLayout selectionForeground;

  @NonNull
  public final ImageView titleAvatar;

  /**
   * Stores each argument unchanged and does no null or type checks of its own, so the non-null
   * guarantee of the fields comes from bind. dialogRootLayout is a separate parameter from root,
   * but bind passes the same view for both.
   */
  public ConversationThreadItemBinding(@NonNull RelativeLayout root, @NonNull AppCompatCheckBox checkbox,
      @NonNull RelativeLayout conversationThreadContainer, @NonNull ShapeImageView dialogAvatar,
      @NonNull FrameLayout dialogAvatarHolder, @NonNull TextView dialogDate,
      @NonNull EmojiTextView dialogLastMessage, @NonNull RelativeLayout dialogLastMessageContainer,
      @NonNull ImageView dialogLastMessageUserAvatar, @NonNull AppCompatTextView dialogName,
      @NonNull RelativeLayout dialogRootLayout, @NonNull TextView dialogUnreadBubble,
      @NonNull ImageView inCallAnimatedIcon, @NonNull ImageView inCallIcon,
      @NonNull ImageView ivThreadCallingAvatar, @NonNull TextView lastMessageSenderName,
      @NonNull ImageView mutedIcon, @NonNull ImageView pinnedIcon,
      @NonNull LinearLayout runningThreadCallAvatarContainer,
      @NonNull RelativeLayout selectionForeground, @NonNull ImageView titleAvatar) {
    this.root = root;
    this.checkbox = checkbox;
    this.conversationThreadContainer = conversationThreadContainer;
    this.dialogAvatar = dialogAvatar;
    this.dialogAvatarHolder = dialogAvatarHolder;
    this.dialogDate = dialogDate;
    this.dialogLastMessage = dialogLastMessage;
    this.dialogLastMessageContainer = dialogLastMessageContainer;
    this.dialogLastMessageUserAvatar = dialogLastMessageUserAvatar;
    this.dialogName = dialogName;
    // Aliases root when the instance comes from bind.
    this.dialogRootLayout = dialogRootLayout;
    this.dialogUnreadBubble = dialogUnreadBubble;
    this.inCallAnimatedIcon = inCallAnimatedIcon;
    this.inCallIcon = inCallIcon;
    this.ivThreadCallingAvatar = ivThreadCallingAvatar;
    this.lastMessageSenderName = lastMessageSenderName;
    this.mutedIcon = mutedIcon;
    this.pinnedIcon = pinnedIcon;
    this.runningThreadCallAvatarContainer = runningThreadCallAvatarContainer;
    this.selectionForeground = selectionForeground;
    this.titleAvatar = titleAvatar;
  }

  /**
   * Returns root already typed as RelativeLayout, so callers need not cast the View from getRoot.
   */
  @NonNull
  public RelativeLayout getRootLayout() {
    return root;
  }

  /**
   * Meets the ViewBinding contract and returns the same object as getRootLayout, typed only as
   * View.
   */
  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * Inflates with no parent and no attach. With no parent, the root's layout_ attributes are not
   * turned into LayoutParams.
   */
  @NonNull
  public static ConversationThreadItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateAndAttach(inflater, null /* viewGroup */, false /* attachToViewGroup */);
  }

  /**
   * container may be null only when attachToContainer is false, because addView is otherwise
   * called on it.
   */
  @NonNull
  public static ConversationThreadItemBinding inflateAndAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToContainer) {
    // attachToRoot is false so that inflate returns the item root rather than container, which is
    // what bind needs. A non-null container still supplies LayoutParams for the root.
    View viewRoot = inflater.inflate(R.layout.conversation_thread_item, container, false);
    if (attachToContainer) {
      container.addView(viewRoot);
    }

    // bind receives the item's own root, whether or not it was attached.
    return bind(viewRoot);
  }

  /**
   * Any lookup that returns null breaks out of the labeled block and falls through to the throw.
   * The return inside the block is therefore reached only when all lookups succeed.
   */
  @NonNull
  public static ConversationThreadItemBinding bind(@NonNull View root) {
    // Updated before each lookup, so that when a lookup returns null the throw can name the id
    // being searched.
    int id;
    missingId: {
      // If a view with this id exists but is not an AppCompatCheckBox, the cast throws
      // ClassCastException instead of the missing-view exception. The same holds for each cast
      // below.
      id = R.id.checkbox;
      AppCompatCheckBox checkbox = (AppCompatCheckBox) ViewBindings.findChildViewById(root, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.conversationThreadContainer;
      RelativeLayout conversationThreadContainer = (RelativeLayout) ViewBindings.findChildViewById(root, id);
      if (conversationThreadContainer == null) {
        break missingId;
      }

      id = R.id.dialogAvatar;
      ShapeImageView dialogAvatar = (ShapeImageView) ViewBindings.findChildViewById(root, id);
      if (dialogAvatar == null) {
        break missingId;
      }

      id = R.id.dialogAvatarHolder;
      FrameLayout dialogAvatarHolder = (FrameLayout) ViewBindings.findChildViewById(root, id);
      if (dialogAvatarHolder == null) {
        break missingId;
      }

      id = R.id.dialogDate;
      TextView dialogDate = (TextView) ViewBindings.findChildViewById(root, id);
      if (dialogDate == null) {
        break missingId;
      }

      id = R.id.dialogLastMessage;
      EmojiTextView dialogLastMessage = (EmojiTextView) ViewBindings.findChildViewById(root, id);
      if (dialogLastMessage == null) {
        break missingId;
      }

      id = R.id.dialogLastMessageContainer;
      RelativeLayout dialogLastMessageContainer = (RelativeLayout) ViewBindings.findChildViewById(root, id);
      if (dialogLastMessageContainer == null) {
        break missingId;
      }

      id = R.id.dialogLastMessageUserAvatar;
      ImageView dialogLastMessageUserAvatar = (ImageView) ViewBindings.findChildViewById(root, id);
      if (dialogLastMessageUserAvatar == null) {
        break missingId;
      }

      id = R.id.dialogName;
      AppCompatTextView dialogName = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
      if (dialogName == null) {
        break missingId;
      }

      // the root view itself is the dialog root layout
      RelativeLayout dialogRootLayout = (RelativeLayout) root;

      // Lookups go on after the root cast above. A root that is not a RelativeLayout has already
      // failed by this point, even if later ids are missing.
      id = R.id.dialogUnreadBubble;
      TextView dialogUnreadBubble = (TextView) ViewBindings.findChildViewById(root, id);
      if (dialogUnreadBubble == null) {
        break missingId;
      }

      id = R.id.inCallAnimatedIcon;
      ImageView inCallAnimatedIcon = (ImageView) ViewBindings.findChildViewById(root, id);
      if (inCallAnimatedIcon == null) {
        break missingId;
      }

      id = R.id.inCallIcon;
      ImageView inCallIcon = (ImageView) ViewBindings.findChildViewById(root, id);
      if (inCallIcon == null) {
        break missingId;
      }

      id = R.id.ivThreadCallingAvatar;
      ImageView ivThreadCallingAvatar = (ImageView) ViewBindings.findChildViewById(root, id);
      if (ivThreadCallingAvatar == null) {
        break missingId;
      }

      id = R.id.lastMessageSenderName;
      TextView lastMessageSenderName = (TextView) ViewBindings.findChildViewById(root, id);
      if (lastMessageSenderName == null) {
        break missingId;
      }

      id = R.id.mutedIcon;
      ImageView mutedIcon = (ImageView) ViewBindings.findChildViewById(root, id);
      if (mutedIcon == null) {
        break missingId;
      }

      id = R.id.pinnedIcon;
      ImageView pinnedIcon = (ImageView) ViewBindings.findChildViewById(root, id);
      if (pinnedIcon == null) {
        break missingId;
      }

      id = R.id.runningThreadCallAvatarContainer;
      LinearLayout runningThreadCallAvatarContainer = (LinearLayout) ViewBindings.findChildViewById(root, id);
      if (runningThreadCallAvatarContainer == null) {
        break missingId;
      }

      id = R.id.selectionForeground;
      RelativeLayout selectionForeground = (RelativeLayout) ViewBindings.findChildViewById(root, id);
      if (selectionForeground == null) {
        break missingId;
      }

      id = R.id.titleAvatar;
      ImageView titleAvatar = (ImageView) ViewBindings.findChildViewById(root, id);
      if (titleAvatar == null) {
        break missingId;
      }

      // The one RelativeLayout-cast root fills both the root and dialogRootLayout arguments, so
      // both fields refer to the same view.
      return new ConversationThreadItemBinding(dialogRootLayout, checkbox, conversationThreadContainer,
          dialogAvatar, dialogAvatarHolder, dialogDate, dialogLastMessage, dialogLastMessageContainer,
          dialogLastMessageUserAvatar, dialogName, dialogRootLayout, dialogUnreadBubble, inCallAnimatedIcon,
          inCallIcon, ivThreadCallingAvatar, lastMessageSenderName, mutedIcon, pinnedIcon,
          runningThreadCallAvatarContainer, selectionForeground, titleAvatar);
    }
    // Reached only through a break. For example, if dialogDate is absent, checkbox through
    // dialogAvatarHolder were found and id still equals R.id.dialogDate, so the message names that
    // resource.
    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
  }
}
