/*
 * Gives typed access to the controls of the custom_exo_player_control layout, which include an
 * ExoPlayer DefaultTimeBar, two ImageButtons, several text views and containers. Unlike bindings
 * whose root comes from the layout, inflation here adds the layout's views straight into a
 * caller-supplied parent and then binds that parent, so rootView is the parent container itself.
 * bind requires all thirteen children and throws on the first one it cannot find, so no partly
 * filled binding is ever returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;
import com.google.android.exoplayer2.ui.DefaultTimeBar;

public final class CustomExoPlayerControlBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever container the caller passed in, not a fixed
   * element of the layout.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final View blankViewForVideoController;

  @NonNull
  public final LinearLayoutCompat exoBottomBar;

  @NonNull
  public final LinearLayout exoCenterControls;

  @NonNull
  public final ConstraintLayout exoControlsBackground;

  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final ImageButton exoPause;

  @NonNull
  public final ImageButton exoPlay;

  @NonNull
  public final TextView exoPosition;

  @NonNull
  public final DefaultTimeBar exoProgress;

  @NonNull
  public final ImageView menuClick;

  @NonNull
  public final AppCompatTextView titleBarSubText;

  @NonNull
  public final AppCompatTextView titleBarText;

  public CustomExoPlayerControlBinding(@NonNull View rootView,
      @NonNull AppCompatImageView backButton, @NonNull View blankViewForVideoController,
      @NonNull LinearLayoutCompat exoBottomBar, @NonNull LinearLayout exoCenterControls,
      @NonNull ConstraintLayout exoControlsBackground, @NonNull TextView exoDuration,
      @NonNull ImageButton exoPause, @NonNull ImageButton exoPlay, @NonNull TextView exoPosition,
      @NonNull DefaultTimeBar exoProgress, @NonNull ImageView menuClick,
      @NonNull AppCompatTextView titleBarSubText, @NonNull AppCompatTextView titleBarText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.blankViewForVideoController = blankViewForVideoController;
    this.exoBottomBar = exoBottomBar;
    this.exoCenterControls = exoCenterControls;
    this.exoControlsBackground = exoControlsBackground;
    this.exoDuration = exoDuration;
    this.exoPause = exoPause;
    this.exoPlay = exoPlay;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
    this.menuClick = menuClick;
    this.titleBarSubText = titleBarSubText;
    this.titleBarText = titleBarText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * No overload without a parent is offered, so this binding is created only by inflating into a
   * container or by calling bind on a view that already holds the controls.
   */
  @NonNull
  public static CustomExoPlayerControlBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly despite the annotation, so a null parent fails at once with a message
    // naming the argument instead of somewhere inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument LayoutInflater.inflate attaches the result to parent, so its return value
    // is not needed; bind then runs on parent, where the new controls now live.
    inflater.inflate(R.layout.custom_exo_player_control, parent);
    return bind(parent);
  }

  @NonNull
  public static CustomExoPlayerControlBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error below can name it.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first miss, so when several views are absent
      // only the earliest one in this sequence appears in the error.
      id = R.id.backButton;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // Assigning id inside the call argument still updates it before the lookup, so a missing
      // blankViewForVideoController is the id that gets reported.
      View blankViewForVideoController = ViewBindings.findChildViewById(rootView, id = R.id.blankViewForVideoController);
      if (blankViewForVideoController == null) {
        break missingId;
      }

      id = R.id.exo_bottom_bar;
      LinearLayoutCompat exoBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (exoBottomBar == null) {
        break missingId;
      }

      id = R.id.exo_center_controls;
      LinearLayout exoCenterControls = ViewBindings.findChildViewById(rootView, id);
      if (exoCenterControls == null) {
        break missingId;
      }

      id = R.id.exo_controls_background;
      ConstraintLayout exoControlsBackground = ViewBindings.findChildViewById(rootView, id);
      if (exoControlsBackground == null) {
        break missingId;
      }

      id = R.id.exo_duration;
      TextView exoDuration = ViewBindings.findChildViewById(rootView, id);
      if (exoDuration == null) {
        break missingId;
      }

      id = R.id.exo_pause;
      ImageButton exoPause = ViewBindings.findChildViewById(rootView, id);
      if (exoPause == null) {
        break missingId;
      }

      id = R.id.exo_play;
      ImageButton exoPlay = ViewBindings.findChildViewById(rootView, id);
      if (exoPlay == null) {
        break missingId;
      }

      id = R.id.exo_position;
      TextView exoPosition = ViewBindings.findChildViewById(rootView, id);
      if (exoPosition == null) {
        break missingId;
      }

      id = R.id.exo_progress;
      DefaultTimeBar exoProgress = ViewBindings.findChildViewById(rootView, id);
      if (exoProgress == null) {
        break missingId;
      }

      id = R.id.menuClick;
      ImageView menuClick = ViewBindings.findChildViewById(rootView, id);
      if (menuClick == null) {
        break missingId;
      }

      id = R.id.titleBarSubText;
      AppCompatTextView titleBarSubText = ViewBindings.findChildViewById(rootView, id);
      if (titleBarSubText == null) {
        break missingId;
      }

      id = R.id.titleBarText;
      AppCompatTextView titleBarText = ViewBindings.findChildViewById(rootView, id);
      if (titleBarText == null) {
        break missingId;
      }

      // The root is passed through uncast, matching the View-typed field, so bind accepts any
      // container as long as it holds every required child.
      return new CustomExoPlayerControlBinding(rootView, backButton, blankViewForVideoController,
          exoBottomBar, exoCenterControls, exoControlsBackground, exoDuration, exoPause, exoPlay,
          exoPosition, exoProgress, menuClick, titleBarSubText, titleBarText);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the message;
    // for example, an absent exo_play yields a name ending in id/exo_play.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
