/*
 * Binds fragment_contact_search: a ConstraintLayout root holding a RecyclerView of search results
 * and a text view for the no-result case. inflate builds the view tree and passes it to bind,
 * which requires both children and throws, naming the first one it cannot find. Unlike most of
 * these bindings, the root is kept in a field called rootLayout, and getRoot returns that field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ccp.comm.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContactSearchBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView rvSearchedList;

  @NonNull
  public final TextView noSearchResultView;

  /**
   * The rootView parameter is stored as rootLayout, and tvNoSearchResult as noSearchResultView.
   */
  public ContactSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvSearchedList, @NonNull TextView tvNoSearchResult) {
    this.rootLayout = rootView;
    this.rvSearchedList = rvSearchedList;
    this.noSearchResultView = tvNoSearchResult;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ContactSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. With attachToParent true it must be non-null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_contact_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactSearchBinding bind(@NonNull View rootView) {
    int id;
    // rv_searchedList is checked before tv_noSearchResult, so if both are missing the exception
    // names rv_searchedList.
    missingId: {
      id = R.id.rv_searchedList;
      RecyclerView searchedList = ViewBindings.findChildViewById(rootView, id);
      if (searchedList == null) {
        break missingId;
      }

      id = R.id.tv_noSearchResult;
      TextView noSearchResultView = ViewBindings.findChildViewById(rootView, id);
      if (noSearchResultView == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new ContactSearchBinding((ConstraintLayout) rootView, searchedList,
          noSearchResultView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
