package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ccp.comm.R;

public final class CallParticipantBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ImageView audioMuteIcon;

  /**
   * divider is typed as plain View, so the layout may use any view class for it; bind only checks
   * that it exists.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout iconHolder;

  @NonNull
  public final ImageView fullscreenIcon;

  @NonNull
  public final ImageView noSpeakingIcon;

  @NonNull
  public final AppCompatImageView profileImage;

  @NonNull
  public final TextView profileNameText;

  @NonNull
  public final ImageView removeGridIcon;

  @NonNull
  public final ImageView screenShareIcon;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ImageView videoOffIcon;

  @NonNull
  public final ImageView videoOnIcon;

  /**
   * Constructor parameter names follow the layout ids, such as audioMute or removeGrid, while the
   * fields use longer names; each assignment maps one parameter to one field.
   */
  public CallParticipantBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull ImageView audioMute,
      @NonNull View divider, @NonNull LinearLayout iconHolder, @NonNull ImageView ivFullscreen,
      @NonNull ImageView noSpeakingImageView, @NonNull AppCompatImageView profileImage,
      @NonNull TextView profileNameTxt, @NonNull ImageView removeGrid,
      @NonNull ImageView screenShareIcon, @NonNull TextView status, @NonNull ImageView videoOffIcon,
      @NonNull ImageView videoOnIcon) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.audioMuteIcon = audioMute;
    this.divider = divider;
    this.iconHolder = iconHolder;
    this.fullscreenIcon = ivFullscreen;
    this.noSpeakingIcon = noSpeakingImageView;
    this.profileImage = profileImage;
    this.profileNameText = profileNameTxt;
    this.removeGridIcon = removeGrid;
    this.screenShareIcon = screenShareIcon;
    this.statusText = status;
    this.videoOffIcon = videoOffIcon;
    this.videoOnIcon = videoOnIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the same object as getRoot, but typed as ConstraintLayout so callers need no cast.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static CallParticipantBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallParticipantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root while still letting parent supply layout
    // params; the addView below attaches it only on request. If attachToParent is true and parent
    // is null, addView throws.
    View root = inflater.inflate(R.layout.layout_item_call_participant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallParticipantBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Each lookup first stores its id, so a break leaves id naming the missing view. The checks
      // run top to bottom; if both status and videoOnIcon are absent, the error names status
      // because it is looked up first.
      id = R.id.animationView;
      // findChildViewById searches the views below rootView. A null result means this layout has
      // no view with that id.
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.audioMute;
      ImageView audioMute = ViewBindings.findChildViewById(rootView, id);
      if (audioMute == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iconHolder;
      LinearLayout iconHolder = ViewBindings.findChildViewById(rootView, id);
      if (iconHolder == null) {
        break missingId;
      }

      id = R.id.ivFullscreen;
      ImageView ivFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (ivFullscreen == null) {
        break missingId;
      }

      id = R.id.noSpeakingImageView;
      ImageView noSpeakingImageView = ViewBindings.findChildViewById(rootView, id);
      if (noSpeakingImageView == null) {
        break missingId;
      }

      id = R.id.profileImage;
      AppCompatImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profileNameTxt;
      TextView profileNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (profileNameTxt == null) {
        break missingId;
      }

      id = R.id.removeGrid;
      ImageView removeGrid = ViewBindings.findChildViewById(rootView, id);
      if (removeGrid == null) {
        break missingId;
      }

      id = R.id.screenShareIcon;
      ImageView screenShareIcon = ViewBindings.findChildViewById(rootView, id);
      if (screenShareIcon == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.videoOffIcon;
      ImageView videoOffIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoOffIcon == null) {
        break missingId;
      }

      id = R.id.videoOnIcon;
      ImageView videoOnIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoOnIcon == null) {
        break missingId;
      }

      // The root is cast here, after all lookups, so a missing child is reported before a root of
      // the wrong type would throw ClassCastException.
      return new CallParticipantBinding((ConstraintLayout) rootView, animationView, audioMute,
          divider, iconHolder, ivFullscreen, noSpeakingImageView, profileImage, profileNameTxt,
          removeGrid, screenShareIcon, status, videoOffIcon, videoOnIcon);
    }
    // Reached only by a break; getResourceName turns the stored numeric id into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
