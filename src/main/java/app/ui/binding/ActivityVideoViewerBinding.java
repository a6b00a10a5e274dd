package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.ccp.comm.R;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.imageview.ShapeableImageView;
import i.o0_2;
import i.q0_2;
import y5.b_2;
import y5.c_2;

/**
 * Binding for R.layout.activity_video_viewer. All three child views are required, and the root
 * must be a ConstraintLayout.
 */
public final class ActivityVideoViewerBinding implements b_2 {
    @o0_2
    public final ConstraintLayout rootView;

    @o0_2
    public final GestureImageView imageViewFullScreen;

    @o0_2
    public final ShapeableImageView imageViewFullScreenVideoPlay;

    @o0_2
    public final PlayerView videoViewFullScreen;

    public ActivityVideoViewerBinding(@o0_2 ConstraintLayout rootView,
            @o0_2 GestureImageView imageViewFullScreen,
            @o0_2 ShapeableImageView imageViewFullScreenVideoPlay,
            @o0_2 PlayerView videoViewFullScreen) {
        this.rootView = rootView;
        this.imageViewFullScreen = imageViewFullScreen;
        this.imageViewFullScreenVideoPlay = imageViewFullScreenVideoPlay;
        this.videoViewFullScreen = videoViewFullScreen;
    }

    @Override
    @o0_2
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @o0_2
    public static ActivityVideoViewerBinding inflate(@o0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @o0_2
    public static ActivityVideoViewerBinding inflate(@o0_2 LayoutInflater inflater,
            @q0_2 ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the root's layout params here. Attaching is done below, so
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_video_viewer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @o0_2
    public static ActivityVideoViewerBinding bind(@o0_2 View rootView) {
        // Each lookup records its id first, so a missing view breaks out to report that id.
        int id;
        // Checks run in field order and stop at the first absent view, whose id is the one
        // reported.
        missingId: {
            id = R.ViewIds.imageViewFullScreen;
            GestureImageView imageViewFullScreen = c_2.a(rootView, id);
            if (imageViewFullScreen == null) {
                break missingId;
            }

            id = R.ViewIds.imageViewFullScreenVideoPlay;
            ShapeableImageView imageViewFullScreenVideoPlay = c_2.a(rootView, id);
            if (imageViewFullScreenVideoPlay == null) {
                break missingId;
            }

            id = R.ViewIds.videoViewFullScreen;
            PlayerView videoViewFullScreen = c_2.a(rootView, id);
            if (videoViewFullScreen == null) {
                break missingId;
            }

            // The ConstraintLayout cast comes last, so absent views are reported before a wrong
            // root type would raise ClassCastException.
            return new ActivityVideoViewerBinding((ConstraintLayout) rootView, imageViewFullScreen,
                    imageViewFullScreenVideoPlay, videoViewFullScreen);
        }
        // Example message: "Missing required view with ID: <package>:id/videoViewFullScreen".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
