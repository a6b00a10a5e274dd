package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;
import i.o0_2;
import i.q0_2;
import y5.b_2;
import y5.c_2;

/**
 * Binding for R.layout.item_layout_info_message. dateTime and infoBlockContainer are both
 * required, and the root must be a ConstraintLayout.
 */
public final class ItemLayoutInfoMessageBinding implements b_2 {
    @o0_2
    public final ConstraintLayout rootView;

    @o0_2
    public final TextView dateTime;

    @o0_2
    public final FrameLayout infoBlockContainer;

    public ItemLayoutInfoMessageBinding(@o0_2 ConstraintLayout rootView,
            @o0_2 TextView dateTime, @o0_2 FrameLayout infoBlockContainer) {
        this.rootView = rootView;
        this.dateTime = dateTime;
        this.infoBlockContainer = infoBlockContainer;
    }

    @Override
    @o0_2
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @o0_2
    public static ItemLayoutInfoMessageBinding inflate(@o0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @o0_2
    public static ItemLayoutInfoMessageBinding inflate(@o0_2 LayoutInflater inflater,
            @q0_2 ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params. Attaching is done below, and attachToParent true
        // with a null parent throws on addView.
        View root = inflater.inflate(R.layout.item_layout_info_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @o0_2
    public static ItemLayoutInfoMessageBinding bind(@o0_2 View rootView) {
        // Each lookup records its id first, so a missing view breaks out to report that id.
        int id;
        // dateTime is checked before infoBlockContainer, so when both are absent only dateTime is
        // reported.
        missingId: {
            id = R.ViewIds.dateTime;
            TextView dateTime = c_2.a(rootView, id);
            if (dateTime == null) {
                break missingId;
            }

            id = R.ViewIds.infoBlockContainer;
            FrameLayout infoBlockContainer = c_2.a(rootView, id);
            if (infoBlockContainer == null) {
                break missingId;
            }

            // The root cast comes after both lookups, so a wrong root type surfaces as
            // ClassCastException rather than the missing-view message.
            return new ItemLayoutInfoMessageBinding((ConstraintLayout) rootView, dateTime,
                    infoBlockContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
