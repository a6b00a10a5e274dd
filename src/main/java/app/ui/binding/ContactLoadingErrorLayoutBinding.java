/*
 * Binds the contact_loading_error_layout tree, whose root LinearLayout also serves as the error
 * view and holds one required text child. inflate creates the tree and bind checks for the text
 * child, throwing a NullPointerException that names its id when it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class ContactLoadingErrorLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView errorText;
    /**
     * Holds the same LinearLayout as rootLayout, since bind passes the cast root for both
     * parameters.
     */
    @NonNull
    public final LinearLayout errorView;

    public ContactLoadingErrorLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull TextView contactLoadingErrorText, @NonNull LinearLayout contactLoadingErrorView) {
        this.rootLayout = rootView;
        this.errorText = contactLoadingErrorText;
        this.errorView = contactLoadingErrorView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ContactLoadingErrorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContactLoadingErrorLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. addView below does the attaching and needs
        // a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.contact_loading_error_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContactLoadingErrorLayoutBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id for the error below.
        int id;
        missingId: {
            id = R.id.contactLoadingErrorText;
            TextView contactLoadingErrorText = ViewBindings.findChildViewById(rootView, id);
            if (contactLoadingErrorText == null) {
                break missingId;
            }

            // The error view is the root itself and is cast rather than looked up, so a root that
            // is not a LinearLayout throws ClassCastException instead of the missing-view error.
            LinearLayout contactLoadingErrorView = (LinearLayout) rootView;

            return new ContactLoadingErrorLayoutBinding((LinearLayout) rootView,
                    contactLoadingErrorText, contactLoadingErrorView);
        }
        // id here can only be contactLoadingErrorText, the one lookup that can break out of the
        // block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
