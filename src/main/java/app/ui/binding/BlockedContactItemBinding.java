package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;
import i.o0_2;
import i.q0_2;
import y5.b_2;
import y5.c_2;

/**
 * Binding for R.layout.blocked_contact_item. rootView and rootLayout always refer to the same
 * ConstraintLayout, the layout root.
 */
public final class BlockedContactItemBinding implements b_2 {
    @o0_2
    public final ConstraintLayout rootView;

    @o0_2
    public final AppCompatImageView contactImage;

    @o0_2
    public final TextView contactName;

    @o0_2
    public final View divider;

    @o0_2
    public final TextView phoneNumberTxt;

    @o0_2
    public final ConstraintLayout rootLayout;

    public BlockedContactItemBinding(@o0_2 ConstraintLayout rootView,
            @o0_2 AppCompatImageView contactImage, @o0_2 TextView contactName,
            @o0_2 View divider, @o0_2 TextView phoneNumberTxt,
            @o0_2 ConstraintLayout rootLayout) {
        this.rootView = rootView;
        this.contactImage = contactImage;
        this.contactName = contactName;
        this.divider = divider;
        this.phoneNumberTxt = phoneNumberTxt;
        this.rootLayout = rootLayout;
    }

    @Override
    @o0_2
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @o0_2
    public static BlockedContactItemBinding inflate(@o0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @o0_2
    public static BlockedContactItemBinding inflate(@o0_2 LayoutInflater inflater,
            @q0_2 ViewGroup parent, boolean attachToParent) {
        // Passing the parent yields matching layout params without attaching. attachToParent true
        // with a null parent throws on addView.
        View root = inflater.inflate(R.layout.blocked_contact_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so if a view is missing the exception is thrown with the root
        // already in the parent.
        return bind(root);
    }

    @o0_2
    public static BlockedContactItemBinding bind(@o0_2 View rootView) {
        // Each lookup records its id first, so a missing view breaks out to report that id.
        int id;
        missingId: {
            id = R.ViewIds.contactImage;
            AppCompatImageView contactImage = c_2.a(rootView, id);
            if (contactImage == null) {
                break missingId;
            }

            id = R.ViewIds.contactName;
            TextView contactName = c_2.a(rootView, id);
            if (contactName == null) {
                break missingId;
            }

            id = R.ViewIds.divider;
            View divider = c_2.a(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.ViewIds.phoneNumberTxt;
            TextView phoneNumberTxt = c_2.a(rootView, id);
            if (phoneNumberTxt == null) {
                break missingId;
            }

            // The root is its own rootLayout, so it needs no lookup. The cast throws
            // ClassCastException for any other root type, and only after the four id checks have
            // passed.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            return new BlockedContactItemBinding((ConstraintLayout) rootView, contactImage,
                    contactName, divider, phoneNumberTxt, rootLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
