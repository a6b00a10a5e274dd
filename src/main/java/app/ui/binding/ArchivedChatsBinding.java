/*
 * Holds typed references to the views of archived_chats_layout so callers reach them as fields
 * instead of repeated lookups. Either inflate overload creates the root view and passes it to
 * bind. bind can also be called on a view that is already inflated. It finds each required child
 * by id, wraps the included toolbar in its own binding, and only then calls the constructor. All
 * fields are final and set once, and getRoot returns the top ConstraintLayout for the caller to
 * place on screen.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class ArchivedChatsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppScreensToolbarBinding appScreensToolbar;

  @NonNull
  public final RecyclerView archivedChatsListView;

  @NonNull
  public final View dividerForView;

  @NonNull
  public final AppCompatTextView noArchivedChatsFound;

  public ArchivedChatsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppScreensToolbarBinding appScreensToolbar,
      @NonNull RecyclerView archivedChatsListView, @NonNull View dividerForView,
      @NonNull AppCompatTextView noArchivedChatsFound) {
    this.rootView = rootView;
    this.appScreensToolbar = appScreensToolbar;
    this.archivedChatsListView = archivedChatsListView;
    this.dividerForView = dividerForView;
    this.noArchivedChatsFound = noArchivedChatsFound;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArchivedChatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArchivedChatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so parent only supplies layout params. Attaching is done
    // by hand below, which means parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.archived_chats_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArchivedChatsBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before searching. Breaking out of this block therefore leaves id naming
    // the first missing view, which the code after the block turns into a resource name for the
    // exception.
    missingId: {
      id = R.id.appScreensToolbar;
      View appScreensToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appScreensToolbar == null) {
        break missingId;
      }
      // The toolbar view is wrapped in its own binding rather than stored as a plain View, so its
      // children are reached through appScreensToolbar.
      AppScreensToolbarBinding binding_appScreensToolbar = AppScreensToolbarBinding.bind(appScreensToolbar);

      id = R.id.archivedChatsListView;
      RecyclerView archivedChatsListView = ViewBindings.findChildViewById(rootView, id);
      if (archivedChatsListView == null) {
        break missingId;
      }

      id = R.id.dividerForView;
      View dividerForView = ViewBindings.findChildViewById(rootView, id);
      if (dividerForView == null) {
        break missingId;
      }

      id = R.id.noArchivedChatsFound;
      AppCompatTextView noArchivedChatsFound = ViewBindings.findChildViewById(rootView, id);
      if (noArchivedChatsFound == null) {
        break missingId;
      }

      // The root is cast only after every child is found. A root that is not a ConstraintLayout
      // fails here with ClassCastException.
      return new ArchivedChatsBinding((ConstraintLayout) rootView, binding_appScreensToolbar, archivedChatsListView,
          dividerForView, noArchivedChatsFound);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
