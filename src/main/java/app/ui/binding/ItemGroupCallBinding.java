/*
 * Binds item_group_call, a ConstraintLayout item combining a CommVideoRenderer, a
 * LottieAnimationView, a MyVideoView, a BlurBackView, several ImageViews, TextViews and
 * containers. The inflate methods either create the item detached or add it to a parent, then pass
 * the root to bind, which resolves fifteen children by id and stops with an error at the first
 * missing one. The root itself is exposed twice, as rootView and videoViewContainer, so changes
 * made through either field affect the same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ccp.comm.R;
import com.selmetro.janus.android.sdk.renderer.CommVideoRenderer;
import com.selmetro.signalmessenger.ui.views.BlurBackView;
import com.selmetro.signalmessenger.ui.views.MyVideoView;

public final class ItemGroupCallBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ImageView audioMute;

  @NonNull
  public final BlurBackView bbvParticipantImage;

  @NonNull
  public final TextView calStatus;

  @NonNull
  public final MyVideoView faceAnimation;

  /**
   * Despite its name this field is a ConstraintLayout, so the element with id frameLayout must be
   * one or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout frameLayout;

  @NonNull
  public final ImageView ivNoSpeaking;

  @NonNull
  public final ImageView ivScreenShare;

  @NonNull
  public final LinearLayout llBottomBar;

  @NonNull
  public final TextView networkQuality;

  @NonNull
  public final ImageView removeGrid;

  @NonNull
  public final FrameLayout statusContainer;

  @NonNull
  public final TextView userName;

  /**
   * Typed as CommVideoRenderer, so the view under id v_gridVideoView must be that class or a
   * subclass, otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CommVideoRenderer vGridVideoView;

  @NonNull
  public final ImageView videoMute;

  /**
   * Same object as rootView; bind fills it from the root instead of a child lookup.
   */
  @NonNull
  public final ConstraintLayout videoViewContainer;

  public ItemGroupCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull ImageView audioMute,
      @NonNull BlurBackView bbvParticipantImage, @NonNull TextView calStatus,
      @NonNull MyVideoView faceAnimation, @NonNull ConstraintLayout frameLayout,
      @NonNull ImageView ivNoSpeaking, @NonNull ImageView ivScreenShare,
      @NonNull LinearLayout llBottomBar, @NonNull TextView networkQuality,
      @NonNull ImageView removeGrid, @NonNull FrameLayout statusContainer,
      @NonNull TextView userName, @NonNull CommVideoRenderer vGridVideoView,
      @NonNull ImageView videoMute, @NonNull ConstraintLayout videoViewContainer) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.audioMute = audioMute;
    this.bbvParticipantImage = bbvParticipantImage;
    this.calStatus = calStatus;
    this.faceAnimation = faceAnimation;
    this.frameLayout = frameLayout;
    this.ivNoSpeaking = ivNoSpeaking;
    this.ivScreenShare = ivScreenShare;
    this.llBottomBar = llBottomBar;
    this.networkQuality = networkQuality;
    this.removeGrid = removeGrid;
    this.statusContainer = statusContainer;
    this.userName = userName;
    this.vGridVideoView = vGridVideoView;
    this.videoMute = videoMute;
    this.videoViewContainer = videoViewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached item: with no parent the root's own layout attributes are not applied, so
    // the code that later adds getRoot() to a container supplies its parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root get LayoutParams suited to that
    // parent while bind still receives the item's root; attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_group_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupCallBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error below can name it.
    int id;
    missingId: {
      id = R.id.animationView;
      // findChildViewById returns the declared local type through a generic cast, so a view of
      // another class under this id raises ClassCastException instead of taking the missing-view
      // path.
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.audioMute;
      ImageView audioMute = ViewBindings.findChildViewById(rootView, id);
      if (audioMute == null) {
        break missingId;
      }

      id = R.id.bbv_participantImage;
      BlurBackView bbvParticipantImage = ViewBindings.findChildViewById(rootView, id);
      if (bbvParticipantImage == null) {
        break missingId;
      }

      id = R.id.calStatus;
      TextView calStatus = ViewBindings.findChildViewById(rootView, id);
      if (calStatus == null) {
        break missingId;
      }

      id = R.id.faceAnimation;
      MyVideoView faceAnimation = ViewBindings.findChildViewById(rootView, id);
      if (faceAnimation == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      ConstraintLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.ivNoSpeaking;
      ImageView ivNoSpeaking = ViewBindings.findChildViewById(rootView, id);
      if (ivNoSpeaking == null) {
        break missingId;
      }

      id = R.id.ivScreenShare;
      ImageView ivScreenShare = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenShare == null) {
        break missingId;
      }

      id = R.id.ll_bottomBar;
      LinearLayout llBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (llBottomBar == null) {
        break missingId;
      }

      id = R.id.networkQuality;
      TextView networkQuality = ViewBindings.findChildViewById(rootView, id);
      if (networkQuality == null) {
        break missingId;
      }

      id = R.id.removeGrid;
      ImageView removeGrid = ViewBindings.findChildViewById(rootView, id);
      if (removeGrid == null) {
        break missingId;
      }

      id = R.id.statusContainer;
      FrameLayout statusContainer = ViewBindings.findChildViewById(rootView, id);
      if (statusContainer == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.v_gridVideoView;
      CommVideoRenderer vGridVideoView = ViewBindings.findChildViewById(rootView, id);
      if (vGridVideoView == null) {
        break missingId;
      }

      id = R.id.videoMute;
      ImageView videoMute = ViewBindings.findChildViewById(rootView, id);
      if (videoMute == null) {
        break missingId;
      }

      // The container is the root reused, so a root that is not a ConstraintLayout fails with
      // ClassCastException here, before the constructor call.
      ConstraintLayout videoViewContainer = (ConstraintLayout) rootView;

      return new ItemGroupCallBinding((ConstraintLayout) rootView, animationView, audioMute,
          bbvParticipantImage, calStatus, faceAnimation, frameLayout, ivNoSpeaking, ivScreenShare,
          llBottomBar, networkQuality, removeGrid, statusContainer, userName, vGridVideoView,
          videoMute, videoViewContainer);
    }
    // id holds the last id assigned, which is always the failing lookup; for example, an absent
    // ll_bottomBar leaves id at R.id.ll_bottomBar and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
