/*
 * Holds typed references to the views of the item_add_participant_my_contact layout: a
 * ConstraintLayout root with a phone number text, a profile image and a profile name text. Both
 * inflate overloads end in bind, and callers can also pass an existing root straight to bind. bind
 * looks up every child by ID. It either returns a binding with all views filled in or throws, so a
 * returned instance never holds a missing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AddParticipantContactBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView phoneNumberView;

  @NonNull
  public final AppCompatImageView profileImage;

  @NonNull
  public final TextView profileNameView;

  /**
   * The parameter names follow the layout IDs (phoneNumberTxt, profileNameTxt), while the fields
   * use other names; the assignments below map them one to one.
   */
  public AddParticipantContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView phoneNumberTxt, @NonNull AppCompatImageView profileImage,
      @NonNull TextView profileNameTxt) {
    this.rootView = rootView;
    this.phoneNumberView = phoneNumberTxt;
    this.profileImage = profileImage;
    this.profileNameView = profileNameTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddParticipantContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the XML root's layout params are not applied until the caller
    // adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddParticipantContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent build layout params for the root,
    // and attaching is left to the next lines. When attachToParent is true, the parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_add_participant_my_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddParticipantContactBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it runs, so when a break leaves this block, id names the first
    // view that was not found and later checks are skipped. For example, if both profileImage and
    // profileNameTxt are absent, the exception reports profileImage.
    missingId: {
      id = R.id.phoneNumberTxt;
      TextView phoneNumberView = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberView == null) {
        break missingId;
      }

      id = R.id.profileImage;
      AppCompatImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profileNameTxt;
      TextView profileNameView = ViewBindings.findChildViewById(rootView, id);
      if (profileNameView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new AddParticipantContactBinding((ConstraintLayout) rootView,
          phoneNumberView, profileImage, profileNameView);
    }
    // getResourceName gives the full package:type/entry form of the ID, so the message ends in,
    // for example, id/phoneNumberTxt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
