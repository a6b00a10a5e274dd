/*
 * Keeps references to a bottom sheet layout whose root is a LinearLayout holding a
 * ConstraintLayout sheet, a button and a list. inflate creates the tree and bind finds those three
 * by id in order, throwing on the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ccp.comm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ReactionInfoBottomSheetBinding implements ViewBinding {
  /**
   * bind casts the view it receives to LinearLayout, so a root of any other type throws
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Found by id beneath the root, whereas the root itself is taken as given.
   */
  @NonNull
  public final ConstraintLayout bottomSheet;

  @NonNull
  public final AppCompatButton btnHook;

  @NonNull
  public final RecyclerView reactionInfoList;

  public ReactionInfoBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout bottomSheet, @NonNull AppCompatButton btnHook,
      @NonNull RecyclerView reactionInfoList) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.btnHook = btnHook;
    this.reactionInfoList = reactionInfoList;
  }

  /**
   * Same object as getRoot, typed as LinearLayout.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ReactionInfoBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReactionInfoBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachToParent true with a null parent throws from
    // addView.
    View root = inflater.inflate(R.layout.reaction_info_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReactionInfoBottomSheetBinding bind(@NonNull View rootView) {
    // Falls through to the exception with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bottomSheet;
      ConstraintLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.btnHook;
      AppCompatButton btnHook = ViewBindings.findChildViewById(rootView, id);
      if (btnHook == null) {
        break missingId;
      }

      id = R.id.reactionInfoList;
      RecyclerView reactionInfoList = ViewBindings.findChildViewById(rootView, id);
      if (reactionInfoList == null) {
        break missingId;
      }

      // The cast runs only after all three lookups succeed, so a missing view is reported before a
      // wrong root type is.
      return new ReactionInfoBottomSheetBinding((LinearLayout) rootView, bottomSheet, btnHook,
          reactionInfoList);
    }
    // Reached only through a break, with id holding the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
