package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ccp.comm.R;
import com.ccp.comm.R.ViewIds;
import i.o0_2;
import i.q0_2;
import y5.b_2;
import y5.c_2;

/**
 * Views of fragment_contact_search. The root must be a ConstraintLayout, and that is checked only
 * by the cast after both lookups succeed.
 */
public final class ContactSearchBinding implements b_2 {
  @o0_2
  public final ConstraintLayout rootView;

  @o0_2
  public final RecyclerView searchedList;

  @o0_2
  public final TextView noSearchResultView;

  public ContactSearchBinding(@o0_2 ConstraintLayout rootView,
      @o0_2 RecyclerView rvSearchedList, @o0_2 TextView tvNoSearchResult) {
    this.rootView = rootView;
    this.searchedList = rvSearchedList;
    this.noSearchResultView = tvNoSearchResult;
  }

  @Override
  @o0_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static ContactSearchBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static ContactSearchBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_contact_search, parent, false);
    // attachToParent with a null parent throws at addView. The one-argument inflate never
    // attaches.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static ContactSearchBinding bind(@o0_2 View rootView) {
    int id;
    missingId: {
      id = ViewIds.rv_searchedList;
      RecyclerView searchedList = c_2.a(rootView, id);
      if (searchedList == null) {
        break missingId;
      }

      id = ViewIds.tv_noSearchResult;
      TextView noSearchResultView = c_2.a(rootView, id);
      if (noSearchResultView == null) {
        break missingId;
      }

      return new ContactSearchBinding((ConstraintLayout) rootView, searchedList,
          noSearchResultView);
    }
    // getResourceName gives the package:type/entry form of the id of the first view missing in
    // lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
