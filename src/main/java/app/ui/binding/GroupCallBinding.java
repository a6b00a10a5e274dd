/*
 * Binds the group call layout: the root ConstraintLayout, a nested screen-share overlay binding, a
 * counter button for additional participants and the participant RecyclerView. The inflate
 * overloads create the tree from group_call_layout and pass it to bind. bind takes the root itself
 * for two fields and looks up the other views by id, throwing on the first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.andremion.counterfab.CounterFab;
import com.ccp.comm.R;

/**
 * Binding class for layout: res/layout/group_call_layout.xml.
 */
public final class GroupCallBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    /**
     * This field holds the same object as root, because bind casts rootView for both of them.
     */
    @NonNull
    public final ConstraintLayout groupCallLayout;

    @NonNull
    public final ScreenShareOverlayBinding includeCallScreenShareOverlay;

    @NonNull
    public final CounterFab moreParticipantButton;

    @NonNull
    public final RecyclerView recyclerViewGroupCall;

    public GroupCallBinding(
        @NonNull ConstraintLayout root,
        @NonNull ConstraintLayout groupCallLayout,
        @NonNull ScreenShareOverlayBinding includeCallScreenShareOverlay,
        @NonNull CounterFab moreParticipantButton,
        @NonNull RecyclerView recyclerViewGroupCall
    ) {
        this.root = root;
        this.groupCallLayout = groupCallLayout;
        this.includeCallScreenShareOverlay = includeCallScreenShareOverlay;
        this.moreParticipantButton = moreParticipantButton;
        this.recyclerViewGroupCall = recyclerViewGroupCall;
    }

    @NonNull
    public static GroupCallBinding bind(@NonNull View rootView) {
        int missingId;
        missingId: {
        // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
        // ClassCastException rather than the missing-view error.
        ConstraintLayout rootLayout = (ConstraintLayout) rootView;

        // The layout root is used here instead of a child lookup, so root and groupCallLayout are
        // always identical.
        ConstraintLayout groupCallLayout = (ConstraintLayout) rootView;

        View includeCall = ViewBindings.findChildViewById(rootView, R.id.includeCallScreenShareOverlay);
        if (includeCall == null) {
            missingId = R.id.includeCallScreenShareOverlay;
            break missingId;
        }
        // Runs ScreenShareOverlayBinding.bind on the included view, so any children missing from
        // the overlay cause a failure here, before the button and the list are looked up.
        ScreenShareOverlayBinding includeCallScreenShareOverlay = ScreenShareOverlayBinding.bind(includeCall);

        CounterFab moreParticipantButton = (CounterFab) ViewBindings.findChildViewById(rootView, R.id.moreParticipantButton);
        if (moreParticipantButton == null) {
            missingId = R.id.moreParticipantButton;
            break missingId;
        }

        RecyclerView recyclerViewGroupCall = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recyclerViewGroupCall);
        if (recyclerViewGroupCall == null) {
            missingId = R.id.recyclerViewGroupCall;
            break missingId;
        }

        return new GroupCallBinding(rootLayout, groupCallLayout, includeCallScreenShareOverlay, moreParticipantButton, recyclerViewGroupCall);
        }
        // Only reached through a break, and it names the first id that was not found.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static GroupCallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GroupCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated without attaching so that bind receives the layout root, not the
        // parent. If attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.group_call_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return root;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
