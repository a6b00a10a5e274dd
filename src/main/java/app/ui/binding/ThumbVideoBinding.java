/*
 * Wraps a layout_thumb_video tree, whose root is a CardView, in one object with typed fields for
 * its image views, a LinearLayout, a LottieAnimationView and views of the BlurBackView,
 * MyVideoView and CommVideoRenderer types. The inflate overloads build the tree and pass its root
 * to bind, which resolves eight children by id in a fixed order. bind either returns an instance
 * with every field set or throws with the name of the first id it could not find. The root is
 * exposed twice, as rootView and as viewContainer.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ccp.comm.R;
import com.selmetro.janus.android.sdk.renderer.CommVideoRenderer;
import com.selmetro.signalmessenger.ui.views.BlurBackView;
import com.selmetro.signalmessenger.ui.views.MyVideoView;

public final class ThumbVideoBinding implements ViewBinding {
    @NonNull
    public final CardView rootView;

    @NonNull
    public final ImageView ivThumbNoSpeaking;

    @NonNull
    public final LottieAnimationView lavSpeakingThumb;

    @NonNull
    public final LinearLayout llThumbAudioVideoStatus;

    @NonNull
    public final BlurBackView oivThumbOverlay;

    @NonNull
    public final ImageView thumbAudioMute;

    @NonNull
    public final MyVideoView thumbScalableVideoView;

    @NonNull
    public final ImageView thumbVideoMute;

    @NonNull
    public final CommVideoRenderer thumbVideoView;

    /**
     * Holds the same CardView object as rootView; bind passes the cast root for both constructor
     * arguments.
     */
    @NonNull
    public final CardView viewContainer;

    public ThumbVideoBinding(
        @NonNull CardView rootView,
        @NonNull ImageView ivThumbNoSpeaking,
        @NonNull LottieAnimationView lavSpeakingThumb,
        @NonNull LinearLayout llThumbAudioVideoStatus,
        @NonNull BlurBackView oivThumbOverlay,
        @NonNull ImageView thumbAudioMute,
        @NonNull MyVideoView thumbScalableVideoView,
        @NonNull ImageView thumbVideoMute,
        @NonNull CommVideoRenderer thumbVideoView,
        @NonNull CardView thumbViewContainer
    ) {
        this.rootView = rootView;
        this.ivThumbNoSpeaking = ivThumbNoSpeaking;
        this.lavSpeakingThumb = lavSpeakingThumb;
        this.llThumbAudioVideoStatus = llThumbAudioVideoStatus;
        this.oivThumbOverlay = oivThumbOverlay;
        this.thumbAudioMute = thumbAudioMute;
        this.thumbScalableVideoView = thumbScalableVideoView;
        this.thumbVideoMute = thumbVideoMute;
        this.thumbVideoView = thumbVideoView;
        // The last constructor argument, named thumbViewContainer, is stored under the field name
        // viewContainer.
        this.viewContainer = thumbViewContainer;
    }

    @NonNull
    @Override
    public CardView getRoot() {
        return rootView;
    }

    /**
     * With no parent the XML root's layout parameters are not applied and the view is not attached
     * anywhere.
     */
    @NonNull
    public static ThumbVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ThumbVideoBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The parent, when given, serves only to generate the root's layout parameters here;
        // attaching waits for the check below so bind works on the root alone.
        View root = inflater.inflate(R.layout.layout_thumb_video, parent, false);
        // Asking to attach with a null parent fails at this call, so callers that want attachment
        // must supply a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ThumbVideoBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view can be reported by name.
        int id;
        // Any failed lookup breaks to the code after this block; reaching the return means all
        // eight children were found. The first null in the listed order decides which id is
        // reported, e.g. a tree lacking both thumbAudioMute and thumbVideoView reports
        // thumbAudioMute, and thumbScalableVideoView, checked in between, is never reached in that
        // case.
        missingId: {
            id = R.id.ivThumbNoSpeaking;
            ImageView ivThumbNoSpeaking = ViewBindings.findChildViewById(rootView, id);
            if (ivThumbNoSpeaking == null) {
                break missingId;
            }

            id = R.id.lav_speakingThumb;
            LottieAnimationView lavSpeakingThumb = ViewBindings.findChildViewById(rootView, id);
            if (lavSpeakingThumb == null) {
                break missingId;
            }

            id = R.id.ll_thumbAudioVideoStatus;
            LinearLayout llThumbAudioVideoStatus = ViewBindings.findChildViewById(rootView, id);
            if (llThumbAudioVideoStatus == null) {
                break missingId;
            }

            id = R.id.oiv_thumbOverlay;
            BlurBackView oivThumbOverlay = ViewBindings.findChildViewById(rootView, id);
            if (oivThumbOverlay == null) {
                break missingId;
            }

            id = R.id.thumbAudioMute;
            ImageView thumbAudioMute = ViewBindings.findChildViewById(rootView, id);
            if (thumbAudioMute == null) {
                break missingId;
            }

            id = R.id.thumbScalableVideoView;
            MyVideoView thumbScalableVideoView = ViewBindings.findChildViewById(rootView, id);
            if (thumbScalableVideoView == null) {
                break missingId;
            }

            id = R.id.thumbVideoMute;
            ImageView thumbVideoMute = ViewBindings.findChildViewById(rootView, id);
            if (thumbVideoMute == null) {
                break missingId;
            }

            id = R.id.thumbVideoView;
            CommVideoRenderer thumbVideoView = ViewBindings.findChildViewById(rootView, id);
            if (thumbVideoView == null) {
                break missingId;
            }

            // The container is not searched for by id: it is the root itself cast to CardView, so
            // a root of any other type throws ClassCastException here before the constructor runs.
            CardView viewContainer = (CardView) rootView;

            return new ThumbVideoBinding((CardView) rootView, ivThumbNoSpeaking, lavSpeakingThumb,
                llThumbAudioVideoStatus, oivThumbOverlay, thumbAudioMute, thumbScalableVideoView,
                thumbVideoMute, thumbVideoView, viewContainer);
        }
        // getResourceName turns the numeric id into its full resource name, of the form
        // package:id/entry, which the message then carries; an id the resources do not know makes
        // this call throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
