/*
 * Binds the unknown_contact_option_layout views: an add-to-contact button, a block button and a
 * divider. Inflating and binding both funnel into bind, which requires all three ids to be present
 * before the constructor runs. Otherwise bind throws a NullPointerException naming the first
 * missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;

public final class ContactOptionBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final AppCompatTextView addToContactButton;

  @androidx.annotation.NonNull
  public final AppCompatTextView blockButton;

  /**
   * Typed only as View, so any view type carrying the divider id satisfies bind.
   */
  @androidx.annotation.NonNull
  public final View divider;

  public ContactOptionBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull AppCompatTextView addToContactButton, @androidx.annotation.NonNull AppCompatTextView blockButton,
      @androidx.annotation.NonNull View divider) {
    this.rootView = rootView;
    this.addToContactButton = addToContactButton;
    this.blockButton = blockButton;
    this.divider = divider;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ContactOptionBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout parameters during inflation and is attached to explicitly
   * afterwards, so a true attachToParent needs a non-null parent.
   */
  @androidx.annotation.NonNull
  public static ContactOptionBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.unknown_contact_option_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ContactOptionBinding bind(@androidx.annotation.NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in the order addToContactButton, blockButton, divider, and that order decides
    // which id the error reports when several are missing.
    missingId: {
      id = R.id.addToContactButton;
      AppCompatTextView addToContactButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (addToContactButton == null) {
        break missingId;
      }
      id = R.id.blockButton;
      AppCompatTextView blockButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (blockButton == null) {
        break missingId;
      }
      id = R.id.divider;
      View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      // The cast of the root to ConstraintLayout happens last, so a wrong root type is reported
      // only after the three children were found.
      return new ContactOptionBinding((ConstraintLayout) rootView, addToContactButton, blockButton,
          divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
