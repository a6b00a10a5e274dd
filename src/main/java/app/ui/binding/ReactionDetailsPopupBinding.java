package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ccp.comm.R;
import com.ccp.comm.R.ViewIds;
import i.o0_2;
import i.q0_2;
import y5.b_2;
import y5.c_2;

/**
 * The root of layout_reaction_details_popup_window must be a CardView, and reaction_details_rv is
 * the only required child.
 */
public final class ReactionDetailsPopupBinding implements b_2 {
  @o0_2
  public final CardView rootView;

  @o0_2
  public final RecyclerView reactionDetailsList;

  public ReactionDetailsPopupBinding(@o0_2 CardView rootView,
      @o0_2 RecyclerView reactionDetailsRv) {
    this.rootView = rootView;
    this.reactionDetailsList = reactionDetailsRv;
  }

  @Override
  @o0_2
  public CardView getRoot() {
    return rootView;
  }

  @o0_2
  public static ReactionDetailsPopupBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static ReactionDetailsPopupBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // A null parent with attachToParent true throws at addView. The single-argument inflate passes
    // false.
    View root = inflater.inflate(R.layout.layout_reaction_details_popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static ReactionDetailsPopupBinding bind(@o0_2 View rootView) {
    int id;
    missingId: {
      id = ViewIds.reaction_details_rv;
      RecyclerView reactionDetailsList = c_2.a(rootView, id);
      if (reactionDetailsList == null) {
        break missingId;
      }

      // The CardView cast happens only after the lookup succeeds, so a wrong root type throws
      // ClassCastException rather than the missing-view message.
      return new ReactionDetailsPopupBinding((CardView) rootView, reactionDetailsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
