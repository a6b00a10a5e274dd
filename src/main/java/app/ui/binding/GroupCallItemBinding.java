package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.ccp.comm.R;
import com.selmetro.janus.android.sdk.renderer.CommVideoRenderer;
import com.selmetro.signalmessenger.ui.views.BlurBackView;

import i.o0_2;
import i.q0_2;
import y5.b_2;
import y5.c_2;

/**
 * Holds the views of the group call grid item. bind fills every field from the tree under
 * rootView, and each one is required, so none is ever null after construction.
 */
public final class GroupCallItemBinding implements b_2 {
  @o0_2
  public final ConstraintLayout rootView;

  @o0_2
  public final ImageView audioMuteIcon;

  @o0_2
  public final FrameLayout callStatusContainer;

  @o0_2
  public final TextView callStatusView;

  @o0_2
  public final TextView networkQualityView;

  @o0_2
  public final ImageView notSpeakingIcon;

  @o0_2
  public final ImageView screenShareIcon;

  @o0_2
  public final LottieAnimationView speakingAnimationView;

  @o0_2
  public final BlurBackView userBlurBackView;

  @o0_2
  public final LinearLayout userInfoContainer;

  @o0_2
  public final TextView userNameView;

  @o0_2
  public final ConstraintLayout videoCallGridItemContainer;

  @o0_2
  public final ConstraintLayout videoViewContainer;

  @o0_2
  public final CommVideoRenderer videoViewRenderer;

  public GroupCallItemBinding(@o0_2 ConstraintLayout rootView, @o0_2 ImageView audioMuteIcon,
      @o0_2 FrameLayout callStatusContainer, @o0_2 TextView callStatusView,
      @o0_2 TextView networkQualityView, @o0_2 ImageView notSpeakingIcon,
      @o0_2 ImageView screenShareIcon, @o0_2 LottieAnimationView speakingAnimationView,
      @o0_2 BlurBackView userBlurBackView, @o0_2 LinearLayout userInfoContainer,
      @o0_2 TextView userNameView, @o0_2 ConstraintLayout videoCallGridItemContainer,
      @o0_2 ConstraintLayout videoViewContainer, @o0_2 CommVideoRenderer videoViewRenderer) {
    this.rootView = rootView;
    this.audioMuteIcon = audioMuteIcon;
    this.callStatusContainer = callStatusContainer;
    this.callStatusView = callStatusView;
    this.networkQualityView = networkQualityView;
    this.notSpeakingIcon = notSpeakingIcon;
    this.screenShareIcon = screenShareIcon;
    this.speakingAnimationView = speakingAnimationView;
    this.userBlurBackView = userBlurBackView;
    this.userInfoContainer = userInfoContainer;
    this.userNameView = userNameView;
    this.videoCallGridItemContainer = videoCallGridItemContainer;
    this.videoViewContainer = videoViewContainer;
    this.videoViewRenderer = videoViewRenderer;
  }

  /**
   * getRoot and getRootLayout return the same object. The second keeps the ConstraintLayout type,
   * so callers need no cast.
   */
  @Override
  @o0_2
  public View getRoot() {
    return rootView;
  }

  @o0_2
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the item stays detached. Its root layout_ attributes have no
   * parent to build LayoutParams from until it is added somewhere.
   */
  @o0_2
  public static GroupCallItemBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static GroupCallItemBinding inflate(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup parent,
      boolean attachToParent) {
    // Always inflates detached and attaches by hand, so bind receives the item root rather than
    // parent. parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_group_call_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static GroupCallItemBinding bind(@o0_2 View rootView) {
    // id is set before each lookup. After a break it still holds the id that was not found, so the
    // message below can name it.
    int id;
    missingId: {
      id = R.ViewIds.audioMuteIcon;
      ImageView audioMuteIcon = (ImageView) c_2.a(rootView, id);
      if (audioMuteIcon == null) {
        break missingId;
      }

      id = R.ViewIds.callStatusContainer;
      FrameLayout callStatusContainer = (FrameLayout) c_2.a(rootView, id);
      if (callStatusContainer == null) {
        break missingId;
      }

      id = R.ViewIds.callStatusView;
      TextView callStatusView = (TextView) c_2.a(rootView, id);
      if (callStatusView == null) {
        break missingId;
      }

      id = R.ViewIds.networkQualityView;
      TextView networkQualityView = (TextView) c_2.a(rootView, id);
      if (networkQualityView == null) {
        break missingId;
      }

      id = R.ViewIds.notSpeakingIcon;
      ImageView notSpeakingIcon = (ImageView) c_2.a(rootView, id);
      if (notSpeakingIcon == null) {
        break missingId;
      }

      id = R.ViewIds.screenShareIcon;
      ImageView screenShareIcon = (ImageView) c_2.a(rootView, id);
      if (screenShareIcon == null) {
        break missingId;
      }

      id = R.ViewIds.speakingAnimationView;
      LottieAnimationView speakingAnimationView = (LottieAnimationView) c_2.a(rootView, id);
      if (speakingAnimationView == null) {
        break missingId;
      }

      id = R.ViewIds.userBlurBackView;
      BlurBackView userBlurBackView = (BlurBackView) c_2.a(rootView, id);
      if (userBlurBackView == null) {
        break missingId;
      }

      id = R.ViewIds.userInfoContainer;
      LinearLayout userInfoContainer = (LinearLayout) c_2.a(rootView, id);
      if (userInfoContainer == null) {
        break missingId;
      }

      id = R.ViewIds.userNameView;
      TextView userNameView = (TextView) c_2.a(rootView, id);
      if (userNameView == null) {
        break missingId;
      }

      // This container is the root itself, so it needs no lookup and can never be reported
      // missing. A root that is not a ConstraintLayout fails here with ClassCastException instead.
      ConstraintLayout videoCallGridItemContainer = (ConstraintLayout) rootView;

      id = R.ViewIds.videoViewContainer;
      ConstraintLayout videoViewContainer = (ConstraintLayout) c_2.a(rootView, id);
      if (videoViewContainer == null) {
        break missingId;
      }

      id = R.ViewIds.videoViewRenderer;
      CommVideoRenderer videoViewRenderer = (CommVideoRenderer) c_2.a(rootView, id);
      if (videoViewRenderer == null) {
        break missingId;
      }

      // Reached only when every lookup returned a non-null view. The root is cast again here under
      // the same ConstraintLayout requirement.
      return new GroupCallItemBinding((ConstraintLayout) rootView, audioMuteIcon, callStatusContainer,
          callStatusView, networkQualityView, notSpeakingIcon, screenShareIcon, speakingAnimationView,
          userBlurBackView, userInfoContainer, userNameView, videoCallGridItemContainer, videoViewContainer,
          videoViewRenderer);
    }
    // Turns the numeric id into its package:type/name resource string, so the exception shows
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
