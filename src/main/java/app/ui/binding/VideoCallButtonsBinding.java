/*
 * Keeps references to a row of call controls: several CheckableImageView buttons, an overflow
 * image and their container. inflate creates the tree and bind looks up each button by id in a
 * fixed order, throwing on the first one that is absent. The container field is not looked up; it
 * is the root itself, so it and rootView are always one object.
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

public final class VideoCallButtonsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * btSpeaker and speaker come from separate ids, and bind requires both.
   */
  @NonNull
  public final CheckableImageView btSpeaker;

  @NonNull
  public final CheckableImageView disconnectVideo;

  @NonNull
  public final CheckableImageView localVideoActionFab;

  @NonNull
  public final CheckableImageView muteActionFab;

  /**
   * Same object as rootView; bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final ConstraintLayout ongoingCallGroup;

  @NonNull
  public final ImageView overflowMenuVideo;

  @NonNull
  public final CheckableImageView speaker;

  @NonNull
  public final CheckableImageView switchCameraActionFab;

  public VideoCallButtonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckableImageView btSpeaker, @NonNull CheckableImageView disconnectVideo,
      @NonNull CheckableImageView localVideoActionFab,
      @NonNull CheckableImageView muteActionFab, @NonNull ConstraintLayout ongoingCallGroup,
      @NonNull ImageView overflowMenuVideo, @NonNull CheckableImageView speaker,
      @NonNull CheckableImageView switchCameraActionFab) {
    this.rootView = rootView;
    this.btSpeaker = btSpeaker;
    this.disconnectVideo = disconnectVideo;
    this.localVideoActionFab = localVideoActionFab;
    this.muteActionFab = muteActionFab;
    this.ongoingCallGroup = ongoingCallGroup;
    this.overflowMenuVideo = overflowMenuVideo;
    this.speaker = speaker;
    this.switchCameraActionFab = switchCameraActionFab;
  }

  /**
   * Same object as getRoot, typed as ConstraintLayout.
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
  public static VideoCallButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoCallButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachToParent true with a null parent makes addView
    // throw.
    View root = inflater.inflate(R.layout.layout_video_call_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoCallButtonsBinding bind(@NonNull View rootView) {
    // Falls through to the exception with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btSpeaker;
      CheckableImageView btSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (btSpeaker == null) {
        break missingId;
      }

      id = R.id.disconnectVideo;
      CheckableImageView disconnectVideo = ViewBindings.findChildViewById(rootView, id);
      if (disconnectVideo == null) {
        break missingId;
      }

      id = R.id.localVideoActionFab;
      CheckableImageView localVideoActionFab = ViewBindings.findChildViewById(rootView, id);
      if (localVideoActionFab == null) {
        break missingId;
      }

      id = R.id.muteActionFab;
      CheckableImageView muteActionFab = ViewBindings.findChildViewById(rootView, id);
      if (muteActionFab == null) {
        break missingId;
      }

      // This step sits between lookups but searches nothing, so it never assigns id and can never
      // be the view named in the missing-view error.
      ConstraintLayout ongoingCallGroup = (ConstraintLayout) rootView;

      id = R.id.overflowMenuVideo;
      ImageView overflowMenuVideo = ViewBindings.findChildViewById(rootView, id);
      if (overflowMenuVideo == null) {
        break missingId;
      }

      id = R.id.speaker;
      CheckableImageView speaker = ViewBindings.findChildViewById(rootView, id);
      if (speaker == null) {
        break missingId;
      }

      id = R.id.switchCameraActionFab;
      CheckableImageView switchCameraActionFab = ViewBindings.findChildViewById(rootView, id);
      if (switchCameraActionFab == null) {
        break missingId;
      }

      // rootView fills both the root and ongoingCallGroup arguments.
      return new VideoCallButtonsBinding((ConstraintLayout) rootView, btSpeaker, disconnectVideo,
          localVideoActionFab, muteActionFab, ongoingCallGroup, overflowMenuVideo, speaker,
          switchCameraActionFab);
    }
    // Example: if muteActionFab is found but overflowMenuVideo is not, id equals
    // R.id.overflowMenuVideo here, because the cast before it left id untouched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
