/*
 * Binds a FrameLayout root with six children found by id: three AppCompatTextViews, a
 * LinearLayout, an ImageView and a CardView. bind resolves them in a fixed order and returns a
 * binding only when all are found; otherwise it throws NullPointerException naming the first one
 * absent. inflate loads the layout, optionally attaches it to a parent, and then hands the
 * inflated root to bind. Every reference is final and set once in the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.ccp.comm.R;

public final class QuoteAppQuoteBlockBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Root of the layout, returned by getRoot as a View and by getRootLayout as a FrameLayout.
     */
    @androidx.annotation.NonNull
    public final FrameLayout rootView;
    @androidx.annotation.NonNull
    public final AppCompatTextView contentType;
    @androidx.annotation.NonNull
    public final LinearLayout linearLayout;
    @androidx.annotation.NonNull
    public final AppCompatTextView name;
    @androidx.annotation.NonNull
    public final AppCompatTextView replyText;
    @androidx.annotation.NonNull
    public final ImageView thumb;
    @androidx.annotation.NonNull
    public final CardView thumbContainer;

    public QuoteAppQuoteBlockBinding(@androidx.annotation.NonNull FrameLayout rootView, @androidx.annotation.NonNull AppCompatTextView contentType, @androidx.annotation.NonNull LinearLayout linearLayout, @androidx.annotation.NonNull AppCompatTextView name, @androidx.annotation.NonNull AppCompatTextView replyText, @androidx.annotation.NonNull ImageView thumb, @androidx.annotation.NonNull CardView thumbContainer) {
        this.rootView = rootView;
        this.contentType = contentType;
        this.linearLayout = linearLayout;
        this.name = name;
        this.replyText = replyText;
        this.thumb = thumb;
        this.thumbContainer = thumbContainer;
    }

    @androidx.annotation.NonNull
    public static QuoteAppQuoteBlockBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // The nested lookups run contentType, linearLayout, name, replyText, thumb, then
        // thumb_container. id is rewritten before each one, so after the chain breaks it holds the
        // one that failed.
        missingId:
        {
            id = R.id.contentType;
            AppCompatTextView contentType = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.contentType);
            if (contentType != null) {
                id = R.id.linearLayout;
                LinearLayout linearLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.linearLayout);
                if (linearLayout != null) {
                    id = R.id.name;
                    AppCompatTextView name = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.name);
                    if (name != null) {
                        id = R.id.replyText;
                        AppCompatTextView replyText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.replyText);
                        if (replyText != null) {
                            id = R.id.thumb;
                            ImageView thumb = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.thumb);
                            if (thumb != null) {
                                // Example: if the first five views are present and thumb_container
                                // is not, id stays R.id.thumb_container and findChildViewById
                                // returns null. Control then falls to the break, and the message
                                // reads "Missing required view with ID: " followed by that id's
                                // resource name.
                                id = R.id.thumb_container;
                                CardView thumbContainer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.thumb_container);
                                if (thumbContainer != null) {
                                    // The FrameLayout cast happens only after all six lookups
                                    // succeed, so a root of another type throws ClassCastException
                                    // rather than the missing-view error.
                                    return new QuoteAppQuoteBlockBinding((FrameLayout) rootView, contentType, linearLayout, name, replyText, thumb, thumbContainer);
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

    @androidx.annotation.NonNull
    public static QuoteAppQuoteBlockBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static QuoteAppQuoteBlockBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps inflate returning the layout root rather than parent; a non-null parent only
        // supplies matching layout params.
        View root = inflater.inflate(R.layout.layout_quoteapp_quoteblock, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, which requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Same reference as getRoot but typed as FrameLayout, sparing callers a cast.
     */
    @androidx.annotation.NonNull
    public FrameLayout getRootLayout() {
        return rootView;
    }

    @Override
    @androidx.annotation.NonNull
    public View getRoot() {
        return rootView;
    }
}
