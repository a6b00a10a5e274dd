/*
 * Gives typed references to the views in layout_popup_window: two CardViews and two RecyclerViews
 * under a LinearLayout root. The inflate overloads create the tree and pass it to bind. bind looks
 * up the four children by id in a fixed order and throws naming the first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class PopupWindowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RecyclerView menuListRv;

  /**
   * Filled from the id menulist_cv; the constructor parameter is spelled menulistCv but is stored
   * here as menuListCv.
   */
  @NonNull
  public final CardView menuListCv;

  @NonNull
  public final CardView reactionCv;

  @NonNull
  public final RecyclerView reactionListRv;

  public PopupWindowBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView menuListRv,
      @NonNull CardView menulistCv, @NonNull CardView reactionCv,
      @NonNull RecyclerView reactionListRv) {
    this.root = rootView;
    this.menuListRv = menuListRv;
    this.menuListCv = menulistCv;
    this.reactionCv = reactionCv;
    this.reactionListRv = reactionListRv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static PopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation; a true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.layout_popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Checks run in the order menu_list_rv, menulist_cv, reaction_cv, reaction_list_rv. The first
    // null breaks to the throw, so only that id is reported.
    missingId: {
      id = R.id.menu_list_rv;
      RecyclerView menuListRv = ViewBindings.findChildViewById(rootView, id);
      if (menuListRv == null) {
        break missingId;
      }

      id = R.id.menulist_cv;
      CardView menuListCv = ViewBindings.findChildViewById(rootView, id);
      if (menuListCv == null) {
        break missingId;
      }

      id = R.id.reaction_cv;
      CardView reactionCv = ViewBindings.findChildViewById(rootView, id);
      if (reactionCv == null) {
        break missingId;
      }

      id = R.id.reaction_list_rv;
      RecyclerView reactionListRv = ViewBindings.findChildViewById(rootView, id);
      if (reactionListRv == null) {
        break missingId;
      }

      // The root is cast only here, after all four lookups, so a root that is not a LinearLayout
      // throws ClassCastException rather than the missing-view exception.
      return new PopupWindowBinding((LinearLayout) rootView, menuListRv, menuListCv, reactionCv,
          reactionListRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }


  @NonNull
  public LinearLayout getRootLayout() {
    return root;
  }
}
