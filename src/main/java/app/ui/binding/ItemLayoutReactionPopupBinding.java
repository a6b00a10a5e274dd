/*
 * Binds a ConstraintLayout root containing one EmojiTextView. bind finds that child by id and
 * builds the binding, or throws NullPointerException naming it. inflate loads the layout and
 * passes the inflated root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;
import com.vanniktech.emoji.EmojiTextView;

public final class ItemLayoutReactionPopupBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    public final ConstraintLayout rootView;
    /**
     * The only child view; any binding that bind returns has it present.
     */
    @androidx.annotation.NonNull
    public final EmojiTextView emoji;

    public ItemLayoutReactionPopupBinding(@androidx.annotation.NonNull ConstraintLayout rootView, @androidx.annotation.NonNull EmojiTextView emoji) {
        this.rootView = rootView;
        this.emoji = emoji;
    }

    @androidx.annotation.NonNull
    public static ItemLayoutReactionPopupBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // With a single lookup, the labeled block routes a null result past the return to the
        // throw, where id still holds R.id.emoji.
        missingId:
        {
            id = R.id.emoji;
            EmojiTextView emoji = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.emoji);
            if (emoji != null) {
                // Casting after the lookup means a root that is not a ConstraintLayout throws
                // ClassCastException, not the missing-view error.
                return new ItemLayoutReactionPopupBinding((ConstraintLayout) rootView, emoji);
            }
            break missingId;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }

    @androidx.annotation.NonNull
    public static ItemLayoutReactionPopupBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ItemLayoutReactionPopupBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the result as the inflated view rather than parent; when attachToParent is
        // true it is added below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_layout_reaction_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    @androidx.annotation.NonNull
    public View getRoot() {
        return rootView;
    }
}
