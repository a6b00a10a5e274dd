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

/**
 * Binding for layout_quoteapp_quoteblock: a FrameLayout root with six required children, including
 * the thumb ImageView and its CardView container.
 */
public final class QuoteAppQuoteBlockBinding implements y5.b_2 {
    @i.o0_2
    public final FrameLayout rootView;
    @i.o0_2
    public final AppCompatTextView contentType;
    @i.o0_2
    public final LinearLayout linearLayout;
    @i.o0_2
    public final AppCompatTextView name;
    @i.o0_2
    public final AppCompatTextView replyText;
    @i.o0_2
    public final ImageView thumb;
    @i.o0_2
    public final CardView thumbContainer;

    public QuoteAppQuoteBlockBinding(@i.o0_2 FrameLayout rootView, @i.o0_2 AppCompatTextView contentType, @i.o0_2 LinearLayout linearLayout, @i.o0_2 AppCompatTextView name, @i.o0_2 AppCompatTextView replyText, @i.o0_2 ImageView thumb, @i.o0_2 CardView thumbContainer) {
        this.rootView = rootView;
        this.contentType = contentType;
        this.linearLayout = linearLayout;
        this.name = name;
        this.replyText = replyText;
        this.thumb = thumb;
        this.thumbContainer = thumbContainer;
    }

    @i.o0_2
    public static QuoteAppQuoteBlockBinding bind(@i.o0_2 View rootView) {
        int id;
        // The labelled block gives all six null checks a single path to the throw below.
        missingId:
        {
            // Children are checked in the order contentType, linearLayout, name, replyText, thumb,
            // thumb_container. id tracks the current one, so the message names the first absent
            // view; for example, a layout missing both thumb and name reports name.
            id = R.id.contentType;
            AppCompatTextView contentType = y5.c_2.a(rootView, R.id.contentType);
            if (contentType != null) {
                id = R.id.linearLayout;
                LinearLayout linearLayout = y5.c_2.a(rootView, R.id.linearLayout);
                if (linearLayout != null) {
                    id = R.id.name;
                    AppCompatTextView name = y5.c_2.a(rootView, R.id.name);
                    if (name != null) {
                        id = R.id.replyText;
                        AppCompatTextView replyText = y5.c_2.a(rootView, R.id.replyText);
                        if (replyText != null) {
                            id = R.id.thumb;
                            ImageView thumb = y5.c_2.a(rootView, R.id.thumb);
                            if (thumb != null) {
                                id = R.id.thumb_container;
                                CardView thumbContainer = y5.c_2.a(rootView, R.id.thumb_container);
                                if (thumbContainer != null) {
                                    // The FrameLayout cast of the root is deferred to this point,
                                    // so a wrong root type is reported as ClassCastException only
                                    // when every child exists.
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

    @i.o0_2
    public static QuoteAppQuoteBlockBinding inflate(@i.o0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @i.o0_2
    public static QuoteAppQuoteBlockBinding inflate(@i.o0_2 LayoutInflater inflater, @i.q0_2 ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params without attaching. The view is added below only on
        // request, and that step needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_quoteapp_quoteblock, parent, false);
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
