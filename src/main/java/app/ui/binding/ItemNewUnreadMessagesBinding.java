/*
 * Holds the single text view of the item_new_unread_messages layout next to its ConstraintLayout
 * root. inflate builds the layout and hands the root to bind. bind finds that one view by id and
 * returns the holder, or throws naming the id when the view is absent.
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

public final class ItemNewUnreadMessagesBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView newMessagesText;

  public ItemNewUnreadMessagesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView newMessagesText) {
    this.rootView = rootView;
    this.newMessagesText = newMessagesText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewUnreadMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is created detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewUnreadMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_new_unread_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewUnreadMessagesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    missingId: {
      // The layout id is tvNewMessages while the field is newMessagesText, so keep the two names
      // apart when changing either.
      id = R.id.tvNewMessages;
      TextView newMessagesText = ViewBindings.findChildViewById(rootView, id);
      if (newMessagesText == null) {
        break missingId;
      }

      return new ItemNewUnreadMessagesBinding((ConstraintLayout) rootView, newMessagesText);
    }
    // Reached only when tvNewMessages was not found, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
