/*
 * Binds a small layout whose ConstraintLayout root holds one LinearLayout preview container. bind
 * makes a single lookup, so the only missing-view error it can report names that container.
 * inflate builds the tree and passes it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutAudioappEditorblockBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * The sole child reference; bind fails unless a LinearLayout with this id exists under the
     * root.
     */
    @NonNull
    public final LinearLayout previewContainer;

    public LayoutAudioappEditorblockBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout previewContainer) {
        this.rootView = rootView;
        this.previewContainer = previewContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAudioappEditorblockBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAudioappEditorblockBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params here; the root is added to it below, and only
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_audioapp_editorblock, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAudioappEditorblockBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view breaks out to report that id.
        int id;
        missingId: {
            id = R.id.previewContainer;
            LinearLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
            if (previewContainer == null) {
                break missingId;
            }

            // The cast comes after the lookup, so a root of another type throws ClassCastException
            // instead of the missing-view exception.
            return new LayoutAudioappEditorblockBinding((ConstraintLayout) rootView,
                    previewContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
