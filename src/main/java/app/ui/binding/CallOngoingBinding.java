package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;

/**
 * Binding for call_ongoing_layout. The root serves as callOngoingLayout as well, so both fields
 * hold the same ConstraintLayout.
 */
public final class CallOngoingBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    public final ConstraintLayout rootView;
    @androidx.annotation.NonNull
    public final ConstraintLayout callOngoingLayout;
    @androidx.annotation.NonNull
    public final TextView callOngoingText;
    @androidx.annotation.NonNull
    public final Chronometer callTimer;

    public CallOngoingBinding(@androidx.annotation.NonNull ConstraintLayout rootView, @androidx.annotation.NonNull ConstraintLayout callOngoingLayout, @androidx.annotation.NonNull TextView callOngoingText, @androidx.annotation.NonNull Chronometer chronometer) {
        this.rootView = rootView;
        this.callOngoingLayout = callOngoingLayout;
        this.callOngoingText = callOngoingText;
        this.callTimer = chronometer;
    }

    @androidx.annotation.NonNull
    public static CallOngoingBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // The root itself is the layout. A root of another type fails here with ClassCastException
        // before any child is looked up.
        ConstraintLayout callOngoingLayout = (ConstraintLayout) rootView;
        // id is set before each lookup, so the exception below names the first child that came
        // back null.
        id = R.id.callOngoingText;
        TextView callOngoingText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.callOngoingText);
        if (callOngoingText != null) {
            id = R.id.chronometer;
            Chronometer chronometer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.chronometer);
            if (chronometer != null) {
                return new CallOngoingBinding((ConstraintLayout) rootView, callOngoingLayout, callOngoingText, chronometer);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }

    @androidx.annotation.NonNull
    public static CallOngoingBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static CallOngoingBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. The view is added by hand below, so parent
        // must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.call_ongoing_layout, parent, false);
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
