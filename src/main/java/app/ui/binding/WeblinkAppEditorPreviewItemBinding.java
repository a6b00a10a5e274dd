/*
 * Wraps a web link preview card, holding typed references to its play icon, image, image
 * container, and base, description and title texts. inflate or inflateWithParent builds the layout
 * and hands its root to bind. bind looks up six children by ID in a fixed order and casts the root
 * last. On the first missing child it throws with that child's resource name, so a returned
 * binding always holds every view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;
import com.jcminarro.roundkornerlayout.RoundKornerFrameLayout;

/**
 * Provides access to a view that can be used without the need of find views by Id. Each instance of this
 * class will cache its associated view, avoiding unnecessary calls to findViewById() on repeated views access.
 */
public final class WeblinkAppEditorPreviewItemBinding implements ViewBinding {
    /**
     * Root of the preview layout, returned by both getters.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Play icon looked up as a separate view from the web image it accompanies.
     */
    @NonNull
    public final ImageView ivVideoPlay;

    @NonNull
    public final ImageView ivWebImage;

    /**
     * Container looked up under its own ID, separate from the image view ivWebImage.
     */
    @NonNull
    public final RoundKornerFrameLayout rllWebImageContainer;

    @NonNull
    public final AppCompatTextView tvWebBase;

    @NonNull
    public final AppCompatTextView tvWebDesc;

    @NonNull
    public final AppCompatTextView tvWebTitle;

    /**
     * Assigns each argument to the matching field without checks.
     */
    public WeblinkAppEditorPreviewItemBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView ivVideoPlay,
            @NonNull ImageView ivWebImage,
            @NonNull RoundKornerFrameLayout rllWebImageContainer,
            @NonNull AppCompatTextView tvWebBase,
            @NonNull AppCompatTextView tvWebDesc,
            @NonNull AppCompatTextView tvWebTitle
    ) {
        this.rootView = rootView;
        this.ivVideoPlay = ivVideoPlay;
        this.ivWebImage = ivWebImage;
        this.rllWebImageContainer = rllWebImageContainer;
        this.tvWebBase = tvWebBase;
        this.tvWebDesc = tvWebDesc;
        this.tvWebTitle = tvWebTitle;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static WeblinkAppEditorPreviewItemBinding bind(@NonNull View rootView) {
        // idView changes before each lookup so that, after a failure, it still identifies the
        // missing view.
        int idView = R.id.iv_videoPlay;
        // A break from this labeled block means some child was missing; success returns inside it.
        BINDINGS: {
            ImageView ivVideoPlay = ViewBindings.findChildViewById(rootView, idView);
            if (ivVideoPlay == null) {
                break BINDINGS;
            }

            idView = R.id.iv_webImage;
            ImageView ivWebImage = ViewBindings.findChildViewById(rootView, idView);
            if (ivWebImage == null) {
                break BINDINGS;
            }

            // Typed as RoundKornerFrameLayout; the view with this ID must be that type.
            idView = R.id.rll_webImageContainer;
            RoundKornerFrameLayout rllWebImageContainer = ViewBindings.findChildViewById(rootView, idView);
            if (rllWebImageContainer == null) {
                break BINDINGS;
            }

            idView = R.id.tv_webBase;
            AppCompatTextView tvWebBase = ViewBindings.findChildViewById(rootView, idView);
            if (tvWebBase == null) {
                break BINDINGS;
            }

            idView = R.id.tv_webDesc;
            AppCompatTextView tvWebDesc = ViewBindings.findChildViewById(rootView, idView);
            if (tvWebDesc == null) {
                break BINDINGS;
            }

            // Last lookup; once it passes, all six children exist.
            idView = R.id.tv_webTitle;
            AppCompatTextView tvWebTitle = ViewBindings.findChildViewById(rootView, idView);
            if (tvWebTitle == null) {
                break BINDINGS;
            }

            // The root is cast here, after every child is found; a root that is not a
            // ConstraintLayout throws ClassCastException at this point.
            return new WeblinkAppEditorPreviewItemBinding((ConstraintLayout) rootView, ivVideoPlay, ivWebImage, rllWebImageContainer, tvWebBase, tvWebDesc, tvWebTitle);
        }
        // Reached only when a required child view is missing
        String resourceName = rootView.getResources().getResourceName(idView);
        // Example: if iv_videoPlay and iv_webImage are found but rll_webImageContainer is not, the
        // third lookup fails and the message names it, without checking the three text views.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static WeblinkAppEditorPreviewItemBinding inflate(@NonNull final LayoutInflater inflater) {
        // Inflates without a parent, so the root is neither attached nor given a parent's layout
        // params.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static WeblinkAppEditorPreviewItemBinding inflateWithParent(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // The inflater never attaches; the root is added to parent only when attachToParent is
        // true, and binding runs after that step.
        View root = inflater.inflate(R.layout.layout_weblinkapp_editor_preview_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
