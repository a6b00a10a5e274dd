/*
 * Binds a ConstraintLayout root with an AppCompatTextView and an EditText. bind looks up the text
 * view, then the EditText, and fails on the first one absent. inflate builds the view tree, adds
 * it to a parent when asked, and then calls bind on the inflated root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;

public final class NameEditDialogBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    public final ConstraintLayout rootView;
    @androidx.annotation.NonNull
    public final AppCompatTextView enterNameText;
    @androidx.annotation.NonNull
    public final EditText nameField;

    public NameEditDialogBinding(@androidx.annotation.NonNull ConstraintLayout rootView, @androidx.annotation.NonNull AppCompatTextView enterNameText, @androidx.annotation.NonNull EditText nameField) {
        this.rootView = rootView;
        this.enterNameText = enterNameText;
        this.nameField = nameField;
    }

    @androidx.annotation.NonNull
    public static NameEditDialogBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // id is set before each lookup. When enterNameText exists but nameField does not, id ends
        // as R.id.nameField and the thrown message names that resource.
        missingId:
        {
            id = R.id.enterNameText;
            AppCompatTextView enterNameText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.enterNameText);
            if (enterNameText != null) {
                id = R.id.nameField;
                EditText nameField = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.nameField);
                if (nameField != null) {
                    // The root cast runs only once both children are found, so a wrong root type
                    // shows up as ClassCastException.
                    return new NameEditDialogBinding((ConstraintLayout) rootView, enterNameText, nameField);
                }
            }
            break missingId;
        }
        // getResourceName converts the int id into "package:type/name" text for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }

    @androidx.annotation.NonNull
    public static NameEditDialogBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static NameEditDialogBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params but is not attached here, so the returned view is the
        // layout root that bind needs.
        View root = inflater.inflate(R.layout.name_edit_dialog_layout, parent, false);
        // A true attachToParent requires a non-null parent, because addView is called on it.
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
