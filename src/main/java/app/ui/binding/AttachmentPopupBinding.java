package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ccp.comm.R;
import com.selmetro.signalmessenger.ui.dialogs.attachmentPopUp.AttachmentTypeRecyclerView;

import i.o0_2;
import i.q0_2;
import y5.b_2;
import y5.c_2;

/**
 * Holds the views of attachment_popup_layout. docLayout is the root LinearLayout itself, not a
 * separate child view.
 */
public final class AttachmentPopupBinding implements b_2 {
  @o0_2
  public final LinearLayout rootView;

  @o0_2
  public final AttachmentTypeRecyclerView attachmentTypeRecyclerView;

  @o0_2
  public final LinearLayout docLayout;

  public AttachmentPopupBinding(@o0_2 LinearLayout rootView,
      @o0_2 AttachmentTypeRecyclerView attachmentTypeRecyclerView,
      @o0_2 LinearLayout docLayout) {
    this.rootView = rootView;
    this.attachmentTypeRecyclerView = attachmentTypeRecyclerView;
    this.docLayout = docLayout;
  }

  @Override
  @o0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static AttachmentPopupBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static AttachmentPopupBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the popup root, which must be a LinearLayout, instead
    // of the parent.
    View root = inflater.inflate(R.layout.attachment_popup_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static AttachmentPopupBinding bind(@o0_2 View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Only attachmentTypeRecyclerView is looked up, so it is the only id this method can report as
    // missing.
    missingId: {
      id = R.id.attachmentTypeRecyclerView;
      AttachmentTypeRecyclerView attachmentTypeRecyclerView =
          (AttachmentTypeRecyclerView) c_2.a(rootView, id);
      if (attachmentTypeRecyclerView == null) {
        break missingId;
      }

      // This is the same object as rootView, so it always exists once the root cast succeeds.
      LinearLayout docLayout = (LinearLayout) rootView;

      return new AttachmentPopupBinding((LinearLayout) rootView, attachmentTypeRecyclerView,
          docLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
