/*
 * Wraps the header row of a search list, giving a typed reference to its header text. inflate or
 * inflateWithParent builds the layout and hands its root to bind. bind needs only one child, so it
 * checks it directly and throws if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

/**
 * Provides access to a view that can be used without the need of find views by Id. Each instance of this
 * class will cache its associated view, avoiding unnecessary calls to findViewById() on repeated views access.
 */
public final class SearchItemHeaderBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * The only child looked up; there is no labeled block because one check is enough.
     */
    @NonNull
    public final AppCompatTextView headerText;

    public SearchItemHeaderBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView headerText
    ) {
        this.rootView = rootView;
        this.headerText = headerText;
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
    public static SearchItemHeaderBinding bind(@NonNull View rootView) {
        int idView = R.id.headerText;
        // Looks up the header text view by ID under rootView; a null result means the layout lacks
        // it.
        AppCompatTextView headerText = ViewBindings.findChildViewById(rootView, idView);
        if (headerText == null) {
            String resourceName = rootView.getResources().getResourceName(idView);
            // The message names the missing ID's full resource name in package:type/entry form.
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // The root is cast only after the lookup succeeds; a root that is not a ConstraintLayout
        // throws ClassCastException here.
        return new SearchItemHeaderBinding((ConstraintLayout)rootView, headerText);
    }

    @NonNull
    public static SearchItemHeaderBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static SearchItemHeaderBinding inflateWithParent(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Attaches manually only when asked; the parent, if given, supplies layout params.
        View root = inflater.inflate(R.layout.search_item_header_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
