package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ccp.comm.R;

import i.o0_2;
import i.q0_2;
import y5.b_2;
import y5.c_2;

/**
 * Binding for a running call list entry, with an action container, a RecyclerView and header
 * texts. Every view is required.
 */
public final class RallaVioListItemBinding implements b_2 {
  @o0_2
  public final ConstraintLayout rootView;

  @o0_2
  public final ConstraintLayout clButtonAction;

  @o0_2
  public final ConstraintLayout clItemContainer;

  @o0_2
  public final ImageView ivCall;

  @o0_2
  public final ConstraintLayout rallaVioItemContainer;

  @o0_2
  public final RecyclerView rvRallaVioItem;

  @o0_2
  public final TextView tvCall;

  @o0_2
  public final TextView tvCallHeader;

  public RallaVioListItemBinding(@o0_2 ConstraintLayout rootView,
      @o0_2 ConstraintLayout clButtonAction, @o0_2 ConstraintLayout clItemContainer,
      @o0_2 ImageView ivCall, @o0_2 ConstraintLayout rallaVioItemContainer,
      @o0_2 RecyclerView rvRallaVioItem, @o0_2 TextView tvCall,
      @o0_2 TextView tvCallHeader) {
    this.rootView = rootView;
    this.clButtonAction = clButtonAction;
    this.clItemContainer = clItemContainer;
    this.ivCall = ivCall;
    this.rallaVioItemContainer = rallaVioItemContainer;
    this.rvRallaVioItem = rvRallaVioItem;
    this.tvCall = tvCall;
    this.tvCallHeader = tvCallHeader;
  }

  @Override
  @o0_2
  public View getRoot() {
    return rootView;
  }

  @o0_2
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @o0_2
  public static RallaVioListItemBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static RallaVioListItemBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand, so bind always receives the entry root. parent must not
    // be null when attachToParent is true.
    View root = inflater.inflate(R.layout.running_call_list_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static RallaVioListItemBinding bind(@o0_2 View rootView) {
    int id;
    // Lookups follow field order. The first null breaks out with id still naming that view.
    missingId: {
      id = R.ViewIds.clButtonAction;
      ConstraintLayout clButtonAction = (ConstraintLayout) c_2.a(rootView, id);
      if (clButtonAction == null) {
        break missingId;
      }

      id = R.ViewIds.clItemContainer;
      ConstraintLayout clItemContainer = (ConstraintLayout) c_2.a(rootView, id);
      if (clItemContainer == null) {
        break missingId;
      }

      id = R.ViewIds.ivCall;
      ImageView ivCall = (ImageView) c_2.a(rootView, id);
      if (ivCall == null) {
        break missingId;
      }

      // rallaVioItemContainer is the root itself, taken without a lookup. It is therefore the
      // same object as rootView and never produces a missing-id error.
      ConstraintLayout rallaVioItemContainer = (ConstraintLayout) rootView;

      id = R.ViewIds.rvRallaVioItem;
      RecyclerView rvRallaVioItem = (RecyclerView) c_2.a(rootView, id);
      if (rvRallaVioItem == null) {
        break missingId;
      }

      id = R.ViewIds.tvCall;
      TextView tvCall = (TextView) c_2.a(rootView, id);
      if (tvCall == null) {
        break missingId;
      }

      id = R.ViewIds.tvCallHeader;
      TextView tvCallHeader = (TextView) c_2.a(rootView, id);
      if (tvCallHeader == null) {
        break missingId;
      }

      // rootView is cast here and again above. Both casts require the layout root to be a
      // ConstraintLayout.
      return new RallaVioListItemBinding((ConstraintLayout) rootView, clButtonAction, clItemContainer,
          ivCall, rallaVioItemContainer, rvRallaVioItem, tvCall, tvCallHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
