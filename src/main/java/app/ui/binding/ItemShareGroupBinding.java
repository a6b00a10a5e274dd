/*
 * Binds a share-list row made up of a thread image and two text views for the name and subtitle,
 * all under a ConstraintLayout root. The inflate overloads create the row from item_share_group
 * and pass it to bind. bind finds the three children by id in order and returns the binding, or
 * throws at the first id that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

/**
 * Binding class for layout: res/layout/item_share_group.xml.
 */
public final class ItemShareGroupBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    /**
     * The thread image, typed as AppCompatImageView. A view of another class under this id fails
     * the cast in bind.
     */
    @NonNull
    public final AppCompatImageView threadImageView;

    @NonNull
    public final TextView threadNameTextView;

    @NonNull
    public final TextView threadSubtitleTextView;

    public ItemShareGroupBinding(
        @NonNull ConstraintLayout root,
        @NonNull AppCompatImageView threadImageView,
        @NonNull TextView threadNameTextView,
        @NonNull TextView threadSubtitleTextView
    ) {
        this.root = root;
        this.threadImageView = threadImageView;
        this.threadNameTextView = threadNameTextView;
        this.threadSubtitleTextView = threadSubtitleTextView;
    }

    @NonNull
    public static ItemShareGroupBinding bind(@NonNull View rootView) {
        // Stays unassigned unless a lookup fails. Each failure records its id and breaks to the
        // throw after the block.
        int missingId;
        missingId: {

        AppCompatImageView threadImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.threadImageView);
        if (threadImageView == null) {
            missingId = R.id.threadImageView;
            break missingId;
        }

        TextView threadNameTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.threadNameTextView);
        if (threadNameTextView == null) {
            missingId = R.id.threadNameTextView;
            break missingId;
        }

        TextView threadSubtitleTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.threadSubtitleTextView);
        if (threadSubtitleTextView == null) {
            missingId = R.id.threadSubtitleTextView;
            break missingId;
        }

        // The root cast runs only after all three lookups succeed, so the root must be a
        // ConstraintLayout, otherwise ClassCastException is thrown.
        return new ItemShareGroupBinding((ConstraintLayout) rootView, threadImageView, threadNameTextView, threadSubtitleTextView);
        }
        // Resolves the missing id into its resource name for the exception message.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static ItemShareGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemShareGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching keeps the row root as the view that bind receives. With
        // attachToParent true, parent must not be null.
        View root = inflater.inflate(R.layout.item_share_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return root;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
