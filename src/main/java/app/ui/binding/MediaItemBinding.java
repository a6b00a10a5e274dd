/*
 * Gives typed access to the views of the media item layout: icons, a play button, a title, a
 * length and a time label. Callers create it through inflate, which hands the new view to bind, or
 * bind an existing root directly. bind looks up seven children in a fixed order and throws on the
 * first one absent. The root ConstraintLayout fills both rootView and rootContainer, so those two
 * fields are one view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MediaItemBinding implements ViewBinding {
  /**
   * Root of the item; returned by getRoot and getRootLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView cloudIcon;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final AppCompatImageView mediaIcon;

  @NonNull
  public final AppCompatTextView mediaLengthText;

  @NonNull
  public final AppCompatImageView mediaPlayButton;

  @NonNull
  public final AppCompatTextView mediaTitleText;

  /**
   * Same object as rootView, obtained by casting the root instead of looking up an id.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final TextView timeText;

  /**
   * Stores the given references unchecked; bind is what guarantees each view was found.
   */
  public MediaItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView cloudIcon,
      @NonNull ImageView playIcon, @NonNull AppCompatImageView mediaIcon,
      @NonNull AppCompatTextView mediaLengthText, @NonNull AppCompatImageView mediaPlayButton,
      @NonNull AppCompatTextView mediaTitleText, @NonNull ConstraintLayout rootContainer,
      @NonNull TextView timeText) {
    this.rootView = rootView;
    this.cloudIcon = cloudIcon;
    this.playIcon = playIcon;
    this.mediaIcon = mediaIcon;
    this.mediaLengthText = mediaLengthText;
    this.mediaPlayButton = mediaPlayButton;
    this.mediaTitleText = mediaTitleText;
    this.rootContainer = rootContainer;
    this.timeText = timeText;
  }

  /**
   * Typed alternative to getRoot, so callers get the ConstraintLayout without casting.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Result is unattached, and with no parent the inflater has no parent to build layout params
    // from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches; addView does it below when asked, which fails if parent is
    // null.
    View root = inflater.inflate(R.layout.media_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // After a break, id still holds the lookup that failed, and the code after the block turns it
    // into the error.
    missingId: {
      id = R.id.ivCloud;
      // Checks run in this order, so a layout missing both ivCloud and tvTime is reported as
      // missing ivCloud.
      ImageView cloudIcon = ViewBindings.findChildViewById(rootView, id);
      if (cloudIcon == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.mediaIcon;
      AppCompatImageView mediaIcon = ViewBindings.findChildViewById(rootView, id);
      if (mediaIcon == null) {
        break missingId;
      }

      id = R.id.mediaLength;
      AppCompatTextView mediaLengthText = ViewBindings.findChildViewById(rootView, id);
      if (mediaLengthText == null) {
        break missingId;
      }

      id = R.id.mediaPlayButton;
      AppCompatImageView mediaPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (mediaPlayButton == null) {
        break missingId;
      }

      id = R.id.mediaTitle;
      AppCompatTextView mediaTitleText = ViewBindings.findChildViewById(rootView, id);
      if (mediaTitleText == null) {
        break missingId;
      }

      // Cast after six lookups, so those are reported first; a root that is not a ConstraintLayout
      // fails here with ClassCastException.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.tvTime;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      return new MediaItemBinding((ConstraintLayout) rootView, cloudIcon, playIcon, mediaIcon,
          mediaLengthText, mediaPlayButton, mediaTitleText, rootContainer, timeText);
    }
    // Converts the numeric id into its package:type/entry name, for example one ending in
    // id/tvTime.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
