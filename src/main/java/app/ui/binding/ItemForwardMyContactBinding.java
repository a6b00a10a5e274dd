/*
 * Gives typed access to the forward-contact item's phone number text, profile image and name text
 * under a ConstraintLayout root. The static factories inflate the layout and pass its root to
 * bind. bind looks up the three children by id, in order, and either builds the binding or throws,
 * naming the first id that finds nothing.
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

/**
 * ${@link com.ccp.comm.R.layout#item_forward_my_contact} layout view holder
 */
public final class ItemForwardMyContactBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView phoneNumber;

  @NonNull
  public final AppCompatImageView profileImage;

  @NonNull
  public final TextView profileName;

  /**
   * Parameter names follow the layout ids, while the fields drop the Txt suffix: phoneNumberTxt
   * goes to phoneNumber and profileNameTxt to profileName.
   */
  public ItemForwardMyContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView phoneNumberTxt, @NonNull AppCompatImageView profileImage,
      @NonNull TextView profileNameTxt) {
    this.rootView = rootView;
    this.phoneNumber = phoneNumberTxt;
    this.profileImage = profileImage;
    this.profileName = profileNameTxt;
  }

  /**
   * Returns the root typed as ConstraintLayout; getRoot returns the same object as a View.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemForwardMyContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach.
    return inflateAndAttach(inflater, null /* viewGroup */, false /* attachToViewGroup */);
  }

  @NonNull
  public static ItemForwardMyContactBinding inflateAndAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToContainer) {
    // attachToRoot is false, so the returned view is the item root, not container. A non-null
    // container only supplies LayoutParams.
    View viewRoot =
         inflater.inflate(R.layout.item_forward_my_contact, container, false);
    // container must be non-null whenever this flag is true.
    if (attachToContainer) {
      container.addView(viewRoot);
    }

    return bind(viewRoot);
  }

  @NonNull
  public static ItemForwardMyContactBinding bind(@NonNull View root) {
    TextView phoneNumberTxt;
    AppCompatImageView profileImage;
    TextView profileNameTxt;
    int id;
    // Breaking out of this block skips the constructor call and lands on the throw.
    missingId: {
      id = R.id.phoneNumberTxt;
      phoneNumberTxt = (TextView) ViewBindings.findChildViewById(root, id);
      if (phoneNumberTxt == null) {
        break missingId;
      }

      id = R.id.profileImage;
      profileImage = (AppCompatImageView) ViewBindings.findChildViewById(root, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profileNameTxt;
      profileNameTxt = (TextView) ViewBindings.findChildViewById(root, id);
      if (profileNameTxt == null) {
        break missingId;
      }

      // The root is cast only here, after all three lookups succeed, so a root of the wrong type
      // surfaces as ClassCastException only when every child was found.
      return new ItemForwardMyContactBinding((ConstraintLayout) root, phoneNumberTxt, profileImage,
          profileNameTxt);
    }
    // If profileImage is missing, id was set to R.id.profileImage just before that lookup, so the
    // message names that resource.
    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources()
        .getResourceName(id)));
  }

}
