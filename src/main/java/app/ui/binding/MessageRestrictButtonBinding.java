/*
 * Binds the group message restriction button layout, whose root is a CardView, to a text view and
 * a SwitchNoAutoCheckCallback. bind looks up the two children and reuses the root itself as
 * messageRestrictButtonRoot. It constructs the binding only when both children are found; a
 * missing child raises a NullPointerException naming its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;
import com.selmetro.signalmessenger.ui.views.SwitchNoAutoCheckCallback;

public final class MessageRestrictButtonBinding implements ViewBinding {
    @NonNull
    public final CardView root;

    @NonNull
    public final TextView messageRestrictButton;

    /**
     * The same object as root, since bind passes the cast rootView for both arguments.
     */
    @NonNull
    public final CardView messageRestrictButtonRoot;

    @NonNull
    public final SwitchNoAutoCheckCallback messageRestrictSwitch;

    public MessageRestrictButtonBinding(@NonNull CardView rootView,
                                        @NonNull TextView messageResrictButton,
                                        @NonNull CardView messageRestrictButtonRootView,
                                        @NonNull SwitchNoAutoCheckCallback messageRestrictSwitch) {
        this.root = rootView;
        this.messageRestrictButton = messageResrictButton;
        this.messageRestrictButtonRoot = messageRestrictButtonRootView;
        this.messageRestrictSwitch = messageRestrictSwitch;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return root;
    }

    @NonNull
    public static MessageRestrictButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MessageRestrictButtonBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against the parent without attaching, so layout params come from the parent.
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.group_message_restriction_button_layout,
                parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MessageRestrictButtonBinding bind(@NonNull View rootView) {
        // id holds the first required view that could not be found, for the error message.
        int id;
        missingId: {
            // Looked up under resource id messageResrictButton, so a missing-view error names that
            // entry.
            id = R.id.messageResrictButton;
            TextView messageResrictButton = ViewBindings.findChildViewById(rootView, R.id.messageResrictButton);
            if (messageResrictButton == null) {
                break missingId;
            }

            // Not a lookup, so it cannot take the missing path and id stays unchanged. A root that
            // is not a CardView throws a ClassCastException here, before the switch is checked.
            CardView messageRestrictButtonRoot = (CardView) rootView;

            id = R.id.messageRestrictSwitch;
            SwitchNoAutoCheckCallback messageRestrictSwitch = ViewBindings.findChildViewById(rootView, R.id.messageRestrictSwitch);
            if (messageRestrictSwitch == null) {
                break missingId;
            }

            // Casts the same root again for the first argument, so both CardView fields refer to
            // one view.
            return new MessageRestrictButtonBinding((CardView) rootView, messageResrictButton, messageRestrictButtonRoot, messageRestrictSwitch);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
