/*
 * Binds the audio call controls: a root layout, a nested button container and five checkable image
 * buttons. Inflation goes through bind, which takes the root as the action-view layout and looks
 * up the other six views by id in a fixed order. It stops at the first view that is absent and
 * throws a NullPointerException that names it. A successful bind therefore yields a binding in
 * which every field refers to a view under the same root.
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

public final class AudioCallControllerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The same object as rootView; bind does not search for it.
   */
  @NonNull
  public final ConstraintLayout audioCallActionViewLayout;

  @NonNull
  public final CheckableImageView audioCallBluetoothButton;

  @NonNull
  public final CheckableImageView audioCallEndButton;

  @NonNull
  public final CheckableImageView audioCallMuteButton;

  @NonNull
  public final CheckableImageView audioCallSpeakerButton;

  /**
   * A ConstraintLayout found under the root, distinct from the root itself.
   */
  @NonNull
  public final ConstraintLayout controlButtonContainer;

  @NonNull
  public final CheckableImageView switchToVideoCallButton;

  public AudioCallControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout audioCallActionViewLayout,
      @NonNull CheckableImageView audioCallBluetoothButton,
      @NonNull CheckableImageView audioCallEndButton,
      @NonNull CheckableImageView audioCallMuteButton,
      @NonNull CheckableImageView audioCallSpeakerButton,
      @NonNull ConstraintLayout controlButtonContainer,
      @NonNull CheckableImageView switchToVideoCallButton) {
    this.rootView = rootView;
    this.audioCallActionViewLayout = audioCallActionViewLayout;
    this.audioCallBluetoothButton = audioCallBluetoothButton;
    this.audioCallEndButton = audioCallEndButton;
    this.audioCallMuteButton = audioCallMuteButton;
    this.audioCallSpeakerButton = audioCallSpeakerButton;
    this.controlButtonContainer = controlButtonContainer;
    this.switchToVideoCallButton = switchToVideoCallButton;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    // A typed form of getRoot that returns the same ConstraintLayout.
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioCallControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioCallControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout parameters. Attaching happens below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.audio_call_controller_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioCallControllerBinding bind(@NonNull View rootView) {
    // Leaving the block reports the id of the first missing view.
    int id;
    missingId: {
      // The root doubles as audioCallActionViewLayout, so no lookup is needed. A root of another
      // type throws ClassCastException here, before any id is checked.
      ConstraintLayout audioCallActionViewLayout = (ConstraintLayout) rootView;

      // Lookup order decides which id is reported when several are absent: if both the mute and
      // speaker buttons are gone, only audioCallMuteButton appears in the message.
      id = R.id.audioCallBluetoothButton;
      CheckableImageView audioCallBluetoothButton = (CheckableImageView) ViewBindings.findChildViewById(rootView, id);
      if (audioCallBluetoothButton == null) {
        break missingId;
      }

      id = R.id.audioCallEndButton;
      CheckableImageView audioCallEndButton = (CheckableImageView) ViewBindings.findChildViewById(rootView, id);
      if (audioCallEndButton == null) {
        break missingId;
      }

      id = R.id.audioCallMuteButton;
      CheckableImageView audioCallMuteButton = (CheckableImageView) ViewBindings.findChildViewById(rootView, id);
      if (audioCallMuteButton == null) {
        break missingId;
      }

      id = R.id.audioCallSpeakerButton;
      CheckableImageView audioCallSpeakerButton = (CheckableImageView) ViewBindings.findChildViewById(rootView, id);
      if (audioCallSpeakerButton == null) {
        break missingId;
      }

      id = R.id.controlButtonContainer;
      ConstraintLayout controlButtonContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (controlButtonContainer == null) {
        break missingId;
      }

      id = R.id.switchToVideoCallButton;
      CheckableImageView switchToVideoCallButton = (CheckableImageView) ViewBindings.findChildViewById(rootView, id);
      if (switchToVideoCallButton == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as audioCallActionViewLayout.
      return new AudioCallControllerBinding((ConstraintLayout) rootView,
          audioCallActionViewLayout, audioCallBluetoothButton, audioCallEndButton,
          audioCallMuteButton, audioCallSpeakerButton, controlButtonContainer,
          switchToVideoCallButton);
    }
    // Turns the numeric id into its resource name, so the message shows a layout id rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
