/*
 * Holds typed references to the views of the conversation_details_top layout, whose root is a
 * CollapsingToolbarLayout from the multiline collapsing toolbar library. inflate builds the layout
 * and passes its root to bind. bind checks for the cover photo and the toolbar by id, then either
 * returns the holder or throws naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout;

public final class ConversationDetailsTopBinding implements ViewBinding {
  @NonNull
  public final CollapsingToolbarLayout rootView;

  /**
   * Same object as rootView, because bind casts the root into both; there is no separate child
   * with its own id.
   */
  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ImageView coverPhoto;

  @NonNull
  public final Toolbar toolbarCollapse;

  public ConversationDetailsTopBinding(@NonNull CollapsingToolbarLayout rootView,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull ImageView coverPhoto,
      @NonNull Toolbar toolbarCollapse) {
    this.rootView = rootView;
    this.collapsingToolbar = collapsingToolbar;
    this.coverPhoto = coverPhoto;
    this.toolbarCollapse = toolbarCollapse;
  }

  @Override
  @NonNull
  public CollapsingToolbarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationDetailsTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationDetailsTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so a true attachToParent with a null parent throws from
    // addView.
    View root = inflater.inflate(R.layout.conversation_details_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationDetailsTopBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of any other type fails here with a
      // ClassCastException before missing children are checked.
      CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) rootView;

      id = R.id.coverPhoto;
      ImageView coverPhoto = ViewBindings.findChildViewById(rootView, id);
      if (coverPhoto == null) {
        break missingId;
      }

      id = R.id.toolbarCollapse;
      Toolbar toolbarCollapse = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCollapse == null) {
        break missingId;
      }

      return new ConversationDetailsTopBinding((CollapsingToolbarLayout) rootView,
          collapsingToolbar, coverPhoto, toolbarCollapse);
    }
    // id holds the id that was missing. For example, if coverPhoto is found but toolbarCollapse is
    // not, the message names toolbarCollapse.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
