/*
 * Binds a CardView-rooted list item that holds a divider, a profile image, a name text and a phone
 * number text. bind finds the four children in that order and stops at the first one missing,
 * throwing with its resource name; the inflate overloads inflate the layout and hand its root to
 * bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class SearchedContactBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView profileImage;

  @NonNull
  public final AppCompatTextView profileNameTxt;

  @NonNull
  public final AppCompatTextView tvPhoneNo;

  public SearchedContactBinding(@NonNull CardView rootView, @NonNull View divider,
      @NonNull AppCompatImageView profileImage, @NonNull AppCompatTextView profileNameTxt,
      @NonNull AppCompatTextView tvPhoneNo) {
    // All four views must be children of rootView; the constructor only stores them.
    this.rootView = rootView;
    this.divider = divider;
    this.profileImage = profileImage;
    this.profileNameTxt = profileNameTxt;
    this.tvPhoneNo = tvPhoneNo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public CardView getRootView() {
    return rootView;
  }

  @NonNull
  public static SearchedContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchedContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the CardView root itself; with a parent it
    // still gets that parent's layout parameters.
    View root = inflater.inflate(R.layout.item_searched_my_contacts, parent, false);
    // addView on a null parent throws, so attachToParent true needs a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchedContactBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes id first, so after a break id names the missing view, for example
    // R.id.profileImage when only the divider was found.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.profileImage;
      AppCompatImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profileNameTxt;
      AppCompatTextView profileNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (profileNameTxt == null) {
        break missingId;
      }

      // The view id tv_phoneNo maps to the field tvPhoneNo.
      id = R.id.tv_phoneNo;
      AppCompatTextView tvPhoneNo = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNo == null) {
        break missingId;
      }

      // The cast is reached only when all four views exist and throws ClassCastException when the
      // root is not a CardView.
      return new SearchedContactBinding((CardView) rootView, divider, profileImage,
          profileNameTxt, tvPhoneNo);
    }
    // Turns the last id tried into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
