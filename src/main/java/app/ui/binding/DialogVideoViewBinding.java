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
import i.o0_2;
import i.q0_2;

/**
 * Data-binding variant for R.layout.dialog_video_view. Unlike the view bindings, it is abstract,
 * has no null checks of its own, and leaves inflation, attaching and binding to ViewDataBinding.
 */
public abstract class DialogVideoViewBinding extends ViewDataBinding {
    @o0_2
    public final Barrier barrierEndAudioStatus;

    @o0_2
    public final Chronometer chronoCallTime;

    @o0_2
    public final ConstraintLayout clBottomBar;

    @o0_2
    public final ConstraintLayout clRoot;

    @o0_2
    public final ConstraintLayout clTopBar;

    @o0_2
    public final DraggableLinearLayout eddllRoot;

    @o0_2
    public final Group gOverlayBars;

    @o0_2
    public final GestureFrameLayout gflPrimaryVideoViewContainer;

    @o0_2
    public final ImageView ivBack;

    @o0_2
    public final ImageView ivRemoteMute;

    @o0_2
    public final LottieAnimationView lavRemoteSpeaking;

    @o0_2
    public final ImageView noSpeakingImageView;

    @o0_2
    public final ImageView screenShareImageView;

    @o0_2
    public final CheckableImageView tbLocalAudioMute;

    @o0_2
    public final CheckableImageView tbLocalVideoMute;

    @o0_2
    public final TextView tvRemoteName;

    @o0_2
    public final CommVideoRenderer videoView;

    /**
     * Takes child views that are already resolved; this class never looks them up itself.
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
        // The superclass receives the root and _localFieldCount before the view fields are set.
        // The fields are final and assigned once here.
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

    @o0_2
    public static DialogVideoViewBinding inflate(@o0_2 LayoutInflater inflater) {
        // Uses the default component from DataBindingUtil, because the overload with an explicit
        // component is deprecated.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @o0_2
    public static DialogVideoViewBinding inflate(@o0_2 LayoutInflater inflater,
            @q0_2 ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @o0_2
    public static DialogVideoViewBinding inflate(@o0_2 LayoutInflater inflater,
            @q0_2 ViewGroup root, boolean attachToRoot, @q0_2 Object component) {
        // Unlike the view-binding classes, attachToRoot goes straight to the library, which does
        // the attaching itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_video_view, root, attachToRoot, component);
    }

    @Deprecated
    @o0_2
    public static DialogVideoViewBinding inflate(@o0_2 LayoutInflater inflater,
            @q0_2 Object component) {
        // Always inflates detached, with no parent and attachToRoot false.
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_video_view, null, false, component);
    }

    public static DialogVideoViewBinding bind(@o0_2 View view) {
        // Binds an already inflated view with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogVideoViewBinding bind(@o0_2 View view, @q0_2 Object component) {
        // The library checks the view against R.layout.dialog_video_view. The cast assumes the
        // result for that layout is a DialogVideoViewBinding.
        return (DialogVideoViewBinding)ViewDataBinding.bind(component, view, R.layout.dialog_video_view);
    }
}
