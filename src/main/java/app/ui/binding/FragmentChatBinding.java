/*
 * Wraps an inflated fragment_chat view tree. inflate creates the tree and hands its root to bind.
 * bind finds the seven required children in a fixed order, wraps the header child in a
 * LayoutChatHeaderBinding, and builds the binding through the private constructor. Any child not
 * found ends the lookup and throws NullPointerException with that ID's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout;

/** Views of fragment_chat: the home chat list, its search results, header, empty and no-result texts. */
public final class FragmentChatBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A nested binding over the header child, not the view itself; the header's views are reached
   * through it.
   */
  @NonNull
  public final LayoutChatHeaderBinding chatHeader;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final FloatingActionButton fabNewChat;

  @NonNull
  public final TextView noResultsView;

  @NonNull
  public final RecyclerView rvSearchResults;

  @NonNull
  public final RecyclerView rvThreads;

  /**
   * Private, so bind is the only way to build an instance, and every field has passed its null
   * check.
   */
  private FragmentChatBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LayoutChatHeaderBinding chatHeader, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull TextView emptyView, @NonNull FloatingActionButton fabNewChat,
      @NonNull TextView noResultsView, @NonNull RecyclerView rvSearchResults,
      @NonNull RecyclerView rvThreads) {
    this.rootView = rootView;
    this.chatHeader = chatHeader;
    this.collapsingToolbar = collapsingToolbar;
    this.emptyView = emptyView;
    this.fabNewChat = fabNewChat;
    this.noResultsView = noResultsView;
    this.rvSearchResults = rvSearchResults;
    this.rvThreads = rvThreads;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    // The root is inflated unattached and then added here, so bind receives the layout's root;
    // passing true with a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so when a lookup fails and breaks out, id still names that
    // view for the message below.
    missingId: {
      id = R.id.chatHeader;
      View chatHeader = ViewBindings.findChildViewById(rootView, id);
      if (chatHeader == null) {
        break missingId;
      }
      LayoutChatHeaderBinding chatHeaderBinding = LayoutChatHeaderBinding.bind(chatHeader);
      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }
      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      id = R.id.fabNewChat;
      FloatingActionButton fabNewChat = ViewBindings.findChildViewById(rootView, id);
      if (fabNewChat == null) {
        break missingId;
      }
      id = R.id.noResultsView;
      TextView noResultsView = ViewBindings.findChildViewById(rootView, id);
      if (noResultsView == null) {
        break missingId;
      }
      id = R.id.rvSearchResults;
      RecyclerView rvSearchResults = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchResults == null) {
        break missingId;
      }
      id = R.id.rvThreads;
      RecyclerView rvThreads = ViewBindings.findChildViewById(rootView, id);
      if (rvThreads == null) {
        break missingId;
      }
      // The root must be a CoordinatorLayout, or this cast throws ClassCastException after all
      // lookups have passed.
      return new FragmentChatBinding((CoordinatorLayout) rootView, chatHeaderBinding,
          collapsingToolbar, emptyView, fabNewChat, noResultsView, rvSearchResults, rvThreads);
    }
    // Only reachable by a break: for example, a missing rvThreads after the other six were found
    // yields its resource name here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
