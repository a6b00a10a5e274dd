/*
 * Wraps a layout whose root is a LinearLayout and which has no child views bound by id. bind only
 * checks and casts the root. The inflate overloads inflate the layout and hand the result to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ccp.comm.R;

public final class FilePickerItemBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    public final LinearLayout rootView;
    /**
     * Same object as rootView; both are set from the single root passed to bind.
     */
    @androidx.annotation.NonNull
    public final LinearLayout rootContainer;

    public FilePickerItemBinding(@androidx.annotation.NonNull LinearLayout rootView, @androidx.annotation.NonNull LinearLayout rootContainer) {
        this.rootView = rootView;
        this.rootContainer = rootContainer;
    }

    @androidx.annotation.NonNull
    public static FilePickerItemBinding bind(@androidx.annotation.NonNull View rootView) {
        // Casting null succeeds in Java, so without this check a null root would pass the cast
        // below. It would then produce a binding with null references.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a LinearLayout throws ClassCastException here.
        LinearLayout rootContainer = (LinearLayout) rootView;

        return new FilePickerItemBinding((LinearLayout) rootView, rootContainer);
    }

    @androidx.annotation.NonNull
    public static FilePickerItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static FilePickerItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the item root that bind expects;
        // attaching, if asked, happens next and needs a non-null parent.
        View root = inflater.inflate(R.layout.file_picker_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    @androidx.annotation.NonNull
    public View getRoot() {
        return rootView;
    }
}
