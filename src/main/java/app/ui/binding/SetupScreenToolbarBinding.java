/*
 * Gives typed access to the setup_screen_toolbar layout, whose root is a MaterialToolbar
 * containing a title TextView. The inflate overloads produce the root and pass it to bind, which
 * requires the title view and otherwise throws, naming its ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ccp.comm.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * This class implements ViewBinding to provide direct reference to any or all
 * views in the corresponding layout.
 */
public final class SetupScreenToolbarBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    public final MaterialToolbar rootView;

    /**
     * The root itself; bind passes rootView for both this field and rootView, so when built by
     * bind the two refer to one toolbar.
     */
    @androidx.annotation.NonNull
    public final MaterialToolbar setupScreenToolbar;

    @androidx.annotation.NonNull
    public final TextView toolbarTitle;

    public SetupScreenToolbarBinding(@androidx.annotation.NonNull MaterialToolbar rootView,
            @androidx.annotation.NonNull MaterialToolbar setupScreenToolbar,
            @androidx.annotation.NonNull TextView toolbarTitle) {
        this.rootView = rootView;
        this.setupScreenToolbar = setupScreenToolbar;
        this.toolbarTitle = toolbarTitle;
    }

    @androidx.annotation.NonNull
    public MaterialToolbar getRootView() {
        return rootView;
    }

    @Override
    @androidx.annotation.NonNull
    public View getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static SetupScreenToolbarBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Supplying parent while never letting the inflater attach gives the toolbar LayoutParams
     * generated by parent; addView then attaches it when asked, which needs a non-null parent.
     */
    @androidx.annotation.NonNull
    public static SetupScreenToolbarBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.setup_screen_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static SetupScreenToolbarBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        missingId:
        {
            // Cast, not searched, since this reference is the root; a root that is not a
            // MaterialToolbar fails here with ClassCastException before any ID check.
            MaterialToolbar setupScreenToolbar = (MaterialToolbar) rootView;

            // The only lookup, so a missing title always produces an exception naming
            // R.id.toolbarTitle.
            id = R.id.toolbarTitle;
            TextView toolbarTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }

            return new SetupScreenToolbarBinding((MaterialToolbar) rootView, setupScreenToolbar,
                    toolbarTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
