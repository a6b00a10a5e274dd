/*
 * Binds item_new_chat_header, a ConstraintLayout root with a header icon and a header text.
 * inflate creates the view and passes it to bind. bind requires the icon and then the text, and
 * throws naming the first missing ID. The root is stored twice, in rootView and cardRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NewChatHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The same object as rootView, because bind passes its cast root for both arguments.
   */
  @NonNull
  public final ConstraintLayout cardRoot;

  @NonNull
  public final ImageView headerIcon;

  @NonNull
  public final TextView headerTextView;

  /**
   * cvRoot, ivHeaderIcon and tvHeaderText are stored as cardRoot, headerIcon and headerTextView.
   */
  public NewChatHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cvRoot, @NonNull ImageView ivHeaderIcon,
      @NonNull TextView tvHeaderText) {
    this.rootView = rootView;
    this.cardRoot = cvRoot;
    this.headerIcon = ivHeaderIcon;
    this.headerTextView = tvHeaderText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewChatHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewChatHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.item_new_chat_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewChatHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast happens before any lookup, so a root of another type fails with
      // ClassCastException even when both children exist.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;
      id = R.id.iv_headerIcon;
      ImageView headerIcon = ViewBindings.findChildViewById(rootView, id);
      if (headerIcon == null) {
        break missingId;
      }

      id = R.id.tv_headerText;
      TextView headerTextView = ViewBindings.findChildViewById(rootView, id);
      if (headerTextView == null) {
        break missingId;
      }

      // Reached only after both lookups return non-null.
      return new NewChatHeaderBinding((ConstraintLayout) rootView, rootLayout,
          headerIcon, headerTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
