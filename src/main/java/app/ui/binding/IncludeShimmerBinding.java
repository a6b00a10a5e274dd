package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.ccp.comm.R;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Binding for include_shimmer. The root must be a ShimmerFrameLayout containing all three
 * children.
 */
public final class IncludeShimmerBinding implements y5.b_2 {
    @i.o0_2
    public final ShimmerFrameLayout rootView;
    @i.o0_2
    public final ImageView imageViewAvater;
    @i.o0_2
    public final AppCompatTextView title;
    @i.o0_2
    public final AppCompatTextView tvWebBase;

    public IncludeShimmerBinding(@i.o0_2 ShimmerFrameLayout rootView, @i.o0_2 ImageView imageViewAvater, @i.o0_2 AppCompatTextView title, @i.o0_2 AppCompatTextView tvWebBase) {
        this.rootView = rootView;
        this.imageViewAvater = imageViewAvater;
        this.title = title;
        this.tvWebBase = tvWebBase;
    }

    @i.o0_2
    public static IncludeShimmerBinding bind(@i.o0_2 View rootView) {
        // Lookups run in the order avatar, title, tv_webBase. id always holds the one being tried,
        // so the error names the first missing view and later ones are never checked.
        int id;
        id = R.id.imageViewAvater;
        ImageView imageViewAvater = y5.c_2.a(rootView, R.id.imageViewAvater);
        if (imageViewAvater != null) {
            id = R.id.title;
            AppCompatTextView title = y5.c_2.a(rootView, R.id.title);
            if (title != null) {
                id = R.id.tv_webBase;
                AppCompatTextView tvWebBase = y5.c_2.a(rootView, R.id.tv_webBase);
                if (tvWebBase != null) {
                    // The root is cast only after every child was found, so a wrong root type
                    // shows up as ClassCastException, not as a missing view.
                    return new IncludeShimmerBinding((ShimmerFrameLayout) rootView, imageViewAvater, title, tvWebBase);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }

    @i.o0_2
    public static IncludeShimmerBinding inflate(@i.o0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @i.o0_2
    public static IncludeShimmerBinding inflate(@i.o0_2 LayoutInflater inflater, @i.q0_2 ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params. Attaching happens separately and then needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.include_shimmer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @i.o0_2
    public ShimmerFrameLayout getRootLayout() {
        return rootView;
    }

    @Override
    @i.o0_2
    public View getRoot() {
        return rootView;
    }
}
