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
public final class CallOngoingBinding implements y5.b_2 {
    @i.o0_2
    public final ConstraintLayout rootView;
    @i.o0_2
    public final ConstraintLayout callOngoingLayout;
    @i.o0_2
    public final TextView callOngoingText;
    @i.o0_2
    public final Chronometer chronometer;

    public CallOngoingBinding(@i.o0_2 ConstraintLayout rootView, @i.o0_2 ConstraintLayout callOngoingLayout, @i.o0_2 TextView callOngoingText, @i.o0_2 Chronometer chronometer) {
        this.rootView = rootView;
        this.callOngoingLayout = callOngoingLayout;
        this.callOngoingText = callOngoingText;
        this.chronometer = chronometer;
    }

    @i.o0_2
    public static CallOngoingBinding bind(@i.o0_2 View rootView) {
        int id;
        // The root itself is the layout. A root of another type fails here with ClassCastException
        // before any child is looked up.
        ConstraintLayout callOngoingLayout = (ConstraintLayout) rootView;
        // id is set before each lookup, so the exception below names the first child that came
        // back null.
        id = R.id.callOngoingText;
        TextView callOngoingText = y5.c_2.a(rootView, R.id.callOngoingText);
        if (callOngoingText != null) {
            id = R.id.chronometer;
            Chronometer chronometer = y5.c_2.a(rootView, R.id.chronometer);
            if (chronometer != null) {
                return new CallOngoingBinding((ConstraintLayout) rootView, callOngoingLayout, callOngoingText, chronometer);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }

    @i.o0_2
    public static CallOngoingBinding inflate(@i.o0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @i.o0_2
    public static CallOngoingBinding inflate(@i.o0_2 LayoutInflater inflater, @i.q0_2 ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. The view is added by hand below, so parent
        // must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.call_ongoing_layout, parent, false);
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
