/*
 * Binds group_media_button_layout, whose root is a CardView. bind takes that root itself as
 * groupMediaRootView, then finds mediaButton and tvCountMedia by ID before building the binding. A
 * missing child ends the lookup with a NullPointerException naming its ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class GroupMediaButtonBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  /**
   * Refers to the same object as rootView; bind assigns both from the single root view.
   */
  @NonNull
  public final CardView groupMediaRootView;

  @NonNull
  public final TextView mediaButton;

  @NonNull
  public final TextView tvCountMedia;

  public GroupMediaButtonBinding(@NonNull CardView rootView, @NonNull CardView groupMediaRootView,
      @NonNull TextView mediaButton, @NonNull TextView tvCountMedia) {
    this.rootView = rootView;
    this.groupMediaRootView = groupMediaRootView;
    this.mediaButton = mediaButton;
    this.tvCountMedia = tvCountMedia;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupMediaButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupMediaButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.group_media_button_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupMediaButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken by cast rather than by lookup because findChildViewById searches only below rootView
      // and would never return the root. A non-CardView root fails here with ClassCastException.
      // No break can happen before id is first assigned in the next step, so the throw below
      // always has an ID to report.
      CardView groupMediaRootView = (CardView) rootView;

      id = R.id.mediaButton;
      TextView mediaButton = ViewBindings.findChildViewById(rootView, id);
      if (mediaButton == null) {
        break missingId;
      }

      id = R.id.tvCountMedia;
      // A failure here leaves id as R.id.tvCountMedia, since mediaButton was already found.
      TextView tvCountMedia = ViewBindings.findChildViewById(rootView, id);
      if (tvCountMedia == null) {
        break missingId;
      }

      return new GroupMediaButtonBinding((CardView) rootView, groupMediaRootView, mediaButton,
          tvCountMedia);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
