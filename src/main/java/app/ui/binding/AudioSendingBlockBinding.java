/*
 * Gives typed access to the views of the audio sending block layout, so callers reach each child
 * through a final field instead of repeated lookups. Both inflate methods create the layout and
 * pass its root to bind. bind finds each required child by id and hands them all to the
 * constructor, which only stores the references. If any listed id is absent, bind throws an
 * exception naming that id rather than returning a binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class AudioSendingBlockBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * This is the same FrameLayout as rootView, because bind passes the root for both arguments.
   */
  @NonNull
  public final FrameLayout audioAppContainer;

  @NonNull
  public final ImageView cancelButton;

  @NonNull
  public final TextView duration;

  @NonNull
  public final LinearLayout errorView;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final LinearLayout controlLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final AppCompatImageView playPauseButton;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final SeekBar seekBar;

  /**
   * The constructor does no lookup or check of its own; it keeps the views exactly as given.
   */
  public AudioSendingBlockBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout audioAppConstLayout, @NonNull ImageView cancelButton,
      @NonNull TextView duration, @NonNull LinearLayout errorView, @NonNull ImageView ivStatusIcon,
      @NonNull LinearLayout linearLayout, @NonNull TextView name,
      @NonNull AppCompatImageView playPauseButton,
      @NonNull CircularProgressIndicator progressView, @NonNull SeekBar seekBar) {
    this.rootView = rootView;
    this.audioAppContainer = audioAppConstLayout;
    this.cancelButton = cancelButton;
    this.duration = duration;
    this.errorView = errorView;
    this.statusIcon = ivStatusIcon;
    this.controlLayout = linearLayout;
    this.nameText = name;
    this.playPauseButton = playPauseButton;
    this.progressIndicator = progressView;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the same object as getRoot, but typed as FrameLayout so callers need no cast.
   */
  @NonNull
  public FrameLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static AudioSendingBlockBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioSendingBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for it, while false stops the inflater
    // from attaching the root; the optional addView below does the attaching, so the root is added
    // at most once. When attachToParent is true, parent must be non-null, because addView is
    // called on it.
    View root = inflater.inflate(R.layout.layout_audioapp_sending_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioSendingBlockBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException before any missing child is reported.
      FrameLayout audioAppConstLayout = (FrameLayout) rootView;
      // id is set before each lookup so that after a break it still names the view that was not
      // found. Lookups run in the listed order and only the first missing id is reported; if both
      // duration and seekBar are absent, id holds R.id.duration when the block exits.
      id = R.id.cancelButton;
      ImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.errorView;
      LinearLayout errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.ivStatusIcon;
      ImageView ivStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivStatusIcon == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.playPauseButton;
      AppCompatImageView playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.progressView;
      CircularProgressIndicator progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      return new AudioSendingBlockBinding((FrameLayout) rootView, audioAppConstLayout, cancelButton,
          duration, errorView, ivStatusIcon, linearLayout, name, playPauseButton, progressView,
          seekBar);
    }
    // This line is reached only through a break; getResourceName turns the numeric id into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
