/*
 * Holds typed references to the views of the activity_call_one2one_layout resource so callers can
 * reach them without repeated lookups. Callers either inflate the layout through one of the
 * inflate overloads, which both end in bind, or pass an already inflated root straight to bind.
 * bind resolves each view by ID under the root and wraps the two included sub-layouts in their own
 * binding types. It builds the instance only when every lookup succeeds; otherwise it throws,
 * naming the first absent ID. All fields are final and set once in the constructor, so an instance
 * does not change after bind returns.
 */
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
 * This class implements ViewBinding to provide direct reference to any or all
 * views in the corresponding layout.
 */
public final class ActivityCallOne2oneLayoutBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Root of the inflated layout; bind casts it to ConstraintLayout, so a root of any other type
     * fails with ClassCastException.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout rootView;

    /**
     * Binding for the included screen-share overlay, built by ScreenShareOverlayBinding.bind over
     * the include's root view, so the overlay's own views are reached through this nested object.
     */
    @androidx.annotation.NonNull
    public final ScreenShareOverlayBinding includeCallScreenShareOverlay;

    /**
     * Binding for the included thumbnail layout, built by CallOne2OneThumbBinding.bind in the same
     * way as the overlay.
     */
    @androidx.annotation.NonNull
    public final CallOne2OneThumbBinding includeCallThumbLayout;

    /**
     * When created by bind this is the very same object as rootView, since bind casts the root
     * itself instead of searching for it.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout one2oneCallLayout;

    @androidx.annotation.NonNull
    public final BlurBackView one2onePrimaryBlurBackView;

    @androidx.annotation.NonNull
    public final FrameLayout one2onePrimaryVideoViewContainer;

    @androidx.annotation.NonNull
    public final ImageView primaryUserAudioMuteIcon;

    @androidx.annotation.NonNull
    public final LinearLayout primaryUserCallActionStatusContainer;

    @androidx.annotation.NonNull
    public final AppCompatTextView primaryUserCallStatusView;

    @androidx.annotation.NonNull
    public final AppCompatTextView primaryUserNameView;

    @androidx.annotation.NonNull
    public final ImageView primaryUserNotTalkingIcon;

    @androidx.annotation.NonNull
    public final ImageView primaryUserScreenSharingIcon;

    @androidx.annotation.NonNull
    public final LottieAnimationView primaryUserTalkingAnimationView;

    @androidx.annotation.NonNull
    public final CommVideoRenderer primaryVideoView;

    @androidx.annotation.NonNull
    public final TextView waitingScreenText;

    /**
     * Stores each reference as given without checks; bind is the path that guarantees every
     * argument is non-null, while a direct caller must supply matching views itself.
     */
    public ActivityCallOne2oneLayoutBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
            @androidx.annotation.NonNull ScreenShareOverlayBinding includeCallScreenShareOverlay,
            @androidx.annotation.NonNull CallOne2OneThumbBinding includeCallThumbLayout,
            @androidx.annotation.NonNull ConstraintLayout one2oneCallLayout,
            @androidx.annotation.NonNull BlurBackView one2onePrimaryBlurBackView,
            @androidx.annotation.NonNull FrameLayout one2onePrimaryVideoViewContainer,
            @androidx.annotation.NonNull ImageView primaryUserAudioMuteIcon,
            @androidx.annotation.NonNull LinearLayout primaryUserCallActionStatusContainer,
            @androidx.annotation.NonNull AppCompatTextView primaryUserCallStatusView,
            @androidx.annotation.NonNull AppCompatTextView primaryUserNameView,
            @androidx.annotation.NonNull ImageView primaryUserNotTalkingIcon,
            @androidx.annotation.NonNull ImageView primaryUserScreenSharingIcon,
            @androidx.annotation.NonNull LottieAnimationView primaryUserTalkingAnimationView,
            @androidx.annotation.NonNull CommVideoRenderer primaryVideoView, @androidx.annotation.NonNull TextView waitingScreenText) {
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

    /**
     * Returns the same object as getRoot, but typed as ConstraintLayout so callers need no cast.
     */
    @androidx.annotation.NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    @Override
    @androidx.annotation.NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes are not turned into LayoutParams
     * until it is added to some container.
     */
    @androidx.annotation.NonNull
    public static ActivityCallOne2oneLayoutBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against parent so the root receives LayoutParams generated by parent, but never
     * lets the inflater attach it; attaching, when asked, is done here with addView before
     * binding. If attachToParent is true, parent must be non-null, as addView is called on it.
     */
    @androidx.annotation.NonNull
    public static ActivityCallOne2oneLayoutBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_call_one2one_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works through the IDs in a fixed order, setting id before each lookup; the first lookup that
     * returns null breaks out of the labelled block with id still holding that ID.
     * ViewBindings.findChildViewById searches the descendants of rootView, not rootView itself,
     * which is why the view that is the root is cast from it. Each cast assumes the layout
     * declares that view type and throws ClassCastException otherwise.
     */
    @androidx.annotation.NonNull
    public static ActivityCallOne2oneLayoutBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        missingId:
        {
            ScreenShareOverlayBinding includeCallScreenShareOverlay;
            id = R.id.includeCallScreenShareOverlay;
            View includeCallScreenShareOverlay_ = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (includeCallScreenShareOverlay_ != null) {
                includeCallScreenShareOverlay =
                        ScreenShareOverlayBinding.bind(includeCallScreenShareOverlay_);
            } else {
                break missingId;
            }

            CallOne2OneThumbBinding includeCallThumbLayout;
            id = R.id.includeCallThumbLayout;
            View includeCallThumbLayout_ = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (includeCallThumbLayout_ != null) {
                includeCallThumbLayout = CallOne2OneThumbBinding.bind(includeCallThumbLayout_);
            } else {
                break missingId;
            }

            // Cast rather than looked up, because this reference is the root view itself.
            ConstraintLayout one2oneCallLayout = (ConstraintLayout) rootView;

            // From here each plain view follows the same pattern: set id, search, and leave the
            // block on null. For example, if the blur view is found but the video container is
            // absent, the break after the container lookup leaves id equal to
            // R.id.one2onePrimaryVideoViewContainer, and that is the name the exception reports.
            id = R.id.one2onePrimaryBlurBackView;
            BlurBackView one2onePrimaryBlurBackView = (BlurBackView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (one2onePrimaryBlurBackView == null) {
                break missingId;
            }

            id = R.id.one2onePrimaryVideoViewContainer;
            FrameLayout one2onePrimaryVideoViewContainer = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (one2onePrimaryVideoViewContainer == null) {
                break missingId;
            }

            id = R.id.primaryUserAudioMuteIcon;
            ImageView primaryUserAudioMuteIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (primaryUserAudioMuteIcon == null) {
                break missingId;
            }

            id = R.id.primaryUserCallActionStatusContainer;
            LinearLayout primaryUserCallActionStatusContainer = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (primaryUserCallActionStatusContainer == null) {
                break missingId;
            }

            id = R.id.primaryUserCallStatusView;
            AppCompatTextView primaryUserCallStatusView = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (primaryUserCallStatusView == null) {
                break missingId;
            }

            id = R.id.primaryUserNameView;
            AppCompatTextView primaryUserNameView = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (primaryUserNameView == null) {
                break missingId;
            }

            id = R.id.primaryUserNotTalkingIcon;
            ImageView primaryUserNotTalkingIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (primaryUserNotTalkingIcon == null) {
                break missingId;
            }

            id = R.id.primaryUserScreenSharingIcon;
            ImageView primaryUserScreenSharingIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (primaryUserScreenSharingIcon == null) {
                break missingId;
            }

            id = R.id.primaryUserTalkingAnimationView;
            LottieAnimationView primaryUserTalkingAnimationView =
                    (LottieAnimationView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (primaryUserTalkingAnimationView == null) {
                break missingId;
            }

            id = R.id.primaryVideoView;
            CommVideoRenderer primaryVideoView = (CommVideoRenderer) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (primaryVideoView == null) {
                break missingId;
            }

            id = R.id.waitingScreenText;
            TextView waitingScreenText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (waitingScreenText == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups have returned a view; rootView is passed
            // twice, once as the root and once as one2oneCallLayout.
            return new ActivityCallOne2oneLayoutBinding((ConstraintLayout) rootView,
                    includeCallScreenShareOverlay, includeCallThumbLayout, one2oneCallLayout,
                    one2onePrimaryBlurBackView, one2onePrimaryVideoViewContainer,
                    primaryUserAudioMuteIcon, primaryUserCallActionStatusContainer,
                    primaryUserCallStatusView, primaryUserNameView, primaryUserNotTalkingIcon,
                    primaryUserScreenSharingIcon, primaryUserTalkingAnimationView,
                    primaryVideoView, waitingScreenText);
        }
        // Only reached through a break, so id holds the ID whose lookup failed; getResourceName
        // turns it into its full resource name for the message. The NullPointerException makes a
        // mismatch between layout and binding fail at bind time rather than at first use of a
        // field.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
