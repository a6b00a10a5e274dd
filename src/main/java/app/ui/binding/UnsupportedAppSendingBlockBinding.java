/*
 * Binds a FrameLayout root with six children found by id: three ImageViews, a LinearLayout, a
 * CircularProgressIndicator and a TextView. bind looks them up in a fixed order and builds the
 * binding only when all exist; a missing one ends in NullPointerException naming it. inflate loads
 * the same layout, optionally adds it to a parent, and then calls bind on the inflated root, so
 * both paths pass the same checks. All references are final and set once in the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ccp.comm.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class UnsupportedAppSendingBlockBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Root of the layout, returned by both getRoot and getRootLayout.
     */
    @androidx.annotation.NonNull
    public final FrameLayout rootView;
    @androidx.annotation.NonNull
    public final ImageView errorView;
    @androidx.annotation.NonNull
    public final ImageView imageView7;
    @androidx.annotation.NonNull
    public final ImageView ivThumb;
    @androidx.annotation.NonNull
    public final LinearLayout llDesc;
    /**
     * Kept typed as CircularProgressIndicator so callers reach its own API without casting.
     */
    @androidx.annotation.NonNull
    public final CircularProgressIndicator progressView;
    @androidx.annotation.NonNull
    public final TextView textView14;

    public UnsupportedAppSendingBlockBinding(@androidx.annotation.NonNull FrameLayout rootView, @androidx.annotation.NonNull ImageView errorView, @androidx.annotation.NonNull ImageView imageView7, @androidx.annotation.NonNull ImageView ivThumb, @androidx.annotation.NonNull LinearLayout llDesc, @androidx.annotation.NonNull CircularProgressIndicator progressView, @androidx.annotation.NonNull TextView textView14) {
        this.rootView = rootView;
        this.errorView = errorView;
        this.imageView7 = imageView7;
        this.ivThumb = ivThumb;
        this.llDesc = llDesc;
        this.progressView = progressView;
        this.textView14 = textView14;
    }

    @androidx.annotation.NonNull
    public static UnsupportedAppSendingBlockBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // Lookups run errorView, imageView7, iv_thumb, ll_desc, progressView, then textView14. id
        // tracks the current one so the message can name whichever is missing first.
        missingId:
        {
            id = R.id.errorView;
            ImageView errorView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.errorView);
            if (errorView != null) {
                id = R.id.imageView7;
                ImageView imageView7 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.imageView7);
                if (imageView7 != null) {
                    id = R.id.iv_thumb;
                    ImageView ivThumb = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.iv_thumb);
                    if (ivThumb != null) {
                        id = R.id.ll_desc;
                        LinearLayout llDesc = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.ll_desc);
                        if (llDesc != null) {
                            // Example: with errorView through ll_desc found but progressView
                            // absent, id is R.id.progressView when the lookup returns null. The
                            // inner checks are skipped and control breaks out to the throw with
                            // that name, so textView14 is never looked up.
                            id = R.id.progressView;
                            CircularProgressIndicator progressView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.progressView);
                            if (progressView != null) {
                                id = R.id.textView14;
                                TextView textView14 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.textView14);
                                if (textView14 != null) {
                                    // Only here is the root cast to FrameLayout, after all six
                                    // lookups pass; a root of another type throws
                                    // ClassCastException.
                                    return new UnsupportedAppSendingBlockBinding((FrameLayout) rootView, errorView, imageView7, ivThumb, llDesc, progressView, textView14);
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // getResourceName maps the int id to its "package:type/name" string for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }

    @androidx.annotation.NonNull
    public static UnsupportedAppSendingBlockBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static UnsupportedAppSendingBlockBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the layout root itself, which bind needs; parent
        // only shapes its layout params.
        View root = inflater.inflate(R.layout.unsupported_app_sending_block, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent, because addView is called on it.
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public FrameLayout getRootLayout() {
        return rootView;
    }

    /**
     * Implements the ViewBinding contract by returning the root typed as View.
     */
    @Override
    @androidx.annotation.NonNull
    public View getRoot() {
        return rootView;
    }
}
