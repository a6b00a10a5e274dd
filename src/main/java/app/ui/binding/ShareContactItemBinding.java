/*
 * Holds typed references to the views of the item_share_my_contact layout. Either inflate overload
 * creates the tree and passes its root to bind. bind resolves the three children by id in order
 * and returns a binding whose final fields point into that tree. The first child that is absent
 * ends the process with an exception naming its id.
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

public final class ShareContactItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView phoneNumberTxt;

  @NonNull
  public final AppCompatImageView profileImage;

  @NonNull
  public final TextView profileNameTxt;

  public ShareContactItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView phoneNumberTxt,
      @NonNull AppCompatImageView profileImage, @NonNull TextView profileNameTxt) {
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
   * Same object as getRoot, typed as ConstraintLayout.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ShareContactItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareContactItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent serves only to build layout params. Attachment happens through addView below, and
    // throws NullPointerException if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.item_share_my_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareContactItemBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so a break reports the view that was missing.
    int id;
    missingId: {
      id = R.id.phoneNumberTxt;
      TextView phoneNumberTxt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberTxt == null) {
        break missingId;
      }

      id = R.id.profileImage;
      AppCompatImageView profileImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profileNameTxt;
      TextView profileNameTxt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (profileNameTxt == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ShareContactItemBinding((ConstraintLayout) rootView, phoneNumberTxt, profileImage, profileNameTxt);
    }
    // Example: if profileImage is absent, id is R.id.profileImage and the message ends with that
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
