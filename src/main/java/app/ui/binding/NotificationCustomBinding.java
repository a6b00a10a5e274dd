/*
 * Holds typed references to the views of R.layout.notification_custom_layout: a LinearLayout root
 * with three TextViews and an ImageView. The inflate overloads create the tree and hand its root
 * to bind, which checks the four children in order and builds the holder, or throws an exception
 * naming the first child it cannot find. Each field is final and set only in the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class NotificationCustomBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView conversationTitleNotification;

  @NonNull
  public final TextView messageTextNotification;

  @NonNull
  public final ImageView senderAvatarNotification;

  @NonNull
  public final TextView senderNameNotification;

  public NotificationCustomBinding(@NonNull LinearLayout rootView,
      @NonNull TextView conversationTitleNotification, @NonNull TextView messageTextNotification,
      @NonNull ImageView senderAvatarNotification, @NonNull TextView senderNameNotification) {
    this.rootView = rootView;
    this.conversationTitleNotification = conversationTitleNotification;
    this.messageTextNotification = messageTextNotification;
    this.senderAvatarNotification = senderAvatarNotification;
    this.senderNameNotification = senderNameNotification;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Satisfies ViewBinding with the same object that getRootLayout returns under its LinearLayout
    // type.
    return rootView;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static NotificationCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new root itself, which bind needs, while
    // parent still decides its layout params.
    View root = inflater.inflate(R.layout.notification_custom_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true; the one-argument overload passes null
      // with false so this branch is skipped.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationCustomBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that a break reports the right view; with
    // conversationTitleNotification and messageTextNotification present but
    // senderAvatarNotification missing, the exception names senderAvatarNotification.
    missingId: {
      id = R.id.conversationTitleNotification;
      TextView conversationTitleNotification = ViewBindings.findChildViewById(rootView, R.id.conversationTitleNotification);
      if (conversationTitleNotification == null) {
        break missingId;
      }

      id = R.id.messageTextNotification;
      TextView messageTextNotification = ViewBindings.findChildViewById(rootView, R.id.messageTextNotification);
      if (messageTextNotification == null) {
        break missingId;
      }

      id = R.id.senderAvatarNotification;
      ImageView senderAvatarNotification = ViewBindings.findChildViewById(rootView, R.id.senderAvatarNotification);
      if (senderAvatarNotification == null) {
        break missingId;
      }

      id = R.id.senderNameNotification;
      TextView senderNameNotification = ViewBindings.findChildViewById(rootView, R.id.senderNameNotification);
      if (senderNameNotification == null) {
        break missingId;
      }

      // The root is cast, not looked up, so it must be a LinearLayout or a ClassCastException
      // occurs here.
      return new NotificationCustomBinding((LinearLayout) rootView, conversationTitleNotification,
          messageTextNotification, senderAvatarNotification, senderNameNotification);
    }
    // getResourceName turns the integer ID into its package:type/entry name so the message
    // identifies the view by its declared name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
