/*
 * Holds typed references to the full-screen viewer layout: a gesture-enabled image view, a
 * play-button image and a player view under a ConstraintLayout root. The inflate overloads build
 * the tree from the layout resource and pass it to bind. bind resolves the three children in a
 * fixed order and throws on the first one missing, so a returned binding has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.ccp.comm.R;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.imageview.ShapeableImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityVideoViewerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final GestureImageView imageViewFullScreen;

    @NonNull
    public final ShapeableImageView imageViewFullScreenVideoPlay;

    @NonNull
    public final PlayerView videoViewFullScreen;

    public ActivityVideoViewerBinding(@NonNull ConstraintLayout rootView,
            @NonNull GestureImageView imageViewFullScreen,
            @NonNull ShapeableImageView imageViewFullScreenVideoPlay,
            @NonNull PlayerView videoViewFullScreen) {
        this.rootView = rootView;
        this.imageViewFullScreen = imageViewFullScreen;
        this.imageViewFullScreenVideoPlay = imageViewFullScreenVideoPlay;
        this.videoViewFullScreen = videoViewFullScreen;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVideoViewerBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the tree stays detached; the caller places getRoot() wherever it needs.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVideoViewerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater size the root from the parent's
        // layout params without adding it. The manual addView then attaches it, which throws if
        // attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.activity_video_viewer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVideoViewerBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view breaks out to report that id.
        int id;
        missingId: {
            // Lookups run in field order. If all three views are absent, the message names
            // imageViewFullScreen, the first.
            id = R.id.imageViewFullScreen;
            // findChildViewById is generic, so an element with this id but of another widget type
            // fails here with ClassCastException, not with the missing-view error.
            GestureImageView imageViewFullScreen = ViewBindings.findChildViewById(rootView, id);
            if (imageViewFullScreen == null) {
                break missingId;
            }

            id = R.id.imageViewFullScreenVideoPlay;
            ShapeableImageView imageViewFullScreenVideoPlay = ViewBindings.findChildViewById(rootView, id);
            if (imageViewFullScreenVideoPlay == null) {
                break missingId;
            }

            id = R.id.videoViewFullScreen;
            PlayerView videoViewFullScreen = ViewBindings.findChildViewById(rootView, id);
            if (videoViewFullScreen == null) {
                break missingId;
            }

            // The root cast comes after all lookups, so a missing child is reported ahead of a
            // root that is not a ConstraintLayout.
            return new ActivityVideoViewerBinding((ConstraintLayout) rootView, imageViewFullScreen,
                    imageViewFullScreenVideoPlay, videoViewFullScreen);
        }
        // getResourceName maps the int id back to its package:type/name form, so the message shows
        // a readable name instead of a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
