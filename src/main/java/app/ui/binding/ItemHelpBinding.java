/*
 * Wraps one help list item, holding typed references to its icon, subtitle and title. inflate
 * builds the item layout and passes its root to bind. bind casts the root to ConstraintLayout and
 * looks up the three children in a fixed order. It throws on the first one missing, so callers
 * never get a partly filled binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;
import com.google.android.material.textview.MaterialTextView;

/**
 * Provides access to a view that can be used without the need of find views by Id. Each instance of this
 * class will cache its associated view,avoiding unnecessary calls to findViewById() on repeated views access.
 */
public final class ItemHelpBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Same object as rootView when created by bind, since bind casts the root rather than looking
     * up a child view.
     */
    @NonNull
    public final ConstraintLayout constraintRoot;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView subText;

    @NonNull
    public final MaterialTextView titleText;

    public ItemHelpBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraintRootView,
            @NonNull ImageView imageViewIcon,
            @NonNull TextView textViewSubText,
            @NonNull MaterialTextView textViewTitleText
    ) {
        this.rootView = rootView;
        this.constraintRoot = constraintRootView;
        this.icon = imageViewIcon;
        this.subText = textViewSubText;
        this.titleText = textViewTitleText;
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
    public static ItemHelpBinding bind(@NonNull View rootView) {
        // A root that is not a ConstraintLayout throws ClassCastException here, before any child
        // lookup.
        ConstraintLayout constraintRoot = (ConstraintLayout)rootView;

        // Updated before each lookup so that, on failure, it identifies the child that was not
        // found.
        int idView = R.id.imageViewIcon;
        // Leaving this labeled block means a lookup failed; the successful path returns from
        // inside it.
        BINDINGS: {
            ImageView icon = ViewBindings.findChildViewById(rootView, idView);
            if (icon == null) {
                break BINDINGS;
            }

            idView = R.id.textViewSubText;
            TextView subText = ViewBindings.findChildViewById(rootView, idView);
            if (subText == null) {
                break BINDINGS;
            }

            idView = R.id.textViewTitleText;
            MaterialTextView titleText = ViewBindings.findChildViewById(rootView, idView);
            if (titleText == null) {
                break BINDINGS;
            }

            // The root is passed twice, once as rootView and once as constraintRoot.
            return new ItemHelpBinding((ConstraintLayout) rootView, constraintRoot, icon, subText, titleText);
        }
        // Reached only when a required child view is missing
        String resourceName = rootView.getResources().getResourceName(idView);
        // Example: with imageViewIcon and textViewSubText present but textViewTitleText absent,
        // the message names textViewTitleText.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static ItemHelpBinding inflate(@NonNull final LayoutInflater inflater) {
        // Both factories share the name inflate; this one delegates with no parent and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHelpBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // The inflater never attaches; a non-null parent still provides layout params, and
        // attaching is done only on request.
        View root = inflater.inflate(R.layout.item_help, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
