/*
 * Gives typed references to the 22 view fields of all_thread_item, of which root and
 * dialogRootLayout are the same RelativeLayout. inflate creates the tree and passes it to bind.
 * bind runs 20 id lookups in a fixed order and fills the root entry by casting. It then either
 * builds an instance or throws, naming the first id that was not found. The constructor only
 * stores what it is given, so an instance made through bind has every field non-null, while one
 * built directly relies on the caller for that.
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

public final class AllThreadItemBinding implements ViewBinding {
  /**
   * Same instance as dialogRootLayout when built by bind, since both come from rootView.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final RelativeLayout conversationThreadContainer;

  @NonNull
  public final ShapeImageView dialogAvatar;

  @NonNull
  public final FrameLayout dialogAvatarHolder;

  @NonNull
  public final TextView dialogDate;

  /**
   * Typed as EmojiTextView, so the view under dialogLastMessage in the layout must be that class
   * or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final EmojiTextView dialogLastMessage;

  @NonNull
  public final RelativeLayout dialogLastMessageContainer;

  @NonNull
  public final ImageView dialogLastMessageUserAvatar;

  /**
   * dialogName and name are separate views under separate ids; dialogName is held as
   * AppCompatTextView, while name is a plain TextView.
   */
  @NonNull
  public final AppCompatTextView dialogName;

  /**
   * Not found by id: bind fills it by casting rootView, so through bind it is the same object as
   * root.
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
  public final TextView name;

  @NonNull
  public final ImageView pinnedIcon;

  @NonNull
  public final LinearLayout runningThreadCallAvatarContainer;

  @NonNull
  public final RelativeLayout selectionForeground;

  @NonNull
  public final ImageView titleAvatar;

  /**
   * Assigns each argument to its field unchanged, with no lookup or null check; bind supplies
   * arguments only after every lookup has succeeded.
   */
  public AllThreadItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatCheckBox checkbox,
      @NonNull RelativeLayout conversationThreadContainer,
      @NonNull ShapeImageView dialogAvatar, @NonNull FrameLayout dialogAvatarHolder,
      @NonNull TextView dialogDate, @NonNull EmojiTextView dialogLastMessage,
      @NonNull RelativeLayout dialogLastMessageContainer,
      @NonNull ImageView dialogLastMessageUserAvatar, @NonNull AppCompatTextView dialogName,
      @NonNull RelativeLayout dialogRootLayout, @NonNull TextView dialogUnreadBubble,
      @NonNull ImageView inCallAnimatedIcon, @NonNull ImageView inCallIcon,
      @NonNull ImageView ivThreadCallingAvatar, @NonNull TextView lastMessageSenderName,
      @NonNull ImageView mutedIcon, @NonNull TextView name, @NonNull ImageView pinnedIcon,
      @NonNull LinearLayout runningThreadCallAvatarContainer,
      @NonNull RelativeLayout selectionForeground, @NonNull ImageView titleAvatar) {
    this.root = rootView;
    this.checkbox = checkbox;
    this.conversationThreadContainer = conversationThreadContainer;
    this.dialogAvatar = dialogAvatar;
    this.dialogAvatarHolder = dialogAvatarHolder;
    this.dialogDate = dialogDate;
    this.dialogLastMessage = dialogLastMessage;
    this.dialogLastMessageContainer = dialogLastMessageContainer;
    this.dialogLastMessageUserAvatar = dialogLastMessageUserAvatar;
    this.dialogName = dialogName;
    this.dialogRootLayout = dialogRootLayout;
    this.dialogUnreadBubble = dialogUnreadBubble;
    this.inCallAnimatedIcon = inCallAnimatedIcon;
    this.inCallIcon = inCallIcon;
    this.ivThreadCallingAvatar = ivThreadCallingAvatar;
    this.lastMessageSenderName = lastMessageSenderName;
    this.mutedIcon = mutedIcon;
    this.name = name;
    this.pinnedIcon = pinnedIcon;
    this.runningThreadCallAvatarContainer = runningThreadCallAvatarContainer;
    this.selectionForeground = selectionForeground;
    this.titleAvatar = titleAvatar;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Same object as getRootLayout, returned as the plain View that ViewBinding asks for.
    return root;
  }

  @NonNull
  public static AllThreadItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllThreadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the inflater returns the item's own root and uses parent only
    // for layout params. addView below attaches the root when asked, and in that case parent must
    // be non-null.
    View root = inflater.inflate(R.layout.all_thread_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllThreadItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each null result breaks out of this block before the constructor is reached and falls
    // through to the throw. With 20 checks in sequence, the exception names only the earliest
    // missing view; for example, it names checkbox if checkbox and titleAvatar are both absent.
    missingId: {
      id = R.id.checkbox;
      // The generic result of findChildViewById is cast to the declared type on assignment, so a
      // view of the wrong class under an id throws ClassCastException instead of being reported as
      // missing.
      AppCompatCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.conversationThreadContainer;
      RelativeLayout conversationThreadContainer = ViewBindings.findChildViewById(rootView, id);
      if (conversationThreadContainer == null) {
        break missingId;
      }

      id = R.id.dialogAvatar;
      ShapeImageView dialogAvatar = ViewBindings.findChildViewById(rootView, id);
      if (dialogAvatar == null) {
        break missingId;
      }

      id = R.id.dialogAvatarHolder;
      FrameLayout dialogAvatarHolder = ViewBindings.findChildViewById(rootView, id);
      if (dialogAvatarHolder == null) {
        break missingId;
      }

      id = R.id.dialogDate;
      TextView dialogDate = ViewBindings.findChildViewById(rootView, id);
      if (dialogDate == null) {
        break missingId;
      }

      id = R.id.dialogLastMessage;
      EmojiTextView dialogLastMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogLastMessage == null) {
        break missingId;
      }

      id = R.id.dialogLastMessageContainer;
      RelativeLayout dialogLastMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogLastMessageContainer == null) {
        break missingId;
      }

      id = R.id.dialogLastMessageUserAvatar;
      ImageView dialogLastMessageUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (dialogLastMessageUserAvatar == null) {
        break missingId;
      }

      id = R.id.dialogName;
      AppCompatTextView dialogName = ViewBindings.findChildViewById(rootView, id);
      if (dialogName == null) {
        break missingId;
      }

      // The root has no lookup of its own. This cast sits between dialogName and
      // dialogUnreadBubble, so a root that is not a RelativeLayout throws ClassCastException only
      // after the first nine lookups have passed.
      RelativeLayout dialogRootLayout = (RelativeLayout) rootView;

      id = R.id.dialogUnreadBubble;
      TextView dialogUnreadBubble = ViewBindings.findChildViewById(rootView, id);
      if (dialogUnreadBubble == null) {
        break missingId;
      }

      id = R.id.inCallAnimatedIcon;
      ImageView inCallAnimatedIcon = ViewBindings.findChildViewById(rootView, id);
      if (inCallAnimatedIcon == null) {
        break missingId;
      }

      id = R.id.inCallIcon;
      ImageView inCallIcon = ViewBindings.findChildViewById(rootView, id);
      if (inCallIcon == null) {
        break missingId;
      }

      id = R.id.ivThreadCallingAvatar;
      ImageView ivThreadCallingAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivThreadCallingAvatar == null) {
        break missingId;
      }

      id = R.id.lastMessageSenderName;
      TextView lastMessageSenderName = ViewBindings.findChildViewById(rootView, id);
      if (lastMessageSenderName == null) {
        break missingId;
      }

      id = R.id.mutedIcon;
      ImageView mutedIcon = ViewBindings.findChildViewById(rootView, id);
      if (mutedIcon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.pinnedIcon;
      ImageView pinnedIcon = ViewBindings.findChildViewById(rootView, id);
      if (pinnedIcon == null) {
        break missingId;
      }

      id = R.id.runningThreadCallAvatarContainer;
      LinearLayout runningThreadCallAvatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (runningThreadCallAvatarContainer == null) {
        break missingId;
      }

      id = R.id.selectionForeground;
      RelativeLayout selectionForeground = ViewBindings.findChildViewById(rootView, id);
      if (selectionForeground == null) {
        break missingId;
      }

      id = R.id.titleAvatar;
      ImageView titleAvatar = ViewBindings.findChildViewById(rootView, id);
      if (titleAvatar == null) {
        break missingId;
      }

      // The same rootView is passed twice after casting, once as root and once as
      // dialogRootLayout.
      return new AllThreadItemBinding((RelativeLayout) rootView, checkbox,
          conversationThreadContainer, dialogAvatar, dialogAvatarHolder, dialogDate,
          dialogLastMessage, dialogLastMessageContainer, dialogLastMessageUserAvatar, dialogName,
          dialogRootLayout, dialogUnreadBubble, inCallAnimatedIcon, inCallIcon,
          ivThreadCallingAvatar, lastMessageSenderName, mutedIcon, name, pinnedIcon,
          runningThreadCallAvatarContainer, selectionForeground, titleAvatar);
    }
    // id holds the last value assigned before the break, so the name from getResourceName, of the
    // form package:id/entry, matches the view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A failed bind never returns a partial binding: callers get either all 22 references or this
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }


  @NonNull
  public RelativeLayout getRootLayout() {
    // Same object as getRoot, typed as RelativeLayout so callers need no cast.
    return root;
  }
}
