/*
 * Gives typed access to the views of the calling screen layout, R.layout.activity_calling. inflate
 * builds the view tree, optionally attaches it to a parent, and hands the root to bind. bind looks
 * up each required child by resource ID in a fixed order and wraps the four included sub-layouts
 * in their own binding classes. It then passes everything to the constructor, which only stores
 * the references. The first child not found stops binding with a NullPointerException naming its
 * resource. Once built, the object holds nothing but final references into the one tree under
 * rootView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.andremion.counterfab.CounterFab;
import com.ccp.comm.R;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.selmetro.janus.android.sdk.renderer.CommVideoRenderer;
import com.selmetro.signalmessenger.ui.views.BlurBackView;
import com.selmetro.signalmessenger.ui.views.ScalableVideoView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implementing ViewBinding lets callers reach the root through getRoot without knowing this class;
 * because every field is final and set once, a binding belongs to a single inflated tree and a new
 * tree needs a new binding.
 */
public final class ActivityCallingBinding implements ViewBinding {
  /**
   * bind casts the view it receives to ConstraintLayout, so a layout whose root is another type
   * fails with ClassCastException rather than with the missing-view message.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView audioCallMutedText;

  @NonNull
  public final ScalableVideoView audioFaceView;

  @NonNull
  public final BlurBackView primaryImageBlurView;

  @NonNull
  public final Button joinButton;

  @NonNull
  public final AppCompatButton shareButton;

  @NonNull
  public final AppCompatTextView callStatusText;

  @NonNull
  public final MaterialToolbar callToolbar;

  @NonNull
  public final Chronometer callChronometer;

  @NonNull
  public final FlexboxLayout groupCallList;

  /**
   * A Guideline only positions other views in a ConstraintLayout and draws nothing, yet it is
   * bound like any other child, so removing it from the layout makes bind fail.
   */
  @NonNull
  public final Guideline horizontalGuideline;

  /**
   * Binding for an included sub-layout, built by ThumbVideoBinding.bind on the include's root
   * view; the included views are reached through this object, not through fields of this class.
   */
  @NonNull
  public final ThumbVideoBinding thumbVideoLayout;

  @NonNull
  public final ImageView blenzyLoadingImage;

  @NonNull
  public final ImageButton copyButton;

  @NonNull
  public final ImageView noSpeakingIcon;

  @NonNull
  public final ImageView screenShareIcon;

  /**
   * Like thumbVideoLayout, this and the next two fields hold nested bindings for included
   * sub-layouts rather than plain views.
   */
  @NonNull
  public final AudioCallBottomBinding audioCallBottomLayout;

  @NonNull
  public final IncomingCallBinding incomingCallLayout;

  @NonNull
  public final VideoCallButtonsBinding videoCallButtonsLayout;

  @NonNull
  public final LottieAnimationView speakingPrimaryAnimation;

  @NonNull
  public final FrameLayout listOverlayLayout;

  @NonNull
  public final LinearLayout one2oneUserStatusLayout;

  @NonNull
  public final MaterialCardView bottomControlsCard;

  @NonNull
  public final ImageView primaryAudioMuteIcon;

  @NonNull
  public final ImageView primaryVideoMuteIcon;

  @NonNull
  public final CommVideoRenderer primaryVideoRenderer;

  @NonNull
  public final AppCompatTextView reconnectingText;

  @NonNull
  public final AppCompatTextView remoteUserNameText;

