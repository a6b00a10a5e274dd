/*
 * Binds layout_reaction_details_popup_window, whose root is a CardView holding a single
 * RecyclerView for reaction details. inflate creates the layout and calls bind, which requires
 * that one RecyclerView and throws naming it if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ccp.comm.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ReactionDetailsPopupBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final RecyclerView reactionDetailsList;

  /**
   * The reactionDetailsRv parameter is stored in the reactionDetailsList field.
   */
  public ReactionDetailsPopupBinding(@NonNull CardView rootView,
      @NonNull RecyclerView reactionDetailsRv) {
    this.rootView = rootView;
    this.reactionDetailsList = reactionDetailsRv;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReactionDetailsPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReactionDetailsPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.layout_reaction_details_popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReactionDetailsPopupBinding bind(@NonNull View rootView) {
    int id;
    // There is only one lookup, so a break here always reports reaction_details_rv.
    missingId: {
      id = R.id.reaction_details_rv;
      RecyclerView reactionDetailsList = ViewBindings.findChildViewById(rootView, id);
      if (reactionDetailsList == null) {
        break missingId;
      }

      // The root must be a CardView, unlike the ConstraintLayout roots of most neighbouring
      // bindings, and getRoot returns it as a CardView.
      return new ReactionDetailsPopupBinding((CardView) rootView, reactionDetailsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
