package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ccp.comm.R;
import com.ccp.comm.R.ViewIds;
import com.google.android.material.appbar.MaterialToolbar;
import i.o0_2;
import i.q0_2;
import y5.b_2;
import y5.c_2;

/**
 * bind() only returns an instance once every required view was found, so fields set through it are
 * never null.
 */
public final class ChatSearchBinding implements b_2 {
  @o0_2
  public final ConstraintLayout rootView;

  @o0_2
  public final ConstraintLayout rootLayout;

  @o0_2
  public final View dividerForView;

  @o0_2
  public final TextView searchErrorView;

  @o0_2
  public final RecyclerView searchResultList;

  @o0_2
  public final MaterialToolbar toolbar;

  public ChatSearchBinding(@o0_2 ConstraintLayout rootView, @o0_2 ConstraintLayout clMainDetails,
      @o0_2 View dividerForView, @o0_2 TextView searchErrorView,
      @o0_2 RecyclerView searchResultList, @o0_2 MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.rootLayout = clMainDetails;
    this.dividerForView = dividerForView;
    this.searchErrorView = searchErrorView;
    this.searchResultList = searchResultList;
    this.toolbar = toolbar;
  }

  @Override
  @o0_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static ChatSearchBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static ChatSearchBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root the parent's layout params while
    // still returning the root itself. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.chat_search_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static ChatSearchBinding bind(@o0_2 View rootView) {
    int id;
    // id is assigned before each lookup so that a break leaves it naming the missing view, which
    // is reported below.
    missingId: {
      // Same object as rootView. This cast fails before any lookup if the root is not a
      // ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;
      id = ViewIds.dividerForView;
      View dividerForView = c_2.a(rootView, id);
      if (dividerForView == null) {
        break missingId;
      }

      id = ViewIds.searchErrorView;
      TextView searchErrorView = c_2.a(rootView, id);
      if (searchErrorView == null) {
        break missingId;
      }

      id = ViewIds.searchResultList;
      RecyclerView searchResultList = c_2.a(rootView, id);
      if (searchResultList == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      MaterialToolbar toolbar = c_2.a(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ChatSearchBinding((ConstraintLayout) rootView, rootLayout, dividerForView,
          searchErrorView, searchResultList, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
