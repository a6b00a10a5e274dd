/*
 * Binds a gallery video item made up of a status icon, a gesture-enabled thumbnail, a play icon
 * and an ExoPlayer PlayerView, all inside a ConstraintLayout root. The inflate overloads create
 * the tree from item_gallery_video_view and delegate to bind. bind looks up the four children in
 * order, casts each to its widget type and builds the instance, or throws naming the first id it
 * could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.ccp.comm.R;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Binding class for layout: res/layout/item_gallery_video_view.xml.
 */
public final class ItemGalleryVideoViewBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView imageViewContentAsyncStatus;

    /**
     * A GestureImageView, which is a thumbnail image view that handles gestures.
     */
    @NonNull
    public final GestureImageView imageViewThumb;

    @NonNull
    public final ShapeableImageView imageViewVideoPlay;

    /**
     * The ExoPlayer view whose layout id is videoView_gallery. The field name follows the
     * camel-cased id, not the widget type.
     */
    @NonNull
    public final PlayerView videoViewGallery;

    public ItemGalleryVideoViewBinding(
        @NonNull ConstraintLayout root,
        @NonNull AppCompatImageView imageViewContentAsyncStatus,
        @NonNull GestureImageView imageViewThumb,
        @NonNull ShapeableImageView imageViewVideoPlay,
        @NonNull PlayerView videoViewGallery
    ) {
        this.root = root;
        this.imageViewContentAsyncStatus = imageViewContentAsyncStatus;
        this.imageViewThumb = imageViewThumb;
        this.imageViewVideoPlay = imageViewVideoPlay;
        this.videoViewGallery = videoViewGallery;
    }

    @NonNull
    public static ItemGalleryVideoViewBinding bind(@NonNull View rootView) {
        // Set only on a failure path. Each null lookup stores its id and breaks to the throw after
        // the labeled block.
        int missingId;
        missingId: {

        // Each lookup is cast to its expected type, so a view that exists under the id but has a
        // different class throws ClassCastException here instead of the missing-view error.
        AppCompatImageView imageViewContentAsyncStatus = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.imageViewContentAsyncStatus);
        if (imageViewContentAsyncStatus == null) {
            missingId = R.id.imageViewContentAsyncStatus;
            break missingId;
        }

        GestureImageView imageViewThumb = (GestureImageView) ViewBindings.findChildViewById(rootView, R.id.imageViewThumb);
        if (imageViewThumb == null) {
            missingId = R.id.imageViewThumb;
            break missingId;
        }

        ShapeableImageView imageViewVideoPlay = (ShapeableImageView) ViewBindings.findChildViewById(rootView, R.id.imageViewVideoPlay);
        if (imageViewVideoPlay == null) {
            missingId = R.id.imageViewVideoPlay;
            break missingId;
        }

        PlayerView videoViewGallery = (PlayerView) ViewBindings.findChildViewById(rootView, R.id.videoView_gallery);
        if (videoViewGallery == null) {
            missingId = R.id.videoView_gallery;
            break missingId;
        }

        // The root is cast only after all four lookups have succeeded, so a missing child is
        // reported before a wrong root type is detected.
        return new ItemGalleryVideoViewBinding((ConstraintLayout) rootView, imageViewContentAsyncStatus, imageViewThumb, imageViewVideoPlay, videoViewGallery);
        }
        String resourceName = rootView.getResources().getResourceName(missingId);
        // The message contains the full resource name of the first missing id.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static ItemGalleryVideoViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGalleryVideoViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is not attached during inflation, so bind receives the item root. When
        // attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.item_gallery_video_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return root;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
