package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;

/**
 * Binding for layout_callapp_receiving_block. All five children are required, and the root must be
 * a ConstraintLayout.
 */
public final class CallAppReceivingBlockBinding implements y5.b_2 {
    @i.o0_2
    public final ConstraintLayout rootView;
    @i.o0_2
    public final TextView callType;
    @i.o0_2
    public final ImageView callTypeIcon;
    @i.o0_2
    public final ConstraintLayout constraintLayout2;
    @i.o0_2
    public final ImageView imageView8;
    @i.o0_2
    public final TextView status;

    public CallAppReceivingBlockBinding(@i.o0_2 ConstraintLayout rootView, @i.o0_2 TextView callType, @i.o0_2 ImageView callTypeIcon, @i.o0_2 ConstraintLayout constraintLayout2, @i.o0_2 ImageView imageView8, @i.o0_2 TextView status) {
        this.rootView = rootView;
        this.callType = callType;
        this.callTypeIcon = callTypeIcon;
        this.constraintLayout2 = constraintLayout2;
        this.imageView8 = imageView8;
        this.status = status;
    }

    @i.o0_2
    public static CallAppReceivingBlockBinding bind(@i.o0_2 View rootView) {
        int id;
        // Every null lookup falls through to the throw below. Five nested checks lead to one exit
        // instead of five throws.
        missingId:
        {
            // Checked order: callType, callTypeIcon, constraintLayout2, imageView8, status. If
            // both callType and status are absent, only callType is reported, because id is
            // overwritten just before each lookup.
            id = R.id.callType;
            TextView callType = y5.c_2.a(rootView, R.id.callType);
            if (callType != null) {
                id = R.id.callTypeIcon;
                ImageView callTypeIcon = y5.c_2.a(rootView, R.id.callTypeIcon);
                if (callTypeIcon != null) {
                    id = R.id.constraintLayout2;
                    ConstraintLayout constraintLayout2 = y5.c_2.a(rootView, R.id.constraintLayout2);
                    if (constraintLayout2 != null) {
                        id = R.id.imageView8;
                        ImageView imageView8 = y5.c_2.a(rootView, R.id.imageView8);
                        if (imageView8 != null) {
                            id = R.id.status;
                            TextView status = y5.c_2.a(rootView, R.id.status);
                            if (status != null) {
                                // The root cast happens only after all five children are found. A
                                // non-ConstraintLayout root with every child present still throws
                                // ClassCastException here.
                                return new CallAppReceivingBlockBinding((ConstraintLayout) rootView, callType, callTypeIcon, constraintLayout2, imageView8, status);
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }

    @i.o0_2
    public static CallAppReceivingBlockBinding inflate(@i.o0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @i.o0_2
    public static CallAppReceivingBlockBinding inflate(@i.o0_2 LayoutInflater inflater, @i.q0_2 ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false keeps the parent's layout params. The later addView
        // is the only attach, so an attach request with a null parent fails there.
        View root = inflater.inflate(R.layout.layout_callapp_receiving_block, parent, false);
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
