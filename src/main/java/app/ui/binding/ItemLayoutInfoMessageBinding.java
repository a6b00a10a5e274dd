/*
 * Binds an info-message row: a date-time text and a FrameLayout container under a ConstraintLayout
 * root. bind resolves both children, date first, and throws naming the first one missing. Both
 * inflate overloads end in bind, so a returned binding has no null fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemLayoutInfoMessageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView dateTime;

    /**
     * A FrameLayout slot. This binding only holds the reference and adds nothing to it.
     */
    @NonNull
    public final FrameLayout infoBlockContainer;

    public ItemLayoutInfoMessageBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView dateTime, @NonNull FrameLayout infoBlockContainer) {
        this.rootView = rootView;
        this.dateTime = dateTime;
        this.infoBlockContainer = infoBlockContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLayoutInfoMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLayoutInfoMessageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false during inflation; attaching happens only through the addView below,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_layout_info_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLayoutInfoMessageBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view breaks out to report that id.
        int id;
        missingId: {
            // Example: with dateTime present and infoBlockContainer absent, id ends as
            // R.id.infoBlockContainer, and the exception names that resource.
            id = R.id.dateTime;
            TextView dateTime = ViewBindings.findChildViewById(rootView, id);
            if (dateTime == null) {
                break missingId;
            }

            id = R.id.infoBlockContainer;
            FrameLayout infoBlockContainer = ViewBindings.findChildViewById(rootView, id);
            if (infoBlockContainer == null) {
                break missingId;
            }

            // The root cast runs only after both lookups pass, so a missing child is reported
            // ahead of a wrong root type.
            return new ItemLayoutInfoMessageBinding((ConstraintLayout) rootView, dateTime,
                    infoBlockContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
