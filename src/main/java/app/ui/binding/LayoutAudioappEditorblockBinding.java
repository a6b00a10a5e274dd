package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;
import i.o0_2;
import i.q0_2;
import y5.b_2;
import y5.c_2;

/**
 * Binding for R.layout.layout_audioapp_editorblock, with a single required child,
 * previewContainer.
 */
public final class LayoutAudioappEditorblockBinding implements b_2 {
    @o0_2
    public final ConstraintLayout rootView;

    @o0_2
    public final LinearLayout previewContainer;

    public LayoutAudioappEditorblockBinding(@o0_2 ConstraintLayout rootView,
            @o0_2 LinearLayout previewContainer) {
        this.rootView = rootView;
        this.previewContainer = previewContainer;
    }

    @Override
    @o0_2
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @o0_2
    public static LayoutAudioappEditorblockBinding inflate(@o0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @o0_2
    public static LayoutAudioappEditorblockBinding inflate(@o0_2 LayoutInflater inflater,
            @q0_2 ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params. Attaching is done below, and attachToParent true
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_audioapp_editorblock, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @o0_2
    public static LayoutAudioappEditorblockBinding bind(@o0_2 View rootView) {
        // Each lookup records its id first, so a missing view breaks out to report that id.
        int id;
        // With only one lookup, previewContainer is the only id that can be reported.
        missingId: {
            id = R.ViewIds.previewContainer;
            LinearLayout previewContainer = c_2.a(rootView, id);
            if (previewContainer == null) {
                break missingId;
            }

            // The root cast comes after the lookup, so a root that is not a ConstraintLayout
            // throws ClassCastException rather than the missing-view message.
            return new LayoutAudioappEditorblockBinding((ConstraintLayout) rootView,
                    previewContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
