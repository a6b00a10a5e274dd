package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;

import i.o0_2;
import i.q0_2;
import y5.b_2;
import y5.c_2;

/**
 * Binding for the shared contact row. All three views are required, and the root must be a
 * ConstraintLayout.
 */
public final class ShareContactItemBinding implements b_2 {
  @o0_2
  public final ConstraintLayout rootView;

  @o0_2
  public final TextView phoneNumberTxt;

  @o0_2
  public final AppCompatImageView profileImage;

  @o0_2
  public final TextView profileNameTxt;

  public ShareContactItemBinding(@o0_2 ConstraintLayout rootView, @o0_2 TextView phoneNumberTxt,
      @o0_2 AppCompatImageView profileImage, @o0_2 TextView profileNameTxt) {
    this.rootView = rootView;
    this.phoneNumberTxt = phoneNumberTxt;
    this.profileImage = profileImage;
    this.profileNameTxt = profileNameTxt;
  }

  @Override
  @o0_2
  public View getRoot() {
    return rootView;
  }

  @o0_2
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @o0_2
  public static ShareContactItemBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static ShareContactItemBinding inflate(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached and then added by hand, so bind always gets the row root. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_share_my_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static ShareContactItemBinding bind(@o0_2 View rootView) {
    int id;
    // Lookups run in field order and stop at the first null. id then holds that missing id for the
    // message below.
    missingId: {
      id = R.ViewIds.phoneNumberTxt;
      TextView phoneNumberTxt = (TextView) c_2.a(rootView, id);
      if (phoneNumberTxt == null) {
        break missingId;
      }

      id = R.ViewIds.profileImage;
      AppCompatImageView profileImage = (AppCompatImageView) c_2.a(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.ViewIds.profileNameTxt;
      TextView profileNameTxt = (TextView) c_2.a(rootView, id);
      if (profileNameTxt == null) {
        break missingId;
      }

      return new ShareContactItemBinding((ConstraintLayout) rootView, phoneNumberTxt, profileImage, profileNameTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
