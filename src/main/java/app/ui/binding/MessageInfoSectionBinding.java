/*
 * Binds a message-info section layout that holds a divider and two text views under a
 * ConstraintLayout root. inflate loads the layout and calls bind, which finds divider, sectionText
 * and sectionText2 in that order. bind throws a NullPointerException naming the first one absent,
 * so every field of a returned binding is set.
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

public final class MessageInfoSectionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView sectionText;

  @NonNull
  public final TextView sectionText2;

  public MessageInfoSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull TextView sectionText, @NonNull TextView sectionText2) {
    this.rootView = rootView;
    this.divider = divider;
    this.sectionText = sectionText;
    this.sectionText2 = sectionText2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageInfoSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and the caller adds getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageInfoSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.message_info_section_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageInfoSectionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // E.g. with divider present and sectionText absent, the break happens with id equal to
    // R.id.sectionText, so the message names sectionText even if sectionText2 is missing too.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.sectionText;
      TextView sectionText = ViewBindings.findChildViewById(rootView, id);
      if (sectionText == null) {
        break missingId;
      }

      id = R.id.sectionText2;
      TextView sectionText2 = ViewBindings.findChildViewById(rootView, id);
      if (sectionText2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout root is a ConstraintLayout.
      return new MessageInfoSectionBinding((ConstraintLayout) rootView, divider, sectionText,
          sectionText2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
