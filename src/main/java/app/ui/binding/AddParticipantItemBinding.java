/*
 * Wraps the participant row layout so callers reach its phone number text, profile image and
 * profile name text through typed final fields instead of repeated ID lookups. Both inflate
 * overloads end in bind, which must find all three children before the constructor runs. The
 * binding keeps only references into the inflated view tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class AddParticipantItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView phoneNumberTxt;

  @NonNull
  public final AppCompatImageView profileImage;

  @NonNull
  public final TextView profileNameTxt;

  public AddParticipantItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView phoneNumberTxt, @NonNull AppCompatImageView profileImage,
      @NonNull TextView profileNameTxt) {
    this.rootView = rootView;
    this.phoneNumberTxt = phoneNumberTxt;
    this.profileImage = profileImage;
    this.profileNameTxt = profileNameTxt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the same object as getRoot, but typed as ConstraintLayout so callers need no cast.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static AddParticipantItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddParticipantItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false still lets it supply layout params for the root, and
    // bind then receives the row root rather than the parent; attachToParent true with a null
    // parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.item_add_participant_in_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddParticipantItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // Lookups run in field order and stop at the first miss: if phoneNumberTxt is found but
    // profileImage is not, id holds R.id.profileImage when the block is left.
    missingId: {
      id = R.id.phoneNumberTxt;
      TextView phoneNumberTxt = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberTxt == null) {
        break missingId;
      }

      id = R.id.profileImage;
      AppCompatImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profileNameTxt;
      TextView profileNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (profileNameTxt == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new AddParticipantItemBinding((ConstraintLayout) rootView, phoneNumberTxt,
          profileImage, profileNameTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
