/*
 * Gives typed access to the views of the activity_vravatar_create layout, whose root is a
 * FrameLayout holding a single required WebView. The inflate overloads inflate that resource and
 * hand the root to bind. bind looks up the WebView and either returns the binding or throws,
 * naming the missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ccp.comm.R;

/**
 * This class implements ViewBinding to provide direct reference to any or all
 * views in the corresponding layout.
 */
public final class ActivityVravatarCreateBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    public final FrameLayout rootView;

    @androidx.annotation.NonNull
    public final WebView webView;

    public ActivityVravatarCreateBinding(@androidx.annotation.NonNull FrameLayout rootView,
            @androidx.annotation.NonNull WebView webView) {
        this.rootView = rootView;
        this.webView = webView;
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
    public static ActivityVravatarCreateBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ActivityVravatarCreateBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets parent generate the root's LayoutParams without
        // attaching; attachment, when requested, is done by the addView below, which needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_vravatar_create, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ActivityVravatarCreateBinding bind(@androidx.annotation.NonNull View rootView) {
        // Holds the ID of the lookup in progress so the code after the labelled block can name it;
        // with only one lookup, a failure always reports R.id.webView.
        int id;
        missingId:
        {
            WebView webView;
            id = R.id.webView;
            webView = (WebView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (webView != null) {
                return new ActivityVravatarCreateBinding((FrameLayout) rootView, webView);
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
