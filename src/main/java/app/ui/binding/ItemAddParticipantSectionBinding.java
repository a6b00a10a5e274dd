/*
 * Binds the item_add_participant_section tree, a ConstraintLayout root with one required text
 * child, sectionText. inflate creates the tree without attaching it unless asked. bind checks for
 * the child, then either builds the binding or throws a NullPointerException naming the missing
 * id.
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

public final class ItemAddParticipantSectionBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView sectionText;

    public ItemAddParticipantSectionBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView sectionText) {
        this.rootLayout = rootView;
        this.sectionText = sectionText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemAddParticipantSectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAddParticipantSectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A given parent only supplies layout params. addView attaches the root, and a null parent
        // with attachToParent true fails at that call.
        View root = inflater.inflate(R.layout.item_add_participant_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAddParticipantSectionBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id for the error below.
        int id;
        missingId: {
            id = R.id.sectionText;
            // A view of another class under sectionText throws ClassCastException at this
            // assignment rather than the missing-view error.
            TextView sectionText = ViewBindings.findChildViewById(rootView, id);
            if (sectionText == null) {
                break missingId;
            }

            // The cast throws ClassCastException unless the root is a ConstraintLayout.
            return new ItemAddParticipantSectionBinding((ConstraintLayout) rootView, sectionText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
