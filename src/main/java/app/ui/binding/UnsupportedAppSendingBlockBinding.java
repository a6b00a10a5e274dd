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

/**
 * Binding for unsupported_app_sending_block: a FrameLayout root with six required children,
 * covering thumb, description, progress and error views.
 */
public final class UnsupportedAppSendingBlockBinding implements y5.b_2 {
    @i.o0_2
    public final FrameLayout rootView;
    @i.o0_2
    public final ImageView errorView;
    @i.o0_2
    public final ImageView imageView7;
    @i.o0_2
    public final ImageView ivThumb;
    @i.o0_2
    public final LinearLayout llDesc;
    @i.o0_2
    public final CircularProgressIndicator progressView;
    @i.o0_2
    public final TextView textView14;

    public UnsupportedAppSendingBlockBinding(@i.o0_2 FrameLayout rootView, @i.o0_2 ImageView errorView, @i.o0_2 ImageView imageView7, @i.o0_2 ImageView ivThumb, @i.o0_2 LinearLayout llDesc, @i.o0_2 CircularProgressIndicator progressView, @i.o0_2 TextView textView14) {
        this.rootView = rootView;
        this.errorView = errorView;
        this.imageView7 = imageView7;
        this.ivThumb = ivThumb;
        this.llDesc = llDesc;
        this.progressView = progressView;
        this.textView14 = textView14;
    }

    @i.o0_2
    public static UnsupportedAppSendingBlockBinding bind(@i.o0_2 View rootView) {
        int id;
        // Any of the six null checks breaks out to the single throw below.
        missingId:
        {
            // Order checked: errorView, imageView7, iv_thumb, ll_desc, progressView, textView14.
            // id is reassigned before each lookup, so the message names the first absent view; for
            // example, a layout lacking iv_thumb and textView14 reports iv_thumb.
            id = R.id.errorView;
            ImageView errorView = y5.c_2.a(rootView, R.id.errorView);
            if (errorView != null) {
                id = R.id.imageView7;
                ImageView imageView7 = y5.c_2.a(rootView, R.id.imageView7);
                if (imageView7 != null) {
                    id = R.id.iv_thumb;
                    ImageView ivThumb = y5.c_2.a(rootView, R.id.iv_thumb);
                    if (ivThumb != null) {
                        id = R.id.ll_desc;
                        LinearLayout llDesc = y5.c_2.a(rootView, R.id.ll_desc);
                        if (llDesc != null) {
                            id = R.id.progressView;
                            CircularProgressIndicator progressView = y5.c_2.a(rootView, R.id.progressView);
                            if (progressView != null) {
                                id = R.id.textView14;
                                TextView textView14 = y5.c_2.a(rootView, R.id.textView14);
                                if (textView14 != null) {
                                    // The FrameLayout cast of the root happens only here, after
                                    // all six children exist. A mismatched root type throws
                                    // ClassCastException instead.
                                    return new UnsupportedAppSendingBlockBinding((FrameLayout) rootView, errorView, imageView7, ivThumb, llDesc, progressView, textView14);
                                }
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

    @i.o0_2
    public static UnsupportedAppSendingBlockBinding inflate(@i.o0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @i.o0_2
    public static UnsupportedAppSendingBlockBinding inflate(@i.o0_2 LayoutInflater inflater, @i.q0_2 ViewGroup parent, boolean attachToParent) {
        // The parent only provides layout params at inflation. The separate addView is the only
        // attach, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.unsupported_app_sending_block, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @i.o0_2
    public FrameLayout getRootLayout() {
        return rootView;
    }

    @Override
    @i.o0_2
    public View getRoot() {
        return rootView;
    }
}
