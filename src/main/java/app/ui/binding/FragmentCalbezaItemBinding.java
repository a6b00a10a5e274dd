/*
 * Wraps a fragment_calbeza_item tree with a ConstraintLayout root holding a not-ready panel, error
 * and preview images, a loading bar, an info text and a video view. inflate builds the tree and
 * passes it to bind, which looks up the six children in order and hands them to the constructor.
 * The first missing child ends binding with a NullPointerException naming its id. Fields are
 * renamed from their ids, so clNotReady becomes notReadyLayout and pbLoading becomes
 * loadingProgress.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;
import com.selmetro.signalmessenger.ui.views.MyVideoView;

/**
 * Binds fragment_calbeza_item. The videoView lookup is cast to MyVideoView, so a view of another
 * type under that id throws ClassCastException instead of the missing-view error.
 */
public final class FragmentCalbezaItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ConstraintLayout notReadyLayout;
    @NonNull
    public final ImageView errorImage;
    @NonNull
    public final ImageView previewImage;
    @NonNull
    public final ProgressBar loadingProgress;
    @NonNull
    public final TextView infoText;
    @NonNull
    public final MyVideoView videoView;

    /**
     * Only stores its arguments and checks neither types nor nullness, so callers must pass views
     * from one tree, as bind does.
     */
    public FragmentCalbezaItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clNotReady, @NonNull ImageView ivError,
            @NonNull ImageView ivPreview, @NonNull ProgressBar pbLoading,
            @NonNull TextView tvInfoText, @NonNull MyVideoView videoView) {
        this.rootLayout = rootView;
        this.notReadyLayout = clNotReady;
        this.errorImage = ivError;
        this.previewImage = ivPreview;
        this.loadingProgress = pbLoading;
        this.infoText = tvInfoText;
        this.videoView = videoView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentCalbezaItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCalbezaItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false, so attachment happens only through addView below. bind
        // still runs afterwards and may throw with the root already attached.
        View root = inflater.inflate(R.layout.fragment_calbeza_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in field order, so if both ivPreview and videoView are absent, the error names
     * ivPreview.
     */
    @NonNull
    public static FragmentCalbezaItemBinding bind(@NonNull View rootView) {
        // Each missing child view breaks out with its id for the error below.
        int id;
        // Each id is assigned before its lookup, so a break leaves id on the view that was not
        // found, ready for the message after the block.
        missingId: {
            id = R.id.clNotReady;
            ConstraintLayout clNotReady = ViewBindings.findChildViewById(rootView, id);
            if (clNotReady == null) {
                break missingId;
            }

            id = R.id.ivError;
            ImageView ivError = ViewBindings.findChildViewById(rootView, id);
            if (ivError == null) {
                break missingId;
            }

            id = R.id.ivPreview;
            ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
            if (ivPreview == null) {
                break missingId;
            }

            id = R.id.pbLoading;
            ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
            if (pbLoading == null) {
                break missingId;
            }

            id = R.id.tvInfoText;
            TextView tvInfoText = ViewBindings.findChildViewById(rootView, id);
            if (tvInfoText == null) {
                break missingId;
            }

            id = R.id.videoView;
            MyVideoView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the root is not a ConstraintLayout, and
            // only after all six lookups have passed.
            return new FragmentCalbezaItemBinding((ConstraintLayout) rootView, clNotReady,
                    ivError, ivPreview, pbLoading, tvInfoText, videoView);
        }
        // The message appends the full resource name of the id, not its number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
