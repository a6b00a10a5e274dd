/*
 * Gives typed references to the views of the audio call bottom bar layout. Callers either inflate
 * the layout with one of the two inflate overloads or pass an already inflated root to bind, and
 * both routes end in bind. bind finds each required child by id and builds the binding only when
 * every one is present; otherwise it throws before any binding exists. The constructor only stores
 * what it is given, and the binding holds no state beyond these final view fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;
import com.selmetro.signalmessenger.ui.views.CheckableImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AudioCallBottomBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckableImageView audioBT;

  /**
   * Same object as rootView, because bind fills both from the one root view instead of looking
   * this one up.
   */
  @NonNull
  public final ConstraintLayout audioCallBottomView;

  @NonNull
  public final CheckableImageView audioMute;

  @NonNull
  public final CheckableImageView audioSpeaker;

  @NonNull
  public final CheckableImageView disconnectAudio;

  @NonNull
  public final ImageView overflowMenuAudio;

  @NonNull
  public final CheckableImageView videoEnableBtn;

  /**
   * Stores the references as given without checks of its own, so only instances built through bind
   * are known to hold every view.
   */
  public AudioCallBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckableImageView audioBT, @NonNull ConstraintLayout audioCallBottomView,
      @NonNull CheckableImageView audioMute, @NonNull CheckableImageView audioSpeaker,
      @NonNull CheckableImageView disconnectAudio, @NonNull ImageView overflowMenuAudio,
      @NonNull CheckableImageView videoEnableBtn) {
    this.rootView = rootView;
    this.audioBT = audioBT;
    this.audioCallBottomView = audioCallBottomView;
    this.audioMute = audioMute;
    this.audioSpeaker = audioSpeaker;
    this.disconnectAudio = disconnectAudio;
    this.overflowMenuAudio = overflowMenuAudio;
    this.videoEnableBtn = videoEnableBtn;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    // Typed accessor for callers that need the ConstraintLayout API; getRoot returns the same
    // object as a plain View for the ViewBinding interface.
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioCallBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioCallBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed while the inflater is always told not to attach, so the root gets
    // layout params built for that parent and attaching happens by hand below. When attachToParent
    // is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_audio_call_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioCallBottomBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out leaves id set to the first view that could not be found
    missingId: {
      id = R.id.audioBT;
      CheckableImageView audioBT = ViewBindings.findChildViewById(rootView, id);
      if (audioBT == null) {
        break missingId;
      }

      // findChildViewById searches only beneath rootView, so the root itself is taken by cast; a
      // root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout audioCallBottomView = (ConstraintLayout) rootView;

      id = R.id.audioMute;
      CheckableImageView audioMute = ViewBindings.findChildViewById(rootView, id);
      if (audioMute == null) {
        break missingId;
      }

      id = R.id.audioSpeaker;
      CheckableImageView audioSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (audioSpeaker == null) {
        break missingId;
      }

      id = R.id.disconnectAudio;
      CheckableImageView disconnectAudio = ViewBindings.findChildViewById(rootView, id);
      if (disconnectAudio == null) {
        break missingId;
      }

      id = R.id.overflowMenuAudio;
      ImageView overflowMenuAudio = ViewBindings.findChildViewById(rootView, id);
      if (overflowMenuAudio == null) {
        break missingId;
      }

      id = R.id.videoEnableBtn;
      CheckableImageView videoEnableBtn = ViewBindings.findChildViewById(rootView, id);
      if (videoEnableBtn == null) {
        break missingId;
      }

      return new AudioCallBottomBinding((ConstraintLayout) rootView, audioBT, audioCallBottomView,
          audioMute, audioSpeaker, disconnectAudio, overflowMenuAudio, videoEnableBtn);
    }
    // Example: if audioMute is absent, id still holds R.id.audioMute, and the message ends with
    // its resource name in package:type/entry form, ending in id/audioMute. Only the first absent
    // view in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
