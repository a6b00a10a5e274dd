package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;
import com.ccp.comm.R.ViewIds;
import i.o0_2;
import i.q0_2;
import y5.b_2;
import y5.c_2;

/**
 * Views of item_add_participant_my_contact. Fields reached through bind() are all non-null, but
 * the public constructor itself checks nothing.
 */
public final class AddParticipantContactBinding implements b_2 {
  @o0_2
  public final ConstraintLayout rootView;

  @o0_2
  public final TextView phoneNumberView;

  @o0_2
  public final AppCompatImageView profileImage;

  @o0_2
  public final TextView profileNameView;

  public AddParticipantContactBinding(@o0_2 ConstraintLayout rootView,
      @o0_2 TextView phoneNumberTxt, @o0_2 AppCompatImageView profileImage,
      @o0_2 TextView profileNameTxt) {
    this.rootView = rootView;
    this.phoneNumberView = phoneNumberTxt;
    this.profileImage = profileImage;
    this.profileNameView = profileNameTxt;
  }

  @Override
  @o0_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static AddParticipantContactBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static AddParticipantContactBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets it supply layout params. addView below attaches the
    // returned root, not the parent.
    View root = inflater.inflate(R.layout.item_add_participant_my_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static AddParticipantContactBinding bind(@o0_2 View rootView) {
    int id;
    // Lookups run in field order and the first null breaks out with id still holding that view's
    // id. Each id assignment must stay ahead of its lookup.
    missingId: {
      id = ViewIds.phoneNumberTxt;
      TextView phoneNumberView = c_2.a(rootView, id);
      if (phoneNumberView == null) {
        break missingId;
      }

      id = ViewIds.profileImage;
      AppCompatImageView profileImage = c_2.a(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = ViewIds.profileNameTxt;
      TextView profileNameView = c_2.a(rootView, id);
      if (profileNameView == null) {
        break missingId;
      }

      return new AddParticipantContactBinding((ConstraintLayout) rootView,
          phoneNumberView, profileImage, profileNameView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
