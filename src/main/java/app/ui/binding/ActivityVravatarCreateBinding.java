package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ccp.comm.R;

/**
 * This class implements y5.b_2 to provide direct reference to any or all
 * views in the corresponding layout.
 */
public final class ActivityVravatarCreateBinding implements y5.b_2 {
    @i.o0_2
    public final FrameLayout rootView;

    @i.o0_2
    public final WebView webView;

    public ActivityVravatarCreateBinding(@i.o0_2 FrameLayout rootView,
            @i.o0_2 WebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    @i.o0_2
    public FrameLayout getRootView() {
        return rootView;
    }

    @Override
    @i.o0_2
    public View getRoot() {
        return rootView;
    }

    @i.o0_2
    public static ActivityVravatarCreateBinding inflate(@i.o0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @i.o0_2
    public static ActivityVravatarCreateBinding inflate(@i.o0_2 LayoutInflater inflater,
            @i.q0_2 ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and attaches by hand with addView, so parent must not be null
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_vravatar_create, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @i.o0_2
    public static ActivityVravatarCreateBinding bind(@i.o0_2 View rootView) {
        int id;
        missingId:
        {
            WebView webView;
            id = R.ViewIds.webView;
            // This is the only required view. If the lookup returns null, control leaves the block
            // and the exception names webView's resource ID.
            webView = (WebView) y5.c_2.a(rootView, id);
            if (webView != null) {
                // The root is cast to FrameLayout here, so a root of another type throws
                // ClassCastException even though webView was found.
                return new ActivityVravatarCreateBinding((FrameLayout) rootView, webView);
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
