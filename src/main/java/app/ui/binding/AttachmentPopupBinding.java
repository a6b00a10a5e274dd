/*
 * Wraps the attachment popup layout in a ViewBinding whose fields hold its root LinearLayout and
 * the AttachmentTypeRecyclerView inside it. Both inflate overloads build the view tree detached,
 * add it to the parent only when asked, and pass it to bind. bind performs the single child lookup
 * and throws if the recycler is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ccp.comm.R;
import com.selmetro.signalmessenger.ui.dialogs.attachmentPopUp.AttachmentTypeRecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AttachmentPopupBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final AttachmentTypeRecyclerView attachmentTypeRecycler;

  @NonNull
  public final LinearLayout docLayout;

  public AttachmentPopupBinding(@NonNull LinearLayout rootView,
      @NonNull AttachmentTypeRecyclerView attachmentTypeRecyclerView,
      @NonNull LinearLayout docLayout) {
    this.rootLayout = rootView;
    this.attachmentTypeRecycler = attachmentTypeRecyclerView;
    this.docLayout = docLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static AttachmentPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachmentPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes inflate return the layout's own root rather than the
    // parent, while parent is still used to build layout params; attaching is done by hand below.
    View root = inflater.inflate(R.layout.attachment_popup_layout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachmentPopupBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.attachmentTypeRecyclerView;
      AttachmentTypeRecyclerView attachmentTypeRecyclerView =
          (AttachmentTypeRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (attachmentTypeRecyclerView == null) {
        break missingId;
      }

      // docLayout is not looked up: it is the root view cast to LinearLayout, so docLayout and
      // rootLayout refer to the same object.
      LinearLayout docLayout = (LinearLayout) rootView;

      return new AttachmentPopupBinding((LinearLayout) rootView, attachmentTypeRecyclerView,
          docLayout);
    }
    // This line is reached only through the break, so id still holds
    // R.id.attachmentTypeRecyclerView; getResourceName expands it to the full resource name used
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
