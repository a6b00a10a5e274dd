/*
 * Binds the chat_search_layout views: a toolbar, a divider, a search result RecyclerView and an
 * error text, all inside a ConstraintLayout root. The inflate overloads create the layout and hand
 * the root to bind. bind looks up the four children in a fixed order and builds the binding only
 * if each is found; otherwise it throws, naming the first absent ID. The root is exposed twice, as
 * rootView and rootLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ccp.comm.R;
import com.google.android.material.appbar.MaterialToolbar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatSearchBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Points to the same object as rootView, because bind casts the root view and passes it for both
   * constructor arguments.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final View dividerForView;

  @NonNull
  public final TextView searchErrorView;

  @NonNull
  public final RecyclerView searchResultList;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * The clMainDetails parameter is stored in rootLayout.
   */
  public ChatSearchBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clMainDetails,
      @NonNull View dividerForView, @NonNull TextView searchErrorView,
      @NonNull RecyclerView searchResultList, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.rootLayout = clMainDetails;
    this.dividerForView = dividerForView;
    this.searchErrorView = searchErrorView;
    this.searchResultList = searchResultList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the inflated root. Attaching depends on
    // attachToParent, and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.chat_search_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatSearchBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run divider, error text, result list, then toolbar, and id holds the ID being tried,
    // so after a break it names the first one missing. If only the toolbar is absent, the other
    // three succeed and the message names toolbar.
    missingId: {
      // The root itself is not looked up by ID; it is cast here and reused. A root that is not a
      // ConstraintLayout therefore fails with ClassCastException before any lookup runs.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;
      id = R.id.dividerForView;
      View dividerForView = ViewBindings.findChildViewById(rootView, id);
      if (dividerForView == null) {
        break missingId;
      }

      id = R.id.searchErrorView;
      TextView searchErrorView = ViewBindings.findChildViewById(rootView, id);
      if (searchErrorView == null) {
        break missingId;
      }

      id = R.id.searchResultList;
      RecyclerView searchResultList = ViewBindings.findChildViewById(rootView, id);
      if (searchResultList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ChatSearchBinding((ConstraintLayout) rootView, rootLayout, dividerForView,
          searchErrorView, searchResultList, toolbar);
    }
    // Turns the numeric ID left from the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
