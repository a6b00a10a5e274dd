/*
 * Wraps a single-chip item layout, giving typed access to its ConstraintLayout root and one Chip.
 * bind verifies the chip before the constructor stores it, and both inflate overloads end in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;
import com.google.android.material.chip.Chip;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SelectedUserItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Chip userChipView;

  public SelectedUserItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Chip userChipView) {
    this.rootView = rootView;
    this.userChipView = userChipView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectedUserItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectedUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Without attachToParent the root stays detached, which suits callers that add it themselves.
    // With it, parent must be non-null.
    View root = inflater.inflate(R.layout.selected_user_item_for_group_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectedUserItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // With a single lookup, the only id this block can report is R.id.userChipView.
    missingId: {
      id = R.id.userChipView;
      Chip userChipView = ViewBindings.findChildViewById(rootView, id);
      if (userChipView == null) {
        break missingId;
      }

      // A root other than ConstraintLayout throws ClassCastException here, not the missing-view
      // error.
      return new SelectedUserItemBinding((ConstraintLayout) rootView, userChipView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
