package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;

/**
 * Binding for unknown_contact_option_layout. bind only builds an instance once addToContactButton,
 * blockButton and divider have all been found under the root.
 */
public final class ContactOptionBinding implements y5.b_2 {
  @i.o0_2
  public final ConstraintLayout rootView;

  @i.o0_2
  public final AppCompatTextView addToContactButton;

  @i.o0_2
  public final AppCompatTextView blockButton;

  @i.o0_2
  public final View divider;

  public ContactOptionBinding(@i.o0_2 ConstraintLayout rootView,
      @i.o0_2 AppCompatTextView addToContactButton, @i.o0_2 AppCompatTextView blockButton,
      @i.o0_2 View divider) {
    this.rootView = rootView;
    this.addToContactButton = addToContactButton;
    this.blockButton = blockButton;
    this.divider = divider;
  }

  @Override
  @i.o0_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @i.o0_2
  public static ContactOptionBinding inflate(@i.o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @i.o0_2
  public static ContactOptionBinding inflate(@i.o0_2 LayoutInflater inflater,
      @i.q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the root's layout params are still resolved against
    // parent, then attached by hand. Passing attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.unknown_contact_option_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @i.o0_2
  public static ContactOptionBinding bind(@i.o0_2 View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.addToContactButton;
      AppCompatTextView addToContactButton = y5.c_2.a(rootView, id);
      if (addToContactButton == null) {
        break missingId;
      }
      id = R.id.blockButton;
      AppCompatTextView blockButton = y5.c_2.a(rootView, id);
      if (blockButton == null) {
        break missingId;
      }
      id = R.id.divider;
      View divider = y5.c_2.a(rootView, id);
      if (divider == null) {
        break missingId;
      }
      // This cast runs only after every lookup succeeds, so a missing child is reported before a
      // root that is not a ConstraintLayout.
      return new ContactOptionBinding((ConstraintLayout) rootView, addToContactButton, blockButton,
          divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
