/*
 * Binds the item_forward_group layout, an image and two text lines for one thread, to a holder
 * with a typed field for each. inflate creates the layout and passes its root to bind. bind finds
 * the image, name and subtitle views by id in that order, then returns the holder or throws naming
 * the first missing id.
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

public final class ItemForwardGroupBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView threadImageView;

  @NonNull
  public final TextView threadNameTextView;

  @NonNull
  public final TextView threadSubtitleTextView;

  /**
   * Stores the given views as they are; only the bind path checks that they exist.
   */
  public ItemForwardGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView threadImageView, @NonNull TextView threadNameTextView,
      @NonNull TextView threadSubtitleTextView) {
    this.rootView = rootView;
    this.threadImageView = threadImageView;
    this.threadNameTextView = threadNameTextView;
    this.threadSubtitleTextView = threadSubtitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemForwardGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemForwardGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. Attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_forward_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemForwardGroupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // If the name and subtitle views are both missing, the message names threadNameTextView, the
    // first of them in lookup order.
    missingId: {
      id = R.id.threadImageView;
      AppCompatImageView threadImageView = ViewBindings.findChildViewById(rootView, id);
      if (threadImageView == null) {
        break missingId;
      }

      id = R.id.threadNameTextView;
      TextView threadNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (threadNameTextView == null) {
        break missingId;
      }

      id = R.id.threadSubtitleTextView;
      TextView threadSubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (threadSubtitleTextView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. The cast comes after the lookups, so a wrong root
      // type with all three children present throws a ClassCastException.
      return new ItemForwardGroupBinding((ConstraintLayout) rootView, threadImageView,
          threadNameTextView, threadSubtitleTextView);
    }
    // Turns the failing id into its resource name, for example one ending in
    // id/threadSubtitleTextView, and reports it as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
