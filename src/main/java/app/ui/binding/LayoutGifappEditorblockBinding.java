/*
 * Binds a block with a close button and a LinearLayout preview container inside a ConstraintLayout
 * root. The inflate overloads create it from layout_gifapp_editorblock and delegate to bind. bind
 * resolves both ids in order and returns the binding, or throws naming the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

/**
 * Binding class for layout: res/layout/layout_gifapp_editorblock.xml.
 */
public final class LayoutGifappEditorblockBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView btnClose;

    /**
     * A LinearLayout that holds the preview content.
     */
    @NonNull
    public final LinearLayout previewContainer;

    public LayoutGifappEditorblockBinding(@NonNull ConstraintLayout root, @NonNull ImageView btnClose, @NonNull LinearLayout previewContainer) {
        this.root = root;
        this.btnClose = btnClose;
        this.previewContainer = previewContainer;
    }

    @NonNull
    public static LayoutGifappEditorblockBinding bind(@NonNull View rootView) {
        // Assigned only when a lookup returns null, just before breaking out to the throw.
        int missingId;
        missingId: {

        ImageView btnClose = (ImageView) ViewBindings.findChildViewById(rootView, R.id.btnClose);
        if (btnClose == null) {
            missingId = R.id.btnClose;
            break missingId;
        }

        LinearLayout previewContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.previewContainer);
        if (previewContainer == null) {
            missingId = R.id.previewContainer;
            break missingId;
        }

        // The root cast comes after both lookups, so a missing child is reported before a root of
        // the wrong type.
        return new LayoutGifappEditorblockBinding((ConstraintLayout) rootView, btnClose, previewContainer);
        }
        String resourceName = rootView.getResources().getResourceName(missingId);
        // Names the first id that was not found, using its full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static LayoutGifappEditorblockBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutGifappEditorblockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attached during inflation, so bind receives the block root. When attachToParent is
        // true, parent must be non-null.
        View root = inflater.inflate(R.layout.layout_gifapp_editorblock, parent, false);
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
