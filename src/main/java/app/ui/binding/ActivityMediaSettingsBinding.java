/*
 * Holds direct references to the views of the media settings layout: a nested toolbar binding, the
 * auto-download switch, its card, a divider and the auto-download row. Both inflate overloads
 * build the view tree and pass its root to bind, and bind can also be called on a tree inflated
 * elsewhere. bind looks up each required child id in a fixed order and either returns a complete
 * instance or throws at the first id it cannot find. Every field is set once in the constructor,
 * so an instance stays tied to the one tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Binding class for layout: res/layout/activity_media_settings.xml.
 */
public final class ActivityMediaSettingsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    /**
     * Nested binding for the included toolbar layout. It is built by passing the view found under
     * the include id to AppScreensToolbarBinding.bind, so that layout's own required children are
     * checked as well.
     */
    @NonNull
    public final AppScreensToolbarBinding appScreensToolbar;

    @NonNull
    public final SwitchMaterial autoDownloadSwitch;

    @NonNull
    public final CardView cvAutoDownload;

    @NonNull
    public final View dividerForView;

    @NonNull
    public final ConstraintLayout mediaAutoDownloadLayout;

    public ActivityMediaSettingsBinding(
        @NonNull ConstraintLayout root,
        @NonNull AppScreensToolbarBinding appScreensToolbar,
        @NonNull SwitchMaterial autoDownloadSwitch,
        @NonNull CardView cvAutoDownload,
        @NonNull View dividerForView,
        @NonNull ConstraintLayout mediaAutoDownloadLayout
    ) {
        this.root = root;
        this.appScreensToolbar = appScreensToolbar;
        this.autoDownloadSwitch = autoDownloadSwitch;
        this.cvAutoDownload = cvAutoDownload;
        this.dividerForView = dividerForView;
        this.mediaAutoDownloadLayout = mediaAutoDownloadLayout;
    }

    @NonNull
    public static ActivityMediaSettingsBinding bind(@NonNull View rootView) {
        // Holds the id that failed. The labeled block is left either by returning the finished
        // binding or by a break, and only a break reaches the throw that follows the block.
        int missingId;
        missingId: {

        View appScreensToolbar = ViewBindings.findChildViewById(rootView, R.id.appScreensToolbar);
        if (appScreensToolbar == null) {
            missingId = R.id.appScreensToolbar;
            break missingId;
        }
        // This runs before the remaining lookups, so a toolbar missing its own children fails
        // inside the nested bind with that binding's error, even if later ids here are missing
        // too.
        AppScreensToolbarBinding appScreensToolbarBinding = AppScreensToolbarBinding.bind(appScreensToolbar);

        SwitchMaterial autoDownloadSwitch = (SwitchMaterial) ViewBindings.findChildViewById(rootView, R.id.autoDownloadSwitch);
        if (autoDownloadSwitch == null) {
            missingId = R.id.autoDownloadSwitch;
            break missingId;
        }

        CardView cvAutoDownload = (CardView) ViewBindings.findChildViewById(rootView, R.id.cv_auto_download);
        if (cvAutoDownload == null) {
            missingId = R.id.cv_auto_download;
            break missingId;
        }

        View dividerForView = ViewBindings.findChildViewById(rootView, R.id.dividerForView);
        if (dividerForView == null) {
            missingId = R.id.dividerForView;
            break missingId;
        }

        ConstraintLayout mediaAutoDownloadLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.media_auto_download_layout);
        if (mediaAutoDownloadLayout == null) {
            missingId = R.id.media_auto_download_layout;
            break missingId;
        }

        return new ActivityMediaSettingsBinding((ConstraintLayout) rootView, appScreensToolbarBinding, autoDownloadSwitch, cvAutoDownload, dividerForView, mediaAutoDownloadLayout);
        }
        // Converts the numeric id into its full resource name for the message. Because the first
        // failed lookup breaks out of the block, only that one id is ever reported.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static ActivityMediaSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMediaSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false means parent only supplies layout parameters, so the returned view is the
        // layout root and can be handed straight to bind. The view is attached separately below,
        // which is why parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_media_settings, parent, false);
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
