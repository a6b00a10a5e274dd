package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ccp.comm.R;

/**
 * Binding with no child views. The root LinearLayout is also exposed as rootContainer.
 */
public final class FilePickerItemBinding implements y5.b_2 {
    @i.o0_2
    public final LinearLayout rootView;
    @i.o0_2
    public final LinearLayout rootContainer;

    public FilePickerItemBinding(@i.o0_2 LinearLayout rootView, @i.o0_2 LinearLayout rootContainer) {
        this.rootView = rootView;
        this.rootContainer = rootContainer;
    }

    @i.o0_2
    public static FilePickerItemBinding bind(@i.o0_2 View rootView) {
        // This explicit check stands in for the missing-view error the other bindings raise, since
        // there is no child lookup here to fail first.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Any root that is not a LinearLayout throws ClassCastException here.
        LinearLayout rootContainer = (LinearLayout) rootView;

        return new FilePickerItemBinding((LinearLayout) rootView, rootContainer);
    }

    @i.o0_2
    public static FilePickerItemBinding inflate(@i.o0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @i.o0_2
    public static FilePickerItemBinding inflate(@i.o0_2 LayoutInflater inflater, @i.q0_2 ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.file_picker_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @i.o0_2
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    @i.o0_2
    public View getRoot() {
        return rootView;
    }
}
