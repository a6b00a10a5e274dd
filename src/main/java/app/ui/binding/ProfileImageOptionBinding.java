/*
 * Turns a profile_image_option_layout tree into one object holding its LinearLayout root, three
 * TextViews and a divider View. Both inflate overloads end in bind, which resolves each child by
 * id and throws at the first one missing, so a returned instance never carries a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class ProfileImageOptionBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView cameraButton;

    @NonNull
    public final TextView deleteButton;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView galleryButton;

    public ProfileImageOptionBinding(
        @NonNull LinearLayout rootView,
        @NonNull TextView cameraButton,
        @NonNull TextView deleteButton,
        @NonNull View divider,
        @NonNull TextView galleryButton
    ) {
        this.rootView = rootView;
        this.cameraButton = cameraButton;
        this.deleteButton = deleteButton;
        this.divider = divider;
        this.galleryButton = galleryButton;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the layout parameters written on the XML root are not applied
     * and nothing is attached.
     */
    @NonNull
    public static ProfileImageOptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProfileImageOptionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the parent shape the root's layout parameters without
        // attaching it; attaching happens in the separate step below, so bind always receives the
        // inflated root rather than the parent.
        View root = inflater.inflate(R.layout.profile_image_option_layout, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileImageOptionBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view can be reported by name.
        int id;
        // Each null check breaks out of this labeled block past the return and lands on the throw;
        // lookups stop at the first miss, so a tree lacking both deleteButton and galleryButton
        // reports deleteButton only.
        missingId: {
            id = R.id.cameraButton;
            TextView cameraButton = ViewBindings.findChildViewById(rootView, id);
            if (cameraButton == null) {
                break missingId;
            }

            id = R.id.deleteButton;
            TextView deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.galleryButton;
            TextView galleryButton = ViewBindings.findChildViewById(rootView, id);
            if (galleryButton == null) {
                break missingId;
            }

            // The root itself is never looked up by id, only cast, so a root that is not a
            // LinearLayout throws ClassCastException here.
            return new ProfileImageOptionBinding((LinearLayout) rootView, cameraButton,
                deleteButton, divider, galleryButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
