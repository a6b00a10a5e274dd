/*
 * Gives typed access to the views of the error_app_receiving_block layout, a FrameLayout root
 * containing a LinearLayout, a message text and a retry image. The inflate overloads produce the
 * root and pass it to bind. bind resolves the three children in order and either builds the
 * immutable binding or throws, naming the first ID it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ccp.comm.R;

/**
 * This class implements ViewBinding to provide direct reference to any or all
 * views in the corresponding layout.
 */
public final class ErrorAppReceivingBlockBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    public final FrameLayout rootView;

    @androidx.annotation.NonNull
    public final LinearLayout linearLayout;

    @androidx.annotation.NonNull
    public final AppCompatTextView msg;

    /**
     * Found under R.id.retryBtn; the field name differs from the layout ID.
     */
    @androidx.annotation.NonNull
    public final AppCompatImageView retryButton;

    public ErrorAppReceivingBlockBinding(@androidx.annotation.NonNull FrameLayout rootView,
            @androidx.annotation.NonNull LinearLayout linearLayout, @androidx.annotation.NonNull AppCompatTextView msg,
            @androidx.annotation.NonNull AppCompatImageView retryBtn) {
        this.rootView = rootView;
        this.linearLayout = linearLayout;
        this.msg = msg;
        this.retryButton = retryBtn;
    }

    @androidx.annotation.NonNull
    public FrameLayout getRootView() {
        return rootView;
    }

    @Override
    @androidx.annotation.NonNull
    public View getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ErrorAppReceivingBlockBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with parent for LayoutParams but without attaching, then adds the root itself when
     * attachToParent is true; that path requires a non-null parent.
     */
    @androidx.annotation.NonNull
    public static ErrorAppReceivingBlockBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.error_app_receiving_block, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ErrorAppReceivingBlockBinding bind(@androidx.annotation.NonNull View rootView) {
        // Updated before each lookup so that, after the break, it holds the first ID not found.
        // For instance, if linearLayout and msg exist but retryBtn does not, the exception names
        // R.id.retryBtn.
        int id;
        missingId:
        {
            LinearLayout linearLayout;
            id = R.id.linearLayout;
            linearLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (linearLayout != null) {
                AppCompatTextView msg;
                id = R.id.msg;
                msg = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (msg != null) {
                    AppCompatImageView retryBtn;
                    id = R.id.retryBtn;
                    retryBtn = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (retryBtn != null) {
                        // The root is cast to FrameLayout; any other root type raises
                        // ClassCastException here instead of the missing-view exception.
                        return new ErrorAppReceivingBlockBinding((FrameLayout) rootView,
                                linearLayout, msg, retryBtn);
                    }
                }
            }
            break missingId;
        }
        // Resolves the numeric ID to its resource name so the exception message names the view
        // rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
