package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;
import com.vanniktech.emoji.EmojiTextView;

/**
 * Binding for item_layout_reaction_popup: a ConstraintLayout root with a single EmojiTextView.
 */
public final class ItemLayoutReactionPopupBinding implements y5.b_2 {
    @i.o0_2
    public final ConstraintLayout rootView;
    @i.o0_2
    public final EmojiTextView emoji;

    public ItemLayoutReactionPopupBinding(@i.o0_2 ConstraintLayout rootView, @i.o0_2 EmojiTextView emoji) {
        this.rootView = rootView;
        this.emoji = emoji;
    }

    @i.o0_2
    public static ItemLayoutReactionPopupBinding bind(@i.o0_2 View rootView) {
        int id;
        // The labelled block funnels every failed lookup to the one throw below. A found emoji
        // returns from inside it.
        missingId:
        {
            id = R.id.emoji;
            EmojiTextView emoji = y5.c_2.a(rootView, R.id.emoji);
            if (emoji != null) {
                // The root cast is deferred until the child exists, so a wrong root type surfaces
                // as ClassCastException.
                return new ItemLayoutReactionPopupBinding((ConstraintLayout) rootView, emoji);
            }
            break missingId;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }

    @i.o0_2
    public static ItemLayoutReactionPopupBinding inflate(@i.o0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @i.o0_2
    public static ItemLayoutReactionPopupBinding inflate(@i.o0_2 LayoutInflater inflater, @i.q0_2 ViewGroup parent, boolean attachToParent) {
        // Inflated unattached. When attachToParent is true the view is added below, which needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.item_layout_reaction_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @i.o0_2
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    @i.o0_2
    public View getRoot() {
        return rootView;
    }
}
