/*
 * Gives typed access to the views of the outgoing one-to-one audio call screen: avatar, name,
 * status texts, mute and not-talking icons, a Lottie talking animation, and a self overlay.
 * Callers get an instance through inflate, which always finishes in bind, or by calling bind on an
 * inflated root. bind looks up every required child and fails with the missing id. One field,
 * outgoingAudioCallView, is not looked up at all and is the root itself. The constructor only
 * stores the references it receives.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.ccp.comm.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OutgoingAudioCallBinding implements ViewBinding {

  @androidx.annotation.NonNull
  public final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final ImageView audioCallNotTalkingIcon;

  @androidx.annotation.NonNull
  public final TextView audioCallStatusOverAvatar;

  @androidx.annotation.NonNull
  public final LottieAnimationView audioCallTalkingAnimationView;

  @androidx.annotation.NonNull
  public final ImageView audioCallUserAvatar;

  @androidx.annotation.NonNull
  public final ImageView audioCallUserMuteIcon;

  @androidx.annotation.NonNull
  public final TextView audioCallUserName;

  @androidx.annotation.NonNull
  public final TextView audioCallUserStatus;

  @androidx.annotation.NonNull
  public final ConstraintLayout outgoingAudioCallView;

  @androidx.annotation.NonNull
  public final View selfOverlay;

  public OutgoingAudioCallBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull ImageView audioCallNotTalkingIcon,
      @androidx.annotation.NonNull TextView audioCallStatusOverAvatar,
      @androidx.annotation.NonNull LottieAnimationView audioCallTalkingAnimationView,
      @androidx.annotation.NonNull ImageView audioCallUserAvatar, @androidx.annotation.NonNull ImageView audioCallUserMuteIcon,
      @androidx.annotation.NonNull TextView audioCallUserName, @androidx.annotation.NonNull TextView audioCallUserStatus,
      @androidx.annotation.NonNull ConstraintLayout outgoingAudioCallView, @androidx.annotation.NonNull View selfOverlay) {
    this.rootView = rootView;
    this.audioCallNotTalkingIcon = audioCallNotTalkingIcon;
    this.audioCallStatusOverAvatar = audioCallStatusOverAvatar;
    this.audioCallTalkingAnimationView = audioCallTalkingAnimationView;
    this.audioCallUserAvatar = audioCallUserAvatar;
    this.audioCallUserMuteIcon = audioCallUserMuteIcon;
    this.audioCallUserName = audioCallUserName;
    this.audioCallUserStatus = audioCallUserStatus;
    this.outgoingAudioCallView = outgoingAudioCallView;
    this.selfOverlay = selfOverlay;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static OutgoingAudioCallBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must place the returned root itself.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static OutgoingAudioCallBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached even when a parent is given, so the parent only supplies
    // layout params. Attachment is a separate addView step that requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_call_one2one_audio_outgoing_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static OutgoingAudioCallBinding bind(@androidx.annotation.NonNull View rootView) {
    // A missing view breaks out with its id for the exception below.
    int id;
    // Lookups run from top to bottom, and id always holds the id of the view being searched. The
    // first null breaks out of the block with that id. For example, a layout lacking
    // audioCallUserMuteIcon stops after four successful lookups, with id equal to
    // R.id.audioCallUserMuteIcon.
    missingId: {
      id = R.id.audioCallNotTalkingIcon;
      ImageView audioCallNotTalkingIcon = ViewBindings.findChildViewById(rootView, id);
      if (audioCallNotTalkingIcon == null) {
        break missingId;
      }

      id = R.id.audioCallStatusOverAvatar;
      TextView audioCallStatusOverAvatar = ViewBindings.findChildViewById(rootView, id);
      if (audioCallStatusOverAvatar == null) {
        break missingId;
      }

      id = R.id.audioCallTalkingAnimationView;
      // A Lottie animation view, typed so callers can start or stop the talking animation without
      // a cast.
      LottieAnimationView audioCallTalkingAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (audioCallTalkingAnimationView == null) {
        break missingId;
      }

      id = R.id.audioCallUserAvatar;
      ImageView audioCallUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (audioCallUserAvatar == null) {
        break missingId;
      }

      id = R.id.audioCallUserMuteIcon;
      ImageView audioCallUserMuteIcon = ViewBindings.findChildViewById(rootView, id);
      if (audioCallUserMuteIcon == null) {
        break missingId;
      }

      id = R.id.audioCallUserName;
      TextView audioCallUserName = ViewBindings.findChildViewById(rootView, id);
      if (audioCallUserName == null) {
        break missingId;
      }

      id = R.id.audioCallUserStatus;
      TextView audioCallUserStatus = ViewBindings.findChildViewById(rootView, id);
      if (audioCallUserStatus == null) {
        break missingId;
      }

      // This field is taken from the root by a cast, not by a lookup. It therefore cannot be
      // missing, but it throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout outgoingAudioCallView = (ConstraintLayout) rootView;

      // Checked after the root cast, so a missing selfOverlay is still reported by id like the
      // others.
      id = R.id.selfOverlay;
      View selfOverlay = ViewBindings.findChildViewById(rootView, id);
      if (selfOverlay == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as outgoingAudioCallView, so both fields refer
      // to the same object.
      return new OutgoingAudioCallBinding((ConstraintLayout) rootView, audioCallNotTalkingIcon,
          audioCallStatusOverAvatar, audioCallTalkingAnimationView, audioCallUserAvatar,
          audioCallUserMuteIcon, audioCallUserName, audioCallUserStatus, outgoingAudioCallView,
          selfOverlay);
    }
    // Only a break reaches this line; the id is resolved to its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
