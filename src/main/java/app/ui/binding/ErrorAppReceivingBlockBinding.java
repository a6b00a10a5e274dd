package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ccp.comm.R;

/**
 * This class implements y5.b_2 to provide direct reference to any or all
 * views in the corresponding layout.
 */
public final class ErrorAppReceivingBlockBinding implements y5.b_2 {
    @i.o0_2
    public final FrameLayout rootView;

    @i.o0_2
    public final LinearLayout linearLayout;

    @i.o0_2
    public final AppCompatTextView msg;

    @i.o0_2
    public final AppCompatImageView retryButton;

    public ErrorAppReceivingBlockBinding(@i.o0_2 FrameLayout rootView,
            @i.o0_2 LinearLayout linearLayout, @i.o0_2 AppCompatTextView msg,
            @i.o0_2 AppCompatImageView retryBtn) {
        this.rootView = rootView;
        this.linearLayout = linearLayout;
        this.msg = msg;
        // Filled from the view with ID retryBtn; the field name differs from the layout ID.
        this.retryButton = retryBtn;
    }

    @i.o0_2
    public FrameLayout getRootView() {
        return rootView;
    }

    @Override
    @i.o0_2
    public View getRoot() {
        return rootView;
    }

    @i.o0_2
    public static ErrorAppReceivingBlockBinding inflate(@i.o0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @i.o0_2
    public static ErrorAppReceivingBlockBinding inflate(@i.o0_2 LayoutInflater inflater,
            @i.q0_2 ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and attaches by hand, so parent must not be null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.error_app_receiving_block, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @i.o0_2
    public static ErrorAppReceivingBlockBinding bind(@i.o0_2 View rootView) {
        int id;
        missingId:
        {
            LinearLayout linearLayout;
            id = R.ViewIds.linearLayout;
            linearLayout = (LinearLayout) y5.c_2.a(rootView, id);
            // The checks are nested: any null falls through to the break with id still set to the
            // view that was not found, so the message names it.
            if (linearLayout != null) {
                AppCompatTextView msg;
                id = R.ViewIds.msg;
                msg = (AppCompatTextView) y5.c_2.a(rootView, id);
                if (msg != null) {
                    AppCompatImageView retryBtn;
                    id = R.ViewIds.retryBtn;
                    retryBtn = (AppCompatImageView) y5.c_2.a(rootView, id);
                    if (retryBtn != null) {
                        // The root is cast only here, so a root that is not a FrameLayout throws
                        // ClassCastException after all three views were found.
                        return new ErrorAppReceivingBlockBinding((FrameLayout) rootView,
                                linearLayout, msg, retryBtn);
                    }
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
