/*
 * Holds typed references to the views of the item_group_call_v2 layout. The inflate overloads
 * create the view tree and hand its root to bind. bind resolves each child by id in a fixed order,
 * then builds the binding through the constructor. The first child that is absent stops the
 * process with an exception naming its id. The root itself fills two fields: rootView and
 * videoCallGridItemContainer refer to the same ConstraintLayout, and every other field points to a
 * child of it.
 */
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GroupCallItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView audioMuteIcon;

  @NonNull
  public final FrameLayout callStatusContainer;

  @NonNull
  public final TextView callStatusView;

  @NonNull
  public final TextView networkQualityView;

  @NonNull
  public final ImageView notSpeakingIcon;

  @NonNull
  public final ImageView screenShareIcon;

  @NonNull
  public final LottieAnimationView speakingAnimationView;

  @NonNull
  public final BlurBackView userBlurBackView;

  @NonNull
  public final LinearLayout userInfoContainer;

  @NonNull
  public final TextView userNameView;

  /**
   * Always the same object as rootView, because bind takes the root directly instead of looking up
   * a child.
   */
  @NonNull
  public final ConstraintLayout videoCallGridItemContainer;

  @NonNull
  public final ConstraintLayout videoViewContainer;

  @NonNull
  public final CommVideoRenderer videoViewRenderer;

  public GroupCallItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView audioMuteIcon,
      @NonNull FrameLayout callStatusContainer, @NonNull TextView callStatusView,
      @NonNull TextView networkQualityView, @NonNull ImageView notSpeakingIcon,
      @NonNull ImageView screenShareIcon, @NonNull LottieAnimationView speakingAnimationView,
      @NonNull BlurBackView userBlurBackView, @NonNull LinearLayout userInfoContainer,
      @NonNull TextView userNameView, @NonNull ConstraintLayout videoCallGridItemContainer,
      @NonNull ConstraintLayout videoViewContainer, @NonNull CommVideoRenderer videoViewRenderer) {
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

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Gives the same root as getRoot, already typed as ConstraintLayout.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static GroupCallItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupCallItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is given to the inflater only to derive layout params. The manual addView then
    // attaches the root once. If attachToParent is true while parent is null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_group_call_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupCallItemBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so after a break it names the view that returned null.
    // Lookups after the first failure are never attempted.
    int id;
    missingId: {
      id = R.id.audioMuteIcon;
      ImageView audioMuteIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (audioMuteIcon == null) {
        break missingId;
      }

      id = R.id.callStatusContainer;
      FrameLayout callStatusContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (callStatusContainer == null) {
        break missingId;
      }

      id = R.id.callStatusView;
      TextView callStatusView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (callStatusView == null) {
        break missingId;
      }

      id = R.id.networkQualityView;
      TextView networkQualityView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (networkQualityView == null) {
        break missingId;
      }

      id = R.id.notSpeakingIcon;
      ImageView notSpeakingIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (notSpeakingIcon == null) {
        break missingId;
      }

      id = R.id.screenShareIcon;
      ImageView screenShareIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (screenShareIcon == null) {
        break missingId;
      }

      id = R.id.speakingAnimationView;
      // Each child cast throws ClassCastException if the view found under that id is of another
      // class. A missing view is handled by the null check instead.
      LottieAnimationView speakingAnimationView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (speakingAnimationView == null) {
        break missingId;
      }

      id = R.id.userBlurBackView;
      BlurBackView userBlurBackView = (BlurBackView) ViewBindings.findChildViewById(rootView, id);
      if (userBlurBackView == null) {
        break missingId;
      }

      id = R.id.userInfoContainer;
      LinearLayout userInfoContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (userInfoContainer == null) {
        break missingId;
      }

      id = R.id.userNameView;
      TextView userNameView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (userNameView == null) {
        break missingId;
      }

      // No lookup and no null check here, so this step can never produce a missing-id error. The
      // cast runs in the middle of the sequence. A root that is not a ConstraintLayout therefore
      // throws ClassCastException before videoViewContainer and videoViewRenderer are checked.
      ConstraintLayout videoCallGridItemContainer = (ConstraintLayout) rootView;

      id = R.id.videoViewContainer;
      ConstraintLayout videoViewContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (videoViewContainer == null) {
        break missingId;
      }

      id = R.id.videoViewRenderer;
      CommVideoRenderer videoViewRenderer = (CommVideoRenderer) ViewBindings.findChildViewById(rootView, id);
      if (videoViewRenderer == null) {
        break missingId;
      }

      // Construction happens only after all twelve child lookups have returned non-null views.
      return new GroupCallItemBinding((ConstraintLayout) rootView, audioMuteIcon, callStatusContainer,
          callStatusView, networkQualityView, notSpeakingIcon, screenShareIcon, speakingAnimationView,
          userBlurBackView, userInfoContainer, userNameView, videoCallGridItemContainer, videoViewContainer,
          videoViewRenderer);
    }
    // Reached only through a break. Example: if userInfoContainer is absent, id is
    // R.id.userInfoContainer and the message ends with that resource's full name from
    // getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
