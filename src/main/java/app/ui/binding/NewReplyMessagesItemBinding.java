/*
 * Binds the item_new_reply_messages row, a ConstraintLayout with a single tvNewMessages label, to
 * a final field. Callers inflate it through either inflate overload, both ending in bind, or hand
 * an existing root to bind directly. bind throws a NullPointerException naming tvNewMessages's
 * resource ID when that label is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class NewReplyMessagesItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvNewMessages;

  public NewReplyMessagesItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvNewMessages) {
    this.rootView = rootView;
    this.tvNewMessages = tvNewMessages;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewReplyMessagesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewReplyMessagesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_new_reply_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewReplyMessagesItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one lookup, the labelled block can exit early only at this check, so the error
      // message always names this ID.
      id = R.id.tvNewMessages;
      TextView tvNewMessages = ViewBindings.findChildViewById(rootView, id);
      if (tvNewMessages == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw a ClassCastException.
      return new NewReplyMessagesItemBinding((ConstraintLayout) rootView, tvNewMessages);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
