/*
 * Binds layout_reactionapp_reactionblock, a ConstraintLayout root with one required RecyclerView
 * child stored as reactionList. inflate creates the tree and bind finds the list by its id,
 * returning the binding or throwing a NullPointerException that names the id when the list is
 * absent.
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

import com.ccp.comm.R;

public final class LayoutReactionappReactionblockBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Holds the view found under reactionRecyclerView; the binding sets up neither adapter nor
     * layout manager, so callers do that.
     */
    @NonNull
    public final RecyclerView reactionList;

    public LayoutReactionappReactionblockBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView reactionRecyclerView) {
        this.rootLayout = rootView;
        this.reactionList = reactionRecyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static LayoutReactionappReactionblockBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutReactionappReactionblockBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that only addView below attaches the root, which needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_reactionapp_reactionblock, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutReactionappReactionblockBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id for the error below.
        int id;
        missingId: {
            id = R.id.reactionRecyclerView;
            // A view under this id that is not a RecyclerView throws ClassCastException here, not
            // the missing-view error.
            RecyclerView reactionRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (reactionRecyclerView == null) {
                break missingId;
            }

            // Throws ClassCastException here if the root is not a ConstraintLayout.
            return new LayoutReactionappReactionblockBinding((ConstraintLayout) rootView,
                    reactionRecyclerView);
        }
        // id can only be reactionRecyclerView here, the one lookup that can break out.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
