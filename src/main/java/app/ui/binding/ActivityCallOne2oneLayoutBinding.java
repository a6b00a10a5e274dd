package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.ccp.comm.R;
import com.selmetro.janus.android.sdk.renderer.CommVideoRenderer;
import com.selmetro.signalmessenger.ui.views.BlurBackView;

/**
 * This class implements y5.b_2 to provide direct reference to any or all
 * views in the corresponding layout.
 */
public final class ActivityCallOne2oneLayoutBinding implements y5.b_2 {
    @i.o0_2
    public final ConstraintLayout rootView;

    @i.o0_2
    public final ScreenShareOverlayBinding includeCallScreenShareOverlay;

    @i.o0_2
    public final CallOne2OneThumbBinding includeCallThumbLayout;

    /**
     * Same object as rootView: the root ConstraintLayout is also exposed under this name.
     */
    @i.o0_2
    public final ConstraintLayout one2oneCallLayout;

    @i.o0_2
    public final BlurBackView one2onePrimaryBlurBackView;

    @i.o0_2
    public final FrameLayout one2onePrimaryVideoViewContainer;

    @i.o0_2
    public final ImageView primaryUserAudioMuteIcon;

    @i.o0_2
    public final LinearLayout primaryUserCallActionStatusContainer;

    @i.o0_2
    public final AppCompatTextView primaryUserCallStatusView;

    @i.o0_2
    public final AppCompatTextView primaryUserNameView;

    @i.o0_2
    public final ImageView primaryUserNotTalkingIcon;

    @i.o0_2
    public final ImageView primaryUserScreenSharingIcon;

    @i.o0_2
    public final LottieAnimationView primaryUserTalkingAnimationView;

    @i.o0_2
    public final CommVideoRenderer primaryVideoView;

    @i.o0_2
    public final TextView waitingScreenText;

    /**
     * Stores the views as given, with no checks; only bind guarantees that each one is present.
     */
    public ActivityCallOne2oneLayoutBinding(@i.o0_2 ConstraintLayout rootView,
            @i.o0_2 ScreenShareOverlayBinding includeCallScreenShareOverlay,
            @i.o0_2 CallOne2OneThumbBinding includeCallThumbLayout,
            @i.o0_2 ConstraintLayout one2oneCallLayout,
            @i.o0_2 BlurBackView one2onePrimaryBlurBackView,
            @i.o0_2 FrameLayout one2onePrimaryVideoViewContainer,
            @i.o0_2 ImageView primaryUserAudioMuteIcon,
            @i.o0_2 LinearLayout primaryUserCallActionStatusContainer,
            @i.o0_2 AppCompatTextView primaryUserCallStatusView,
            @i.o0_2 AppCompatTextView primaryUserNameView,
            @i.o0_2 ImageView primaryUserNotTalkingIcon,
            @i.o0_2 ImageView primaryUserScreenSharingIcon,
            @i.o0_2 LottieAnimationView primaryUserTalkingAnimationView,
            @i.o0_2 CommVideoRenderer primaryVideoView, @i.o0_2 TextView waitingScreenText) {
        this.rootView = rootView;
        this.includeCallScreenShareOverlay = includeCallScreenShareOverlay;
        this.includeCallThumbLayout = includeCallThumbLayout;
        this.one2oneCallLayout = one2oneCallLayout;
        this.one2onePrimaryBlurBackView = one2onePrimaryBlurBackView;
        this.one2onePrimaryVideoViewContainer = one2onePrimaryVideoViewContainer;
        this.primaryUserAudioMuteIcon = primaryUserAudioMuteIcon;
        this.primaryUserCallActionStatusContainer = primaryUserCallActionStatusContainer;
        this.primaryUserCallStatusView = primaryUserCallStatusView;
        this.primaryUserNameView = primaryUserNameView;
        this.primaryUserNotTalkingIcon = primaryUserNotTalkingIcon;
        this.primaryUserScreenSharingIcon = primaryUserScreenSharingIcon;
        this.primaryUserTalkingAnimationView = primaryUserTalkingAnimationView;
        this.primaryVideoView = primaryVideoView;
        this.waitingScreenText = waitingScreenText;
    }

    @i.o0_2
    public ConstraintLayout getRootView() {
        return rootView;
    }

    @Override
    @i.o0_2
    public View getRoot() {
        return rootView;
    }

