/*
 * Wraps one layout_searched_item view, whose root is a CardView holding a profile image, a name,
 * the matched message text, a time and a divider. Because the root is a CardView, rootView and
 * getRoot are typed CardView rather than ConstraintLayout. The three-argument inflate with
 * attachToParent false lets a parent supply layout params while leaving attachment to the caller,
 * as a RecyclerView adapter needs. bind resolves five ids and stops at the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class SearchedItemBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView currentTime;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView profileImage;

  @NonNull
  public final AppCompatTextView profileNameTxt;

  @NonNull
  public final AppCompatTextView searchedMessageText;

  public SearchedItemBinding(@NonNull CardView rootView, @NonNull TextView currentTime,
      @NonNull View divider, @NonNull AppCompatImageView profileImage,
      @NonNull AppCompatTextView profileNameTxt, @NonNull AppCompatTextView searchedMessageText) {
    this.rootView = rootView;
    this.currentTime = currentTime;
    this.divider = divider;
    this.profileImage = profileImage;
    this.profileNameTxt = profileNameTxt;
    this.searchedMessageText = searchedMessageText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the CardView's layout params are generated from it. With parent null,
    // none are generated.
    View root = inflater.inflate(R.layout.layout_searched_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchedItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.currentTime;
      TextView currentTime = ViewBindings.findChildViewById(rootView, id);
      if (currentTime == null) {
        break missingId;
      }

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

      // The layout id is snake case while the field is searchedMessageText. The link between the
      // two names exists only in this lookup.
      id = R.id.searched_message_text;
      AppCompatTextView searchedMessageText = ViewBindings.findChildViewById(rootView, id);
      if (searchedMessageText == null) {
        break missingId;
      }

      // A root that is not a CardView throws ClassCastException here, after all five lookups have
      // succeeded.
      return new SearchedItemBinding((CardView) rootView, currentTime, divider, profileImage,
          profileNameTxt, searchedMessageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
