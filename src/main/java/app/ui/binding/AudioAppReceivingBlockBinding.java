/*
 * Gives typed access to the views of the audio receiving block layout, so callers need no lookups
 * of their own. Callers either inflate, which builds the layout and hands it to bind, or call bind
 * on a view they already hold. bind looks up each required child in a fixed order and throws on
 * the first one that is absent, so a binding it returns has every view found. The root FrameLayout
 * is kept in two fields, rootView and audioAppLayout.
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

import androidx.appcompat.widget.AppCompatImageView;

import com.ccp.comm.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AudioAppReceivingBlockBinding implements ViewBinding {
  /**
   * Root of the layout; getRoot and getRootLayout both return this same object.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * Same object as rootView, because bind takes it from the root itself rather than looking it up
   * by id.
   */
  @NonNull
  public final FrameLayout audioAppLayout;

  @NonNull
  public final ImageView cancelButton;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final LinearLayout errorView;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final AppCompatImageView playPauseButton;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final SeekBar seekBar;

  /**
   * Stores each reference as given and checks none of them; bind finds every view before it calls
   * this.
   */
  public AudioAppReceivingBlockBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout audioAppLayout, @NonNull ImageView cancelButton,
      @NonNull TextView durationText, @NonNull LinearLayout errorView,
      @NonNull ImageView statusIcon, @NonNull LinearLayout contentLayout,
      @NonNull TextView nameText, @NonNull AppCompatImageView playPauseButton,
      @NonNull CircularProgressIndicator progressIndicator, @NonNull SeekBar seekBar) {
    this.rootView = rootView;
    this.audioAppLayout = audioAppLayout;
    this.cancelButton = cancelButton;
    this.durationText = durationText;
    this.errorView = errorView;
    this.statusIcon = statusIcon;
    this.contentLayout = contentLayout;
    this.nameText = nameText;
    this.playPauseButton = playPauseButton;
    this.progressIndicator = progressIndicator;
    this.seekBar = seekBar;
  }

  /**
   * Returns the root typed as FrameLayout so callers need no cast, whereas getRoot is fixed to
   * View by the ViewBinding interface.
   */
  @NonNull
  public FrameLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater has no parent to build layout params from, so the caller sets them
   * when it adds the block somewhere.
   */
  @NonNull
  public static AudioAppReceivingBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioAppReceivingBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, so parent only supplies layout params; attaching is done by
    // addView below, which means attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_audioapp_receiving_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs here too, so a layout that lacks a required child fails at inflate time.
    return bind(root);
  }

  @NonNull
  public static AudioAppReceivingBlockBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id always holds the view being looked up when a break happens, so the code after the block
    // can name it; a full pass returns from inside the block and never reaches the throw.
    missingId: {
      // The cast comes first, so a root that is not a FrameLayout fails with ClassCastException
      // before any child lookup runs.
      FrameLayout audioAppLayout = (FrameLayout) rootView;

      id = R.id.cancelButton;
      // Lookups search below the root and run in this order, so if both duration and seekBar were
      // absent, the message would name duration.
      ImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.errorView;
      LinearLayout errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.ivStatusIcon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.playPauseButton;
      AppCompatImageView playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.progressView;
      CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      return new AudioAppReceivingBlockBinding((FrameLayout) rootView, audioAppLayout, cancelButton,
          durationText, errorView, statusIcon, contentLayout, nameText, playPauseButton,
          progressIndicator, seekBar);
    }
    // getResourceName gives the package:type/entry form, so a missing seekBar yields a name ending
    // in id/seekBar.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so inflate and bind declare nothing, and the failure surfaces in whoever calls
    // them.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
