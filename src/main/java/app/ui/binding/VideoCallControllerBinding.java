/*
 * Binds video_call_controller_layout: a control container and six CheckableImageView buttons for
 * audio, video, camera switch, speaker, Bluetooth and ending the call, under a ConstraintLayout
 * root. Either inflate overload hands the root to bind. bind looks up the container and buttons by
 * id and throws a NullPointerException naming the first missing id. The root is stored twice, as
 * rootView and as videoCallActionViewLayout, so both fields refer to the same object. getRoot
 * returns that root for the caller to place on screen.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;
import com.selmetro.signalmessenger.ui.views.CheckableImageView;

public final class VideoCallControllerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout controlButtonContainer;

  /**
   * Same object as rootView, assigned from the root in bind rather than found by id.
   */
  @NonNull
  public final ConstraintLayout videoCallActionViewLayout;

  @NonNull
  public final CheckableImageView videoCallAudioToggleButton;

  @NonNull
  public final CheckableImageView videoCallBluetoothButton;

  @NonNull
  public final CheckableImageView videoCallEndButton;

  @NonNull
  public final CheckableImageView videoCallSpeakerButton;

  @NonNull
  public final CheckableImageView videoCallSwitchCameraButton;

  @NonNull
  public final CheckableImageView videoCallVideoToggleButton;

  public VideoCallControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout controlButtonContainer,
      @NonNull ConstraintLayout videoCallActionViewLayout,
      @NonNull CheckableImageView videoCallAudioToggleButton,
      @NonNull CheckableImageView videoCallBluetoothButton,
      @NonNull CheckableImageView videoCallEndButton,
      @NonNull CheckableImageView videoCallSpeakerButton,
      @NonNull CheckableImageView videoCallSwitchCameraButton,
      @NonNull CheckableImageView videoCallVideoToggleButton) {
    this.rootView = rootView;
    this.controlButtonContainer = controlButtonContainer;
    this.videoCallActionViewLayout = videoCallActionViewLayout;
    this.videoCallAudioToggleButton = videoCallAudioToggleButton;
    this.videoCallBluetoothButton = videoCallBluetoothButton;
    this.videoCallEndButton = videoCallEndButton;
    this.videoCallSpeakerButton = videoCallSpeakerButton;
    this.videoCallSwitchCameraButton = videoCallSwitchCameraButton;
    this.videoCallVideoToggleButton = videoCallVideoToggleButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoCallControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoCallControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null, or addView below throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.video_call_controller_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoCallControllerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.controlButtonContainer;
      ConstraintLayout controlButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (controlButtonContainer == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, since findChildViewById searches only below
      // rootView. This step has no null check and leaves id unchanged. A root that is not a
      // ConstraintLayout throws ClassCastException here, before any button lookup.
      ConstraintLayout videoCallActionViewLayout = (ConstraintLayout) rootView;

      id = R.id.videoCallAudioToggleButton;
      CheckableImageView videoCallAudioToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (videoCallAudioToggleButton == null) {
        break missingId;
      }

      // Example: if the layout lacked this button, the audio toggle would be found first. id would
      // then become R.id.videoCallBluetoothButton and the lookup would return null. The exception
      // would name this id, and the end, speaker, camera and video lookups would be skipped.
      id = R.id.videoCallBluetoothButton;
      CheckableImageView videoCallBluetoothButton = ViewBindings.findChildViewById(rootView, id);
      if (videoCallBluetoothButton == null) {
        break missingId;
      }

      id = R.id.videoCallEndButton;
      CheckableImageView videoCallEndButton = ViewBindings.findChildViewById(rootView, id);
      if (videoCallEndButton == null) {
        break missingId;
      }

      id = R.id.videoCallSpeakerButton;
      CheckableImageView videoCallSpeakerButton = ViewBindings.findChildViewById(rootView, id);
      if (videoCallSpeakerButton == null) {
        break missingId;
      }

      id = R.id.videoCallSwitchCameraButton;
      CheckableImageView videoCallSwitchCameraButton = ViewBindings.findChildViewById(rootView, id);
      if (videoCallSwitchCameraButton == null) {
        break missingId;
      }

      id = R.id.videoCallVideoToggleButton;
      CheckableImageView videoCallVideoToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (videoCallVideoToggleButton == null) {
        break missingId;
      }

      // This cast repeats the one made for videoCallActionViewLayout and always succeeds once that
      // one has.
      return new VideoCallControllerBinding((ConstraintLayout) rootView, controlButtonContainer,
          videoCallActionViewLayout, videoCallAudioToggleButton, videoCallBluetoothButton,
          videoCallEndButton, videoCallSpeakerButton, videoCallSwitchCameraButton,
          videoCallVideoToggleButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
