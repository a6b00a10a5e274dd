package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;
import com.selmetro.signalmessenger.ui.views.CheckableImageView;

import i.o0_2;
import i.q0_2;
import y5.b_2;
import y5.c_2;

/**
 * Holds the views of layout_audio_call_bottom. audioCallBottomView and rootView are the same
 * object.
 */
public final class AudioCallBottomBinding implements b_2 {
  @o0_2
  public final ConstraintLayout rootView;

  @o0_2
  public final CheckableImageView audioBT;

  @o0_2
  public final ConstraintLayout audioCallBottomView;

  @o0_2
  public final CheckableImageView audioMute;

  @o0_2
  public final CheckableImageView audioSpeaker;

  @o0_2
  public final CheckableImageView disconnectAudio;

  @o0_2
  public final ImageView overflowMenuAudio;

  @o0_2
  public final CheckableImageView videoEnableBtn;

  public AudioCallBottomBinding(@o0_2 ConstraintLayout rootView,
      @o0_2 CheckableImageView audioBT, @o0_2 ConstraintLayout audioCallBottomView,
      @o0_2 CheckableImageView audioMute, @o0_2 CheckableImageView audioSpeaker,
      @o0_2 CheckableImageView disconnectAudio, @o0_2 ImageView overflowMenuAudio,
      @o0_2 CheckableImageView videoEnableBtn) {
    this.rootView = rootView;
    this.audioBT = audioBT;
    this.audioCallBottomView = audioCallBottomView;
    this.audioMute = audioMute;
    this.audioSpeaker = audioSpeaker;
    this.disconnectAudio = disconnectAudio;
    this.overflowMenuAudio = overflowMenuAudio;
    this.videoEnableBtn = videoEnableBtn;
  }

  @o0_2
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @Override
  @o0_2
  public View getRoot() {
    return rootView;
  }

  @o0_2
  public static AudioCallBottomBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static AudioCallBottomBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the layout root, not parent. Passing
    // attachToParent true with a null parent throws NullPointerException below.
    View root = inflater.inflate(R.layout.layout_audio_call_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static AudioCallBottomBinding bind(@o0_2 View rootView) {
    int id;
    // Breaking out leaves id set to the first view that could not be found
    missingId: {
      id = R.ViewIds.audioBT;
      CheckableImageView audioBT = c_2.a(rootView, id);
      if (audioBT == null) {
        break missingId;
      }

      // This view is the root itself, so it is never looked up and can't be missing. The cast runs
      // after the audioBT check. When audioBT is present, a root that isn't a ConstraintLayout
      // throws ClassCastException before any later view is checked.
      ConstraintLayout audioCallBottomView = (ConstraintLayout) rootView;

      id = R.ViewIds.audioMute;
      CheckableImageView audioMute = c_2.a(rootView, id);
      if (audioMute == null) {
        break missingId;
      }

      id = R.ViewIds.audioSpeaker;
      CheckableImageView audioSpeaker = c_2.a(rootView, id);
      if (audioSpeaker == null) {
        break missingId;
      }

      id = R.ViewIds.disconnectAudio;
      CheckableImageView disconnectAudio = c_2.a(rootView, id);
      if (disconnectAudio == null) {
        break missingId;
      }

      id = R.ViewIds.overflowMenuAudio;
      ImageView overflowMenuAudio = c_2.a(rootView, id);
      if (overflowMenuAudio == null) {
        break missingId;
      }

      id = R.ViewIds.videoEnableBtn;
      CheckableImageView videoEnableBtn = c_2.a(rootView, id);
      if (videoEnableBtn == null) {
        break missingId;
      }

      return new AudioCallBottomBinding((ConstraintLayout) rootView, audioBT, audioCallBottomView,
          audioMute, audioSpeaker, disconnectAudio, overflowMenuAudio, videoEnableBtn);
    }
    // If audioBT and audioMute are present but audioSpeaker is absent, the message ends in
    // ":id/audioSpeaker". Later views are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
