package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ccp.comm.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * This class implements y5.b_2 to provide direct reference to any or all
 * views in the corresponding layout.
 */
public final class SetupScreenToolbarBinding implements y5.b_2 {
    @i.o0_2
    public final MaterialToolbar rootView;

    /**
     * Same object as rootView: the root of this layout is the toolbar itself, so both fields refer
     * to one view.
     */
    @i.o0_2
    public final MaterialToolbar setupScreenToolbar;

    @i.o0_2
    public final TextView toolbarTitle;

    public SetupScreenToolbarBinding(@i.o0_2 MaterialToolbar rootView,
            @i.o0_2 MaterialToolbar setupScreenToolbar,
            @i.o0_2 TextView toolbarTitle) {
        this.rootView = rootView;
        this.setupScreenToolbar = setupScreenToolbar;
        this.toolbarTitle = toolbarTitle;
    }

    @i.o0_2
    public MaterialToolbar getRootView() {
        return rootView;
    }

    @Override
    @i.o0_2
    public View getRoot() {
        return rootView;
    }

    @i.o0_2
    public static SetupScreenToolbarBinding inflate(@i.o0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @i.o0_2
    public static SetupScreenToolbarBinding inflate(@i.o0_2 LayoutInflater inflater,
            @i.q0_2 ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the parent only supplies layout parameters, and attaches
        // by hand below. When attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.setup_screen_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @i.o0_2
    public static SetupScreenToolbarBinding bind(@i.o0_2 View rootView) {
        int id;
        missingId:
        {
            // Taken from the root by cast, not looked up, so a root that is not a MaterialToolbar
            // throws ClassCastException.
            MaterialToolbar setupScreenToolbar = (MaterialToolbar) rootView;

            id = R.ViewIds.toolbarTitle;
            TextView toolbarTitle = (TextView) y5.c_2.a(rootView, id);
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
