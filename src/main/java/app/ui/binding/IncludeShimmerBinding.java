/*
 * Binds a ShimmerFrameLayout root with an ImageView and two AppCompatTextViews beneath it. bind
 * looks up the three children in order, stops at the first missing one, and casts the root only
 * after all are found. The inflate overloads load the layout, optionally attach it to a parent,
 * and delegate to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.ccp.comm.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class IncludeShimmerBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Typed as ShimmerFrameLayout so callers need no cast to use it as one; getRoot returns the
     * same object typed as View.
     */
    @androidx.annotation.NonNull
    public final ShimmerFrameLayout rootView;
    @androidx.annotation.NonNull
    public final ImageView imageViewAvater;
    @androidx.annotation.NonNull
    public final AppCompatTextView title;
    @androidx.annotation.NonNull
    public final AppCompatTextView tvWebBase;

    public IncludeShimmerBinding(@androidx.annotation.NonNull ShimmerFrameLayout rootView, @androidx.annotation.NonNull ImageView imageViewAvater, @androidx.annotation.NonNull AppCompatTextView title, @androidx.annotation.NonNull AppCompatTextView tvWebBase) {
        this.rootView = rootView;
        this.imageViewAvater = imageViewAvater;
        this.title = title;
        this.tvWebBase = tvWebBase;
    }

    @androidx.annotation.NonNull
    public static IncludeShimmerBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // Lookups run in the order imageViewAvater, title, tv_webBase, and id is updated before
        // each one so it names the lookup that failed. Example: a layout lacking only tv_webBase
        // leaves id at R.id.tv_webBase.
        id = R.id.imageViewAvater;
        ImageView imageViewAvater = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.imageViewAvater);
        if (imageViewAvater != null) {
            id = R.id.title;
            AppCompatTextView title = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.title);
            if (title != null) {
                id = R.id.tv_webBase;
                AppCompatTextView tvWebBase = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.tv_webBase);
                if (tvWebBase != null) {
                    // The cast comes after all lookups, so a wrong root type gives
                    // ClassCastException rather than the missing-view message.
                    return new IncludeShimmerBinding((ShimmerFrameLayout) rootView, imageViewAvater, title, tvWebBase);
                }
            }
        }
        // Reached only when a lookup returned null; the resource name of id completes the message.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }

    @androidx.annotation.NonNull
    public static IncludeShimmerBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static IncludeShimmerBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the inflated root itself; parent, if
        // given, only supplies layout params.
        View root = inflater.inflate(R.layout.include_shimmer, parent, false);
        // Attaching requires a non-null parent whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public ShimmerFrameLayout getRootLayout() {
        return rootView;
    }

    @Override
    @androidx.annotation.NonNull
    public View getRoot() {
        return rootView;
    }
}
