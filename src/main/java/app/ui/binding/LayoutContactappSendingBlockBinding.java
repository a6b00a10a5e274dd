/*
 * Binds layout_contactapp_sending_block, a FrameLayout root holding a thumbnail, contact name and
 * number texts, a cancel button, an end view, an error view with a status icon, and a loading
 * frame with a circular progress indicator. inflate creates the tree, and bind finds all nine
 * children by id in a fixed order before building the binding. The first missing child stops
 * binding with a NullPointerException naming its resource, so a returned instance has every field
 * set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class LayoutContactappSendingBlockBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final ImageView cancelButton;
    @NonNull
    public final AppCompatTextView contactName;
    @NonNull
    public final AppCompatTextView contactNumber;
    /**
     * Typed only as View, so a view of any class under endView binds without a cast failure.
     */
    @NonNull
    public final View endView;
    @NonNull
    public final LinearLayout errorView;
    /**
     * Holds the view found under ivStatusIcon.
     */
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final FrameLayout loadingFrame;
    @NonNull
    public final CircularProgressIndicator progressView;
    @NonNull
    public final ImageView thumb;

    /**
     * Stores the views in bind's lookup order and performs no checks, so the non-null contract
     * depends on callers such as bind.
     */
    public LayoutContactappSendingBlockBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView cancelButton, @NonNull AppCompatTextView contactName,
            @NonNull AppCompatTextView contactNumber, @NonNull View endView,
            @NonNull LinearLayout errorView, @NonNull ImageView ivStatusIcon,
            @NonNull FrameLayout loadingFrame, @NonNull CircularProgressIndicator progressView,
            @NonNull ImageView thumb) {
        this.rootLayout = rootView;
        this.cancelButton = cancelButton;
        this.contactName = contactName;
        this.contactNumber = contactNumber;
        this.endView = endView;
        this.errorView = errorView;
        this.statusIcon = ivStatusIcon;
        this.loadingFrame = loadingFrame;
        this.progressView = progressView;
        this.thumb = thumb;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static LayoutContactappSendingBlockBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutContactappSendingBlockBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false, so the parent only lends layout params. addView below
        // attaches the root and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_contactapp_sending_block, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The nine lookups run in field order, so if contactNumber and thumb are both missing, the
     * error names contactNumber.
     */
    @NonNull
    public static LayoutContactappSendingBlockBinding bind(@NonNull View rootView) {
        // Each missing child view breaks out with its id for the error below.
        int id;
        // Each id is set before its lookup, so a break leaves id on the view that was not found.
        missingId: {
            id = R.id.cancelButton;
            ImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.contactName;
            AppCompatTextView contactName = ViewBindings.findChildViewById(rootView, id);
            if (contactName == null) {
                break missingId;
            }

            id = R.id.contactNumber;
            AppCompatTextView contactNumber = ViewBindings.findChildViewById(rootView, id);
            if (contactNumber == null) {
                break missingId;
            }

            id = R.id.endView;
            // Because the lookup is typed as plain View, this step can fail only when the view is
            // absent, never because of its type.
            View endView = ViewBindings.findChildViewById(rootView, id);
            if (endView == null) {
                break missingId;
            }

            id = R.id.errorView;
            LinearLayout errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }

            id = R.id.ivStatusIcon;
            ImageView ivStatusIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivStatusIcon == null) {
                break missingId;
            }

            id = R.id.loadingFrame;
            // The loading frame is a child found by id, separate from the root FrameLayout.
            FrameLayout loadingFrame = ViewBindings.findChildViewById(rootView, id);
            if (loadingFrame == null) {
                break missingId;
            }

            id = R.id.progressView;
            CircularProgressIndicator progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            id = R.id.thumb;
            ImageView thumb = ViewBindings.findChildViewById(rootView, id);
            if (thumb == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the root is not a FrameLayout, and only
            // after all nine lookups have succeeded.
            return new LayoutContactappSendingBlockBinding((FrameLayout) rootView, cancelButton,
                    contactName, contactNumber, endView, errorView, ivStatusIcon, loadingFrame,
                    progressView, thumb);
        }
        // The message carries the full resource name of the missing id, not its number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
