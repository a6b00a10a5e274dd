/*
 * Holds typed references to a ConstraintLayout root and five views below it, so callers can use
 * them without looking them up again. Callers either use an inflate overload, which inflates the
 * layout and then calls bind, or pass an already inflated root to bind. Both paths end in the
 * constructor, which stores the references as given. bind throws NullPointerException if any of
 * the five children is missing, so a built binding holds every view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;

public final class CallAppReceivingBlockBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Root of the layout; getRoot and getRootLayout both return this same reference.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout rootView;
    @androidx.annotation.NonNull
    public final TextView callType;
    @androidx.annotation.NonNull
    public final ImageView callTypeIcon;
    @androidx.annotation.NonNull
    public final ConstraintLayout constraintLayout2;
    @androidx.annotation.NonNull
    public final ImageView imageView8;
    @androidx.annotation.NonNull
    public final TextView status;

    public CallAppReceivingBlockBinding(@androidx.annotation.NonNull ConstraintLayout rootView, @androidx.annotation.NonNull TextView callType, @androidx.annotation.NonNull ImageView callTypeIcon, @androidx.annotation.NonNull ConstraintLayout constraintLayout2, @androidx.annotation.NonNull ImageView imageView8, @androidx.annotation.NonNull TextView status) {
        this.rootView = rootView;
        this.callType = callType;
        this.callTypeIcon = callTypeIcon;
        this.constraintLayout2 = constraintLayout2;
        this.imageView8 = imageView8;
        this.status = status;
    }

    @androidx.annotation.NonNull
    public static CallAppReceivingBlockBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // The labeled block sends every failed lookup through one exit to the throw below, and id
        // keeps the last identifier tried. Example: if callType and callTypeIcon are found but
        // constraintLayout2 is not, id holds R.id.constraintLayout2, and the message ends with
        // that id's resource name in "package:id/constraintLayout2" form.
        missingId:
        {
            id = R.id.callType;
            TextView callType = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.callType);
            if (callType != null) {
                id = R.id.callTypeIcon;
                ImageView callTypeIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.callTypeIcon);
                if (callTypeIcon != null) {
                    id = R.id.constraintLayout2;
                    ConstraintLayout constraintLayout2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.constraintLayout2);
                    if (constraintLayout2 != null) {
                        id = R.id.imageView8;
                        ImageView imageView8 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.imageView8);
                        if (imageView8 != null) {
                            id = R.id.status;
                            TextView status = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.status);
                            if (status != null) {
                                // The root is cast only here, after every lookup succeeds, so a
                                // root that is not a ConstraintLayout throws ClassCastException
                                // rather than the missing-view error.
                                return new CallAppReceivingBlockBinding((ConstraintLayout) rootView, callType, callTypeIcon, constraintLayout2, imageView8, status);
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }

    @androidx.annotation.NonNull
    public static CallAppReceivingBlockBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static CallAppReceivingBlockBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the inflater returns the inflated view rather than parent. A
        // non-null parent still supplies fitting layout params, and attaching is done separately
        // below so that bind always gets the layout root.
        View root = inflater.inflate(R.layout.layout_callapp_receiving_block, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, which requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    @androidx.annotation.NonNull
    public View getRoot() {
        return rootView;
    }
}
