/*
 * Binds the searched-in-chats item: a CardView root holding a divider, a profile image and two
 * text views. The factories inflate the layout and forward the root to bind. bind finds the four
 * children in the order divider, profileImage, profileNameTxt, tv_phoneNo, and throws with the
 * name of the first id that finds nothing.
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

/**
 * ${@link ItemSearchedInChatsBinding} hold direct reference to {@link com.ccp.comm.R.layout#item_searched_in_chats}
 * layout components
 */
public final class ItemSearchedInChatsBinding implements ViewBinding {
  @NonNull
  public final CardView root;

  /**
   * Typed as a plain View because bind does not cast it, so any widget carrying the divider id is
   * accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView profileImage;

  @NonNull
  public final AppCompatTextView profileName;

  @NonNull
  public final AppCompatTextView phoneNumber;

  /**
   * profileNameTxt is stored as profileName and tvPhoneNo as phoneNumber.
   */
  public ItemSearchedInChatsBinding(@NonNull CardView root, @NonNull View divider,
      @NonNull AppCompatImageView profileImage, @NonNull AppCompatTextView profileNameTxt,
      @NonNull AppCompatTextView tvPhoneNo) {
    this.root = root;
    this.divider = divider;
    this.profileImage = profileImage;
    this.profileName = profileNameTxt;
    this.phoneNumber = tvPhoneNo;
  }

  /**
   * Returns the root typed as CardView; getRoot returns the same object as a View.
   */
  @NonNull
  public CardView getRootLayout() {
    return root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static ItemSearchedInChatsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach.
    return inflateAndAttach(inflater, null /* viewGroup */, false /* attachToViewGroup */);
  }

  @NonNull
  public static ItemSearchedInChatsBinding inflateAndAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToContainer) {
    // attachToRoot is false so the item root is returned; a non-null container only supplies
    // LayoutParams.
    View viewRoot = inflater.inflate(R.layout.item_searched_in_chats, container, false);
    // container must be non-null whenever this flag is true, since addView is called on it.
    if (attachToContainer) {
      container.addView(viewRoot);
    }

    return bind(viewRoot);
  }

  @NonNull
  public static ItemSearchedInChatsBinding bind(@NonNull View root) {
    View divider;
    AppCompatImageView profileImage;
    AppCompatTextView profileNameTxt;
    AppCompatTextView tvPhoneNo;
    int id;
    missingId: {
      id = R.id.divider;
      // Unlike the other lookups there is no cast here, so this step can fail only when the id is
      // absent.
      divider = ViewBindings.findChildViewById(root, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.profileImage;
      profileImage = (AppCompatImageView) ViewBindings.findChildViewById(root, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profileNameTxt;
      profileNameTxt = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
      if (profileNameTxt == null) {
        break missingId;
      }

      // Stored as phoneNumber, although the layout id is tv_phoneNo.
      id = R.id.tv_phoneNo;
      tvPhoneNo = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
      if (tvPhoneNo == null) {
        break missingId;
      }

      // The root is cast to CardView only after all four children are found. A different root type
      // then throws ClassCastException, not the missing-view exception.
      return new ItemSearchedInChatsBinding((CardView) root, divider, profileImage, profileNameTxt,
          tvPhoneNo);
    }
    // Reached only through a break. If tv_phoneNo is absent, the first three were found and the
    // message names tv_phoneNo.
    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources()
        .getResourceName(id)));
  }
}