  /**
   * The same object as rootView: bind passes the cast root for both, so this needs no child ID of
   * its own in the layout.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final ConstraintLayout screenShareOverlay;

  @NonNull
  public final AppCompatTextView screenSharingText;

  @NonNull
  public final CounterFab scrollFab;

  @NonNull
  public final TextView stopScreenSharingButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView linkText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView mainTitleText;

  @NonNull
  public final TextView topTitleText;

  @NonNull
  public final ConstraintLayout shareLinkLayout;

  @NonNull
  public final TextView waitingScreenText;

  public ActivityCallingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView audioCallMutedTxt, @NonNull ScalableVideoView audioFaceAnimation,
      @NonNull BlurBackView bbvOne2OnePrimaryImage, @NonNull Button btnJoin,
      @NonNull AppCompatButton btnShare, @NonNull AppCompatTextView callStatusTxt,
      @NonNull MaterialToolbar callToolbar, @NonNull Chronometer chronometer,
      @NonNull FlexboxLayout groupCallList, @NonNull Guideline horizontal,
      @NonNull ThumbVideoBinding includeLayoutThumbVideo,
      @NonNull ImageView ivBlenzyLoadingAnimation, @NonNull ImageButton ivCopy,
      @NonNull ImageView ivNoSpeaking, @NonNull ImageView ivScreenShare,
      @NonNull AudioCallBottomBinding lAudioCallBottom, @NonNull IncomingCallBinding lIncomingCall,
      @NonNull VideoCallButtonsBinding lVideoCallButtons,
      @NonNull LottieAnimationView lavSpeakingPrimary, @NonNull FrameLayout listOverLay,
      @NonNull LinearLayout llOne2oneUserStatus, @NonNull MaterialCardView mcvBottomControls,
      @NonNull ImageView primaryAudioMute, @NonNull ImageView primaryVideoMute,
      @NonNull CommVideoRenderer primaryVideoView, @NonNull AppCompatTextView reconnectingTxt,
      @NonNull AppCompatTextView remoteUserName, @NonNull ConstraintLayout rootContainer,
      @NonNull ConstraintLayout screenShareOverlay,
      @NonNull AppCompatTextView screenSharingText, @NonNull CounterFab scrollFab,
      @NonNull TextView stopScreenSharingButton, @NonNull TextView titleView,
      @NonNull TextView tvLink, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle,
      @NonNull TextView tvTopTitle, @NonNull ConstraintLayout viewShareLink,
      @NonNull TextView waitingScreen) {
    this.rootView = rootView;
    this.audioCallMutedText = audioCallMutedTxt;
    this.audioFaceView = audioFaceAnimation;
    this.primaryImageBlurView = bbvOne2OnePrimaryImage;
    this.joinButton = btnJoin;
    this.shareButton = btnShare;
    this.callStatusText = callStatusTxt;
    this.callToolbar = callToolbar;
    this.callChronometer = chronometer;
    this.groupCallList = groupCallList;
    this.horizontalGuideline = horizontal;
    this.thumbVideoLayout = includeLayoutThumbVideo;
    this.blenzyLoadingImage = ivBlenzyLoadingAnimation;
    this.copyButton = ivCopy;
    this.noSpeakingIcon = ivNoSpeaking;
    this.screenShareIcon = ivScreenShare;
    this.audioCallBottomLayout = lAudioCallBottom;
    this.incomingCallLayout = lIncomingCall;
    this.videoCallButtonsLayout = lVideoCallButtons;
    this.speakingPrimaryAnimation = lavSpeakingPrimary;
    this.listOverlayLayout = listOverLay;
    this.one2oneUserStatusLayout = llOne2oneUserStatus;
    this.bottomControlsCard = mcvBottomControls;
    this.primaryAudioMuteIcon = primaryAudioMute;
    this.primaryVideoMuteIcon = primaryVideoMute;
    this.primaryVideoRenderer = primaryVideoView;
    this.reconnectingText = reconnectingTxt;
    this.remoteUserNameText = remoteUserName;
    this.rootContainer = rootContainer;
    this.screenShareOverlay = screenShareOverlay;
    this.screenSharingText = screenSharingText;
    this.scrollFab = scrollFab;
    this.stopScreenSharingButton = stopScreenSharingButton;
    // titleView, tvTitle and tvTopTitle are three distinct IDs, kept apart as titleText,
    // mainTitleText and topTitleText, so mixing them up when editing this mapping still compiles.
    this.titleText = titleView;
    this.linkText = tvLink;
    this.subtitleText = tvSubtitle;
    this.mainTitleText = tvTitle;
    this.topTitleText = tvTopTitle;
    this.shareLinkLayout = viewShareLink;
    this.waitingScreenText = waitingScreen;
  }

  /**
   * Returns the root typed as a plain View, as the ViewBinding interface requires.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the same object as getRoot but typed as ConstraintLayout, so callers can use
   * layout-specific methods without a cast.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout params from, so the root's
   * layout_ attributes in the XML are not applied.
   */
  @NonNull
  public static ActivityCallingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCallingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Passing parent still lets the inflater build layout
    // params of the parent's type. Attaching by hand afterwards keeps the returned view equal to
    // the layout's own root rather than the parent, which bind needs.
    View root = inflater.inflate(R.layout.activity_calling, parent, false);
    // parent is dereferenced only on this branch, so it must be non-null whenever attachToParent
    // is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds every required ID, whether freshly inflated or already
   * on screen. ViewBindings.findChildViewById searches the descendants of rootView for the ID and
   * returns null when none matches, which is what each check below tests.
   */
  @NonNull
  public static ActivityCallingBinding bind(@NonNull View rootView) {
    // The first child view that is not found is reported by its resource name.
    int id;
    // Labelled block used as a single failure exit: any break jumps past the return to the error
    // code below, and id still holds the ID being looked up. For example, if audioCallMutedTxt is
    // found but audioFaceAnimation is not, the break at the second check leaves id equal to
    // R.id.audioFaceAnimation.
    missingId: {
      id = R.id.audioCallMutedTxt;
      AppCompatTextView audioCallMutedTxt = ViewBindings.findChildViewById(rootView, id);
      if (audioCallMutedTxt == null) {
        break missingId;
      }

      id = R.id.audioFaceAnimation;
      ScalableVideoView audioFaceAnimation = ViewBindings.findChildViewById(rootView, id);
      if (audioFaceAnimation == null) {
        break missingId;
      }

      id = R.id.bbv_one2OnePrimaryImage;
      BlurBackView bbvOne2OnePrimaryImage = ViewBindings.findChildViewById(rootView, id);
      if (bbvOne2OnePrimaryImage == null) {
        break missingId;
      }

      id = R.id.btnJoin;
      Button btnJoin = ViewBindings.findChildViewById(rootView, id);
      if (btnJoin == null) {
        break missingId;
      }

      id = R.id.btnShare;
      AppCompatButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.callStatusTxt;
      AppCompatTextView callStatusTxt = ViewBindings.findChildViewById(rootView, id);
      if (callStatusTxt == null) {
        break missingId;
      }

      id = R.id.callToolbar;
      MaterialToolbar callToolbar = ViewBindings.findChildViewById(rootView, id);
      if (callToolbar == null) {
        break missingId;
      }

      id = R.id.chronometer;
      Chronometer chronometer = ViewBindings.findChildViewById(rootView, id);
      if (chronometer == null) {
        break missingId;
      }

      id = R.id.groupCallList;
      FlexboxLayout groupCallList = ViewBindings.findChildViewById(rootView, id);
      if (groupCallList == null) {
        break missingId;
      }

      id = R.id.horizontal;
      Guideline horizontal = ViewBindings.findChildViewById(rootView, id);
      if (horizontal == null) {
        break missingId;
      }

      id = R.id.includeLayoutThumbVideo;
      // The include's root is looked up as a plain View because only its presence is checked here;
      // its typed children are resolved by the nested binding created next.
      View includeLayoutThumbVideo = ViewBindings.findChildViewById(rootView, id);
      if (includeLayoutThumbVideo == null) {
        break missingId;
      }
      // This nested binding, not the raw View, is what the constructor receives for
      // thumbVideoLayout.
      ThumbVideoBinding binding_includeLayoutThumbVideo = ThumbVideoBinding.bind(includeLayoutThumbVideo);

      id = R.id.ivBlenzyLoadingAnimation;
      ImageView ivBlenzyLoadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (ivBlenzyLoadingAnimation == null) {
        break missingId;
      }

      id = R.id.ivCopy;
      ImageButton ivCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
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

      id = R.id.lAudioCallBottom;
      View lAudioCallBottom = ViewBindings.findChildViewById(rootView, id);
      if (lAudioCallBottom == null) {
        break missingId;
      }
      AudioCallBottomBinding binding_lAudioCallBottom = AudioCallBottomBinding.bind(lAudioCallBottom);

      id = R.id.lIncomingCall;
      View lIncomingCall = ViewBindings.findChildViewById(rootView, id);
      if (lIncomingCall == null) {
        break missingId;
      }
      IncomingCallBinding binding_lIncomingCall = IncomingCallBinding.bind(lIncomingCall);

      id = R.id.lVideoCallButtons;
      View lVideoCallButtons = ViewBindings.findChildViewById(rootView, id);
      if (lVideoCallButtons == null) {
        break missingId;
      }
      VideoCallButtonsBinding binding_lVideoCallButtons = VideoCallButtonsBinding.bind(lVideoCallButtons);

      id = R.id.lav_speakingPrimary;
      LottieAnimationView lavSpeakingPrimary = ViewBindings.findChildViewById(rootView, id);
      if (lavSpeakingPrimary == null) {
        break missingId;
      }

      id = R.id.listOverLay;
      FrameLayout listOverLay = ViewBindings.findChildViewById(rootView, id);
      if (listOverLay == null) {
        break missingId;
      }

      id = R.id.ll_one2oneUserStatus;
      LinearLayout llOne2oneUserStatus = ViewBindings.findChildViewById(rootView, id);
      if (llOne2oneUserStatus == null) {
        break missingId;
      }

      id = R.id.mcv_bottomControls;
      MaterialCardView mcvBottomControls = ViewBindings.findChildViewById(rootView, id);
      if (mcvBottomControls == null) {
        break missingId;
      }

      id = R.id.primaryAudioMute;
      ImageView primaryAudioMute = ViewBindings.findChildViewById(rootView, id);
      if (primaryAudioMute == null) {
        break missingId;
      }

      id = R.id.primaryVideoMute;
      ImageView primaryVideoMute = ViewBindings.findChildViewById(rootView, id);
      if (primaryVideoMute == null) {
        break missingId;
      }

      id = R.id.primaryVideoView;
      CommVideoRenderer primaryVideoView = ViewBindings.findChildViewById(rootView, id);
      if (primaryVideoView == null) {
        break missingId;
      }

      id = R.id.reconnectingTxt;
      AppCompatTextView reconnectingTxt = ViewBindings.findChildViewById(rootView, id);
      if (reconnectingTxt == null) {
        break missingId;
      }

      id = R.id.remoteUserName;
      AppCompatTextView remoteUserName = ViewBindings.findChildViewById(rootView, id);
      if (remoteUserName == null) {
        break missingId;
      }

      // No lookup is needed, because the container is the root itself. id is left unchanged, so if
      // this cast fails it throws ClassCastException and never reaches the missing-view message.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.screenShareOverlay;
      ConstraintLayout screenShareOverlay = ViewBindings.findChildViewById(rootView, id);
      if (screenShareOverlay == null) {
        break missingId;
      }

      id = R.id.screenSharingText;
      AppCompatTextView screenSharingText = ViewBindings.findChildViewById(rootView, id);
      if (screenSharingText == null) {
        break missingId;
      }

      id = R.id.scrollFab;
      CounterFab scrollFab = ViewBindings.findChildViewById(rootView, id);
      if (scrollFab == null) {
        break missingId;
      }

      id = R.id.stopScreenSharingButton;
      TextView stopScreenSharingButton = ViewBindings.findChildViewById(rootView, id);
      if (stopScreenSharingButton == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tvLink;
      TextView tvLink = ViewBindings.findChildViewById(rootView, id);
      if (tvLink == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTopTitle;
      TextView tvTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTopTitle == null) {
        break missingId;
      }

      id = R.id.viewShareLink;
      ConstraintLayout viewShareLink = ViewBindings.findChildViewById(rootView, id);
      if (viewShareLink == null) {
        break missingId;
      }

      id = R.id.waitingScreen;
      TextView waitingScreen = ViewBindings.findChildViewById(rootView, id);
      if (waitingScreen == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. Arguments must follow the constructor's
      // parameter order exactly, and many neighbours share a type, such as the six TextView
      // parameters from stopScreenSharingButton to tvTopTitle. A swap between them would still
      // compile and silently bind the wrong view.
      return new ActivityCallingBinding((ConstraintLayout) rootView, audioCallMutedTxt,
          audioFaceAnimation, bbvOne2OnePrimaryImage, btnJoin, btnShare, callStatusTxt, callToolbar,
          chronometer, groupCallList, horizontal, binding_includeLayoutThumbVideo,
          ivBlenzyLoadingAnimation, ivCopy, ivNoSpeaking, ivScreenShare, binding_lAudioCallBottom,
          binding_lIncomingCall, binding_lVideoCallButtons, lavSpeakingPrimary, listOverLay,
          llOne2oneUserStatus, mcvBottomControls, primaryAudioMute, primaryVideoMute,
          primaryVideoView, reconnectingTxt, remoteUserName, rootContainer, screenShareOverlay,
          screenSharingText, scrollFab, stopScreenSharingButton, titleView, tvLink, tvSubtitle,
          tvTitle, tvTopTitle, viewShareLink, waitingScreen);
    }
    // getResourceName turns the numeric ID into its full package:type/entry form, so a missing
    // audioFaceAnimation yields a message ending in :id/audioFaceAnimation.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
