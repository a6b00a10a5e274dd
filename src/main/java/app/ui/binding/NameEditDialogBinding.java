package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;

/**
 * Binding for name_edit_dialog_layout: a ConstraintLayout root holding the prompt text and the
 * EditText.
 */
public final class NameEditDialogBinding implements y5.b_2 {
    @i.o0_2
    public final ConstraintLayout rootView;
    @i.o0_2
    public final AppCompatTextView enterNameText;
    @i.o0_2
    public final EditText nameField;

    public NameEditDialogBinding(@i.o0_2 ConstraintLayout rootView, @i.o0_2 AppCompatTextView enterNameText, @i.o0_2 EditText nameField) {
        this.rootView = rootView;
        this.enterNameText = enterNameText;
        this.nameField = nameField;
    }

    @i.o0_2
    public static NameEditDialogBinding bind(@i.o0_2 View rootView) {
        int id;
        // Both lookups share one exit through this label to the throw below.
        missingId:
        {
            // enterNameText is checked before nameField, and id is overwritten before each lookup.
            // If both are missing, only enterNameText appears in the message.
            id = R.id.enterNameText;
            AppCompatTextView enterNameText = y5.c_2.a(rootView, R.id.enterNameText);
            if (enterNameText != null) {
                id = R.id.nameField;
                EditText nameField = y5.c_2.a(rootView, R.id.nameField);
                if (nameField != null) {
                    // The root cast waits until both children are found. A non-ConstraintLayout
                    // root then throws ClassCastException instead of the missing-view error.
                    return new NameEditDialogBinding((ConstraintLayout) rootView, enterNameText, nameField);
                }
            }
            break missingId;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }

    @i.o0_2
    public static NameEditDialogBinding inflate(@i.o0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @i.o0_2
    public static NameEditDialogBinding inflate(@i.o0_2 LayoutInflater inflater, @i.q0_2 ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached. attachToParent true adds it below and requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.name_edit_dialog_layout, parent, false);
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
