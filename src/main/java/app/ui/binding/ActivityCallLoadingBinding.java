/*
 * Wraps the call-loading layout in an object holding typed references to its ConstraintLayout root
 * and one progress bar. Both inflate overloads build the view tree and pass it to bind. Callers
 * can also call bind on a tree they already have. bind resolves the single child and fails fast if
 * it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityCallLoadingBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Same object as rootView: bind fills it by casting the root rather than by a child lookup.
     */
    @NonNull
    public final ConstraintLayout callLoading;

    @NonNull
    public final ProgressBar progressBar2;

    public ActivityCallLoadingBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout callLoading, @NonNull ProgressBar progressBar2) {
        this.rootView = rootView;
        this.callLoading = callLoading;
        this.progressBar2 = progressBar2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCallLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCallLoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false here so the inflater only derives layout params from parent; the addView
        // below does the attaching, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_call_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCallLoadingBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view breaks out to report that id.
        int id;
        missingId: {
            // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException
            // before any lookup runs.
            ConstraintLayout callLoading = (ConstraintLayout) rootView;

            id = R.id.progressBar2;
            ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
            if (progressBar2 == null) {
                break missingId;
            }

            return new ActivityCallLoadingBinding((ConstraintLayout) rootView, callLoading,
                    progressBar2);
        }
        // Reached only through the break, with id still holding the failed lookup; the exception
        // carries its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
