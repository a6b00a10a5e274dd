package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;
import com.ccp.comm.R.ViewIds;
import i.o0_2;
import i.q0_2;
import y5.b_2;
import y5.c_2;

/**
 * cardRoot and rootView hold the same view when built by bind(). Only the icon and the text are
 * separate lookups.
 */
public final class NewChatHeaderBinding implements b_2 {
  @o0_2
  public final ConstraintLayout rootView;

  @o0_2
  public final ConstraintLayout cardRoot;

  @o0_2
  public final ImageView headerIcon;

  @o0_2
  public final TextView headerTextView;

  public NewChatHeaderBinding(@o0_2 ConstraintLayout rootView,
      @o0_2 ConstraintLayout cvRoot, @o0_2 ImageView ivHeaderIcon,
      @o0_2 TextView tvHeaderText) {
    this.rootView = rootView;
    this.cardRoot = cvRoot;
    this.headerIcon = ivHeaderIcon;
    this.headerTextView = tvHeaderText;
  }

  @Override
  @o0_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static NewChatHeaderBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static NewChatHeaderBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_new_chat_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static NewChatHeaderBinding bind(@o0_2 View rootView) {
    int id;
    missingId: {
      // The cast comes first, so a root of another type throws ClassCastException before any
      // lookup or the missing-view message.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;
      id = ViewIds.iv_headerIcon;
      ImageView headerIcon = c_2.a(rootView, id);
      if (headerIcon == null) {
        break missingId;
      }

      id = ViewIds.tv_headerText;
      TextView headerTextView = c_2.a(rootView, id);
      if (headerTextView == null) {
        break missingId;
      }

      return new NewChatHeaderBinding((ConstraintLayout) rootView, rootLayout,
          headerIcon, headerTextView);
    }
    // Reached only through a break, and id then names the first missing view, e.g. tv_headerText
    // if only the text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
