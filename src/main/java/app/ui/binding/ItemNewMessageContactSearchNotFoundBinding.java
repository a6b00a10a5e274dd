/*
 * Binds item_new_message_contact_search_not_found, a ConstraintLayout root with one required text
 * child found under tv_msg and stored as messageText. inflate creates the tree and bind checks for
 * the child, throwing a NullPointerException with its resource name when it is missing.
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

public final class ItemNewMessageContactSearchNotFoundBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView messageText;

    public ItemNewMessageContactSearchNotFoundBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView tvMsg) {
        this.rootLayout = rootView;
        this.messageText = tvMsg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemNewMessageContactSearchNotFoundBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNewMessageContactSearchNotFoundBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that only addView below attaches the root, which requires a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_new_message_contact_search_not_found, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemNewMessageContactSearchNotFoundBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id for the error below.
        int id;
        missingId: {
            id = R.id.tv_msg;
            // A view under tv_msg that is not a TextView throws ClassCastException here instead of
            // the missing-view error.
            TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
            if (tvMsg == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new ItemNewMessageContactSearchNotFoundBinding((ConstraintLayout) rootView, tvMsg);
        }
        // id can only be tv_msg here, the single lookup that can break out.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
