/*
 * Wraps the views of the archived_thread_item layout in one holder with a typed field per child,
 * so callers can reach them without lookups of their own. Either inflate path builds the layout
 * and hands its root to bind. bind finds each child by id in a fixed order. It then either returns
 * the filled holder or throws a NullPointerException naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class ArchivedThreadItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  /**
   * Set in bind by casting the root view itself, so contentRoot and rootView refer to the same
   * ConstraintLayout object and changes made through either show on the other.
   */
  @NonNull
  public final ConstraintLayout contentRoot;

  @NonNull
  public final TextView tapToUnarchive;

  @NonNull
  public final AppCompatImageView threadImage;

  @NonNull
  public final TextView threadTitle;

  public ArchivedThreadItemBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ConstraintLayout contentRoot, @NonNull TextView tapToUnarchive,
      @NonNull AppCompatImageView threadImage, @NonNull TextView threadTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.contentRoot = contentRoot;
    this.tapToUnarchive = tapToUnarchive;
    this.threadImage = threadImage;
    this.threadTitle = threadTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArchivedThreadItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the view is left detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArchivedThreadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes in with false, so the inflater may use it for layout params without
    // attaching; attaching is done by hand below. When attachToParent is true, parent must be
    // non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.archived_thread_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArchivedThreadItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // The divider lookup runs before the root is cast. A root of the wrong type with no divider
    // therefore fails with the NullPointerException below, while one that has a divider fails at
    // the cast with a ClassCastException.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      ConstraintLayout contentRoot = (ConstraintLayout) rootView;

      id = R.id.tapToUnarchive;
      TextView tapToUnarchive = ViewBindings.findChildViewById(rootView, id);
      if (tapToUnarchive == null) {
        break missingId;
      }

      id = R.id.threadImage;
      AppCompatImageView threadImage = ViewBindings.findChildViewById(rootView, id);
      if (threadImage == null) {
        break missingId;
      }

      id = R.id.threadTitle;
      TextView threadTitle = ViewBindings.findChildViewById(rootView, id);
      if (threadTitle == null) {
        break missingId;
      }

      return new ArchivedThreadItemBinding((ConstraintLayout) rootView, divider, contentRoot,
          tapToUnarchive, threadImage, threadTitle);
    }
    // Reached only through a break, with id holding the lookup that returned null; getResourceName
    // turns it into a full name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