    @i.o0_2
    public static ActivityCallOne2oneLayoutBinding inflate(@i.o0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @i.o0_2
    public static ActivityCallOne2oneLayoutBinding inflate(@i.o0_2 LayoutInflater inflater,
            @i.q0_2 ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the parent only supplies layout parameters; addView then
        // attaches it. A null parent with attachToParent true fails in addView.
        View root = inflater.inflate(R.layout.activity_call_one2one_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @i.o0_2
    public static ActivityCallOne2oneLayoutBinding bind(@i.o0_2 View rootView) {
        // Each step assigns the ID before its lookup, so on a break the message names the view
        // that was absent. Reordering these assignments would report the wrong ID.
        int id;
        missingId:
        {
            ScreenShareOverlayBinding includeCallScreenShareOverlay;
            id = R.ViewIds.includeCallScreenShareOverlay;
            // An included layout is found by its include ID and then bound through its own bind.
            // That call checks the included layout's inner views and throws on its own if one is
            // missing.
            View includeCallScreenShareOverlay_ = y5.c_2.a(rootView, id);
            if (includeCallScreenShareOverlay_ != null) {
                includeCallScreenShareOverlay =
                        ScreenShareOverlayBinding.bind(includeCallScreenShareOverlay_);
            } else {
                break missingId;
            }

            CallOne2OneThumbBinding includeCallThumbLayout;
            id = R.ViewIds.includeCallThumbLayout;
            View includeCallThumbLayout_ = y5.c_2.a(rootView, id);
            if (includeCallThumbLayout_ != null) {
                includeCallThumbLayout = CallOne2OneThumbBinding.bind(includeCallThumbLayout_);
            } else {
                break missingId;
            }

            // Taken from the root by cast, not looked up. A root of another type throws
            // ClassCastException instead of the missing-view error.
            ConstraintLayout one2oneCallLayout = (ConstraintLayout) rootView;

            id = R.ViewIds.one2onePrimaryBlurBackView;
            // The cast runs before the null check, so a view with the right ID but the wrong type
            // throws ClassCastException, not the message below.
            BlurBackView one2onePrimaryBlurBackView = (BlurBackView) y5.c_2.a(rootView, id);
            if (one2onePrimaryBlurBackView == null) {
                break missingId;
            }

            id = R.ViewIds.one2onePrimaryVideoViewContainer;
            FrameLayout one2onePrimaryVideoViewContainer = (FrameLayout) y5.c_2.a(rootView, id);
            if (one2onePrimaryVideoViewContainer == null) {
                break missingId;
            }

            id = R.ViewIds.primaryUserAudioMuteIcon;
            ImageView primaryUserAudioMuteIcon = (ImageView) y5.c_2.a(rootView, id);
            if (primaryUserAudioMuteIcon == null) {
                break missingId;
            }

            id = R.ViewIds.primaryUserCallActionStatusContainer;
            LinearLayout primaryUserCallActionStatusContainer = (LinearLayout) y5.c_2.a(rootView, id);
            if (primaryUserCallActionStatusContainer == null) {
                break missingId;
            }

            id = R.ViewIds.primaryUserCallStatusView;
            AppCompatTextView primaryUserCallStatusView = (AppCompatTextView) y5.c_2.a(rootView, id);
            if (primaryUserCallStatusView == null) {
                break missingId;
            }

            id = R.ViewIds.primaryUserNameView;
            AppCompatTextView primaryUserNameView = (AppCompatTextView) y5.c_2.a(rootView, id);
            if (primaryUserNameView == null) {
                break missingId;
            }

            id = R.ViewIds.primaryUserNotTalkingIcon;
            ImageView primaryUserNotTalkingIcon = (ImageView) y5.c_2.a(rootView, id);
            if (primaryUserNotTalkingIcon == null) {
                break missingId;
            }

            id = R.ViewIds.primaryUserScreenSharingIcon;
            ImageView primaryUserScreenSharingIcon = (ImageView) y5.c_2.a(rootView, id);
            if (primaryUserScreenSharingIcon == null) {
                break missingId;
            }

            id = R.ViewIds.primaryUserTalkingAnimationView;
            LottieAnimationView primaryUserTalkingAnimationView =
                    (LottieAnimationView) y5.c_2.a(rootView, id);
            if (primaryUserTalkingAnimationView == null) {
                break missingId;
            }

            id = R.ViewIds.primaryVideoView;
            CommVideoRenderer primaryVideoView = (CommVideoRenderer) y5.c_2.a(rootView, id);
            if (primaryVideoView == null) {
                break missingId;
            }

            id = R.ViewIds.waitingScreenText;
            TextView waitingScreenText = (TextView) y5.c_2.a(rootView, id);
            if (waitingScreenText == null) {
                break missingId;
            }

            // Reached only when every required view was found, so all fifteen fields are non-null.
            return new ActivityCallOne2oneLayoutBinding((ConstraintLayout) rootView,
                    includeCallScreenShareOverlay, includeCallThumbLayout, one2oneCallLayout,
                    one2onePrimaryBlurBackView, one2onePrimaryVideoViewContainer,
                    primaryUserAudioMuteIcon, primaryUserCallActionStatusContainer,
                    primaryUserCallStatusView, primaryUserNameView, primaryUserNotTalkingIcon,
                    primaryUserScreenSharingIcon, primaryUserTalkingAnimationView,
                    primaryVideoView, waitingScreenText);
        }
        // Converts the ID into its resource name for the message. When several views are absent,
        // only the first one in the lookup order above is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
