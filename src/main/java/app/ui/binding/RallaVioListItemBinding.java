/*
 * Holds typed references to the views of the running_call_list_item_layout layout. The inflate
 * overloads build the tree and pass its root to bind. bind finds the children by id one by one and
 * stops at the first one missing. Apart from the root, it returns a binding whose fields are
 * children of that root. rallaVioItemContainer is filled from the root itself rather than from a
 * lookup.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ccp.comm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RallaVioListItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clButtonAction;

  @NonNull
  public final ConstraintLayout clItemContainer;

  @NonNull
  public final ImageView ivCall;

  /**
   * Refers to the same ConstraintLayout as rootView.
   */
  @NonNull
  public final ConstraintLayout rallaVioItemContainer;

  @NonNull
  public final RecyclerView rvRallaVioItem;

  @NonNull
  public final TextView tvCall;

  @NonNull
  public final TextView tvCallHeader;

  public RallaVioListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clButtonAction, @NonNull ConstraintLayout clItemContainer,
      @NonNull ImageView ivCall, @NonNull ConstraintLayout rallaVioItemContainer,
      @NonNull RecyclerView rvRallaVioItem, @NonNull TextView tvCall,
      @NonNull TextView tvCallHeader) {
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
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Same object as getRoot, typed as ConstraintLayout for callers that need layout methods.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static RallaVioListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RallaVioListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to create layout params. Attachment is left to the addView below so
    // that it happens at most once. A null parent with attachToParent true fails there with
    // NullPointerException.
    View root = inflater.inflate(R.layout.running_call_list_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RallaVioListItemBinding bind(@NonNull View rootView) {
    // Tracks the id of the lookup in progress, so the error after a break names exactly the view
    // that was absent.
    int id;
    missingId: {
      id = R.id.clButtonAction;
      ConstraintLayout clButtonAction = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clButtonAction == null) {
        break missingId;
      }

      id = R.id.clItemContainer;
      ConstraintLayout clItemContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clItemContainer == null) {
        break missingId;
      }

      id = R.id.ivCall;
      ImageView ivCall = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCall == null) {
        break missingId;
      }

      // rallaVioItemContainer is the root itself, taken without a lookup. It is therefore the
      // same object as rootView and never produces a missing-id error.
      ConstraintLayout rallaVioItemContainer = (ConstraintLayout) rootView;

      // A root that is not a ConstraintLayout has already thrown ClassCastException at the cast
      // just above. In that case this lookup and the later ones never run.
      id = R.id.rvRallaVioItem;
      RecyclerView rvRallaVioItem = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvRallaVioItem == null) {
        break missingId;
      }

      id = R.id.tvCall;
      TextView tvCall = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCall == null) {
        break missingId;
      }

      id = R.id.tvCallHeader;
      TextView tvCallHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCallHeader == null) {
        break missingId;
      }

      // Reached only when all six child lookups returned non-null views.
      return new RallaVioListItemBinding((ConstraintLayout) rootView, clButtonAction, clItemContainer,
          ivCall, rallaVioItemContainer, rvRallaVioItem, tvCall, tvCallHeader);
    }
    // Example: if tvCall is absent, id is R.id.tvCall and the thrown message ends with that
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
