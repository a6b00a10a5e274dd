/*
 * Declares the data-binding holder for the video-call dialog layout, with typed references to its
 * bars, call timer, mute toggles, remote-speaker indicators, gesture container and video renderer.
 * It extends ViewDataBinding and is abstract, unlike the plain view bindings. Instances come from
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind, which choose the binding registered for
 * R.layout.dialog_video_view, and that binding runs this constructor. Every inflate and bind
 * overload funnels into those two calls, using DataBindingUtil's default component when the caller
 * supplies none.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.ccp.comm.R;
import com.selmetro.janus.android.sdk.renderer.CommVideoRenderer;
import com.selmetro.signalmessenger.ui.views.CheckableImageView;
import com.selmetro.signalmessenger.ui.views.DraggableLinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class DialogVideoViewBinding extends ViewDataBinding {
    @NonNull
    public final Barrier barrierEndAudioStatus;

    @NonNull
    public final Chronometer chronoCallTime;

    @NonNull
    public final ConstraintLayout clBottomBar;

    @NonNull
    public final ConstraintLayout clRoot;

    @NonNull
    public final ConstraintLayout clTopBar;

    @NonNull
    public final DraggableLinearLayout eddllRoot;

    @NonNull
    public final Group gOverlayBars;

    @NonNull
    public final GestureFrameLayout gflPrimaryVideoViewContainer;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivRemoteMute;

    @NonNull
    public final LottieAnimationView lavRemoteSpeaking;

    @NonNull
    public final ImageView noSpeakingImageView;

    @NonNull
    public final ImageView screenShareImageView;

    @NonNull
    public final CheckableImageView tbLocalAudioMute;

    @NonNull
    public final CheckableImageView tbLocalVideoMute;

    @NonNull
    public final TextView tvRemoteName;

    @NonNull
    public final CommVideoRenderer videoView;

    /**
     * Receives views that are already resolved. The first three arguments go to ViewDataBinding,
     * where _localFieldCount is the number of observable fields the layout's expressions track.
     */
    public DialogVideoViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Barrier barrierEndAudioStatus, Chronometer chronoCallTime,
            ConstraintLayout clBottomBar, ConstraintLayout clRoot, ConstraintLayout clTopBar,
            DraggableLinearLayout eddllRoot, Group gOverlayBars,
            GestureFrameLayout gflPrimaryVideoViewContainer, ImageView ivBack,
            ImageView ivRemoteMute, LottieAnimationView lavRemoteSpeaking,
            ImageView noSpeakingImageView, ImageView screenShareImageView,
            CheckableImageView tbLocalAudioMute, CheckableImageView tbLocalVideoMute,
            TextView tvRemoteName, CommVideoRenderer videoView) {
        // Java requires the super call first. The view fields after it are final references and do
        // not change once set.
        super(_bindingComponent, _root, _localFieldCount);
        this.barrierEndAudioStatus = barrierEndAudioStatus;
        this.chronoCallTime = chronoCallTime;
        this.clBottomBar = clBottomBar;
        this.clRoot = clRoot;
        this.clTopBar = clTopBar;
        this.eddllRoot = eddllRoot;
        this.gOverlayBars = gOverlayBars;
        this.gflPrimaryVideoViewContainer = gflPrimaryVideoViewContainer;
        this.ivBack = ivBack;
        this.ivRemoteMute = ivRemoteMute;
        this.lavRemoteSpeaking = lavRemoteSpeaking;
        this.noSpeakingImageView = noSpeakingImageView;
        this.screenShareImageView = screenShareImageView;
        this.tbLocalAudioMute = tbLocalAudioMute;
        this.tbLocalVideoMute = tbLocalVideoMute;
        this.tvRemoteName = tvRemoteName;
        this.videoView = videoView;
    }

    @NonNull
    public static DialogVideoViewBinding inflate(@NonNull LayoutInflater inflater) {
        // DataBindingUtil's default component is null unless one was set through
        // DataBindingUtil.setDefaultComponent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogVideoViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Marked deprecated, yet the non-deprecated three-argument overload delegates to it, so
     * removing it breaks that path.
     */
    @Deprecated
    @NonNull
    public static DialogVideoViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout with the given root and attach flag, and returns the
        // binding registered for this layout id.
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_video_view, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static DialogVideoViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // No parent, so the root gets no layout params from a container, matching the
        // single-argument inflate.
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_video_view, null, false, component);
    }

    /**
     * Delegates with the default component; lookup of the child views happens inside
     * ViewDataBinding.bind rather than here.
     */
    public static DialogVideoViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogVideoViewBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view tree inflated from dialog_video_view, since
        // ViewDataBinding.bind selects the binding by the layout id passed here.
        return (DialogVideoViewBinding)ViewDataBinding.bind(component, view, R.layout.dialog_video_view);
    }
}
