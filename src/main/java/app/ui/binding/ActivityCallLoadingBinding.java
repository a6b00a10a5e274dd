package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;
import i.o0_2;
import i.q0_2;
import y5.b_2;
import y5.c_2;

/**
 * Binding for R.layout.activity_call_loading, in which the root itself serves as callLoading, so
 * only progressBar2 is looked up.
 */
public final class ActivityCallLoadingBinding implements b_2 {
    @o0_2
    public final ConstraintLayout rootView;

    @o0_2
    public final ConstraintLayout callLoading;

    @o0_2
    public final ProgressBar progressBar2;

    public ActivityCallLoadingBinding(@o0_2 ConstraintLayout rootView,
            @o0_2 ConstraintLayout callLoading, @o0_2 ProgressBar progressBar2) {
        this.rootView = rootView;
        this.callLoading = callLoading;
        this.progressBar2 = progressBar2;
    }

    @Override
    @o0_2
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @o0_2
    public static ActivityCallLoadingBinding inflate(@o0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @o0_2
    public static ActivityCallLoadingBinding inflate(@o0_2 LayoutInflater inflater,
            @q0_2 ViewGroup parent, boolean attachToParent) {
        // Passing the parent gives the root matching layout params. Attaching happens below, and
        // attachToParent true with a null parent throws on addView.
        View root = inflater.inflate(R.layout.activity_call_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @o0_2
    public static ActivityCallLoadingBinding bind(@o0_2 View rootView) {
        // Each lookup records its id first, so a missing view breaks out to report that id.
        int id;
        missingId: {
            // No id is recorded before this cast, so a root that is not a ConstraintLayout fails
            // here with ClassCastException, not with the missing-view message.
            ConstraintLayout callLoading = (ConstraintLayout) rootView;

            id = R.ViewIds.progressBar2;
            ProgressBar progressBar2 = c_2.a(rootView, id);
            if (progressBar2 == null) {
                break missingId;
            }

            return new ActivityCallLoadingBinding((ConstraintLayout) rootView, callLoading,
                    progressBar2);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
