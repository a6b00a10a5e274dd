/*
 * Holds typed references to the children of the app_info_activity layout so callers reach them
 * without repeated lookups. Both inflate overloads end in bind, and callers with an already
 * inflated root can call bind directly. bind looks up each required child by ID and builds the
 * instance only if all are found. A missing child aborts with a NullPointerException naming its
 * ID, so any binding that is returned has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class AppInfoActivityBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppScreensToolbarBinding appScreensToolbar;

    @NonNull
    public final View dividerForView;

    @NonNull
    public final TextView tvVersionCode;

    public AppInfoActivityBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppScreensToolbarBinding appScreensToolbar, @NonNull View dividerForView,
            @NonNull TextView tvVersionCode) {
        this.rootView = rootView;
        this.appScreensToolbar = appScreensToolbar;
        this.dividerForView = dividerForView;
        this.tvVersionCode = tvVersionCode;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppInfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing attachToRoot false makes the inflater return the layout's own root, which bind
        // needs, while a non-null parent still supplies layout params. Attaching is done by hand
        // below, so attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.app_info_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppInfoActivityBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its ID set for the error message.
        int id;
        missingId: {
            id = R.id.appScreensToolbar;
            View appScreensToolbar = ViewBindings.findChildViewById(rootView, id);
            if (appScreensToolbar == null) {
                break missingId;
            }
            AppScreensToolbarBinding binding_appScreensToolbar = AppScreensToolbarBinding.bind(appScreensToolbar);

            id = R.id.dividerForView;
            View dividerForView = ViewBindings.findChildViewById(rootView, id);
            if (dividerForView == null) {
                break missingId;
            }

            id = R.id.tvVersionCode;
            TextView tvVersionCode = ViewBindings.findChildViewById(rootView, id);
            if (tvVersionCode == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout; any other root type
            // throws ClassCastException here instead of the missing-view error.
            return new AppInfoActivityBinding((ConstraintLayout) rootView,
                binding_appScreensToolbar, dividerForView, tvVersionCode);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
