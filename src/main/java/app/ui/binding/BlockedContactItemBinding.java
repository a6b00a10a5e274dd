/*
 * Binds one row of a blocked-contacts layout: an image, name and phone-number texts and a divider
 * under a ConstraintLayout root. The inflate overloads only create the tree and delegate to bind.
 * bind checks four children in order and stops at the first absent one, raising an exception named
 * after it. The root itself is exposed twice, as rootView and as rootLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BlockedContactItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView contactImage;

    @NonNull
    public final TextView contactName;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView phoneNumberTxt;

    /**
     * Refers to the same ConstraintLayout as rootView; bind assigns it from the root cast once all
     * child lookups have passed.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    public BlockedContactItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView contactImage, @NonNull TextView contactName,
            @NonNull View divider, @NonNull TextView phoneNumberTxt,
            @NonNull ConstraintLayout rootLayout) {
        this.rootView = rootView;
        this.contactImage = contactImage;
        this.contactName = contactName;
        this.divider = divider;
        this.phoneNumberTxt = phoneNumberTxt;
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BlockedContactItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no container to build layout params from, so the
        // root's layout_ attributes are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BlockedContactItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true with a null parent reaches addView on null and throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.blocked_contact_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BlockedContactItemBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view breaks out to report that id.
        int id;
        missingId: {
            // Example: if contactImage exists but contactName is absent, id is R.id.contactName at
            // the break, so the message names contactName.
            id = R.id.contactImage;
            AppCompatImageView contactImage = ViewBindings.findChildViewById(rootView, id);
            if (contactImage == null) {
                break missingId;
            }

            id = R.id.contactName;
            TextView contactName = ViewBindings.findChildViewById(rootView, id);
            if (contactName == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.phoneNumberTxt;
            TextView phoneNumberTxt = ViewBindings.findChildViewById(rootView, id);
            if (phoneNumberTxt == null) {
                break missingId;
            }

            // Taken from the root rather than looked up; a root that is not a ConstraintLayout
            // fails here with ClassCastException after the four lookups succeeded.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            return new BlockedContactItemBinding((ConstraintLayout) rootView, contactImage,
                    contactName, divider, phoneNumberTxt, rootLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
