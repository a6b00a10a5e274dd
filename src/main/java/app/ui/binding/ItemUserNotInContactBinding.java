/*
 * Wraps one row for a user who is not in contacts, with typed references to its divider, invite
 * controls, phone and name text, profile image and status labels. inflate or inflateWithParent
 * builds the row layout and passes its root to bind. bind looks up nine children by ID in a fixed
 * order, then casts the root. The first missing child stops the lookups and raises an exception
 * naming it, so a returned binding always has every view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;
import com.jcminarro.roundkornerlayout.RoundKornerLinearLayout;

/**
 * Provides access to a view that can be used without the need of find views by Id. Each instance of this
 * class will cache its associated view, avoiding unnecessary calls to findViewById() on repeated views access.
 */
public final class ItemUserNotInContactBinding implements ViewBinding {
    /**
     * Root of the row, returned by both getRootLayout and getRoot.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View divider;

    /**
     * Invite container, looked up separately from llInvite even though both relate to inviting.
     */
    @NonNull
    public final FrameLayout flInvite;

    @NonNull
    public final RoundKornerLinearLayout llInvite;

    @NonNull
    public final TextView phoneNumberTxt;

    @NonNull
    public final AppCompatImageView profileImage;

    @NonNull
    public final TextView profileNameTxt;

    @NonNull
    public final TextView tvAdmin;

    /**
     * tvInvited and tvInviting are separate labels, each with its own layout ID.
     */
    @NonNull
    public final TextView tvInvited;

    @NonNull
    public final TextView tvInviting;

    /**
     * Assigns every argument to the field of the same name without checks.
     */
    public ItemUserNotInContactBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull View divider,
            @NonNull FrameLayout flInvite,
            @NonNull RoundKornerLinearLayout llInvite,
            @NonNull TextView phoneNumberTxt,
            @NonNull AppCompatImageView profileImage,
            @NonNull TextView profileNameTxt,
            @NonNull TextView tvAdmin,
            @NonNull TextView tvInvited,
            @NonNull TextView tvInviting
    ) {
        this.rootView = rootView;
        this.divider = divider;
        this.flInvite = flInvite;
        this.llInvite = llInvite;
        this.phoneNumberTxt = phoneNumberTxt;
        this.profileImage = profileImage;
        this.profileNameTxt = profileNameTxt;
        this.tvAdmin = tvAdmin;
        this.tvInvited = tvInvited;
        this.tvInviting = tvInviting;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemUserNotInContactBinding bind(@NonNull View rootView) {
        // idView is reassigned before each lookup, so when one fails it still holds the missing ID
        // used for the error.
        int idView = R.id.divider;
        // Any missing child breaks out of this block; only a full set reaches the constructor call
        // inside it.
        BINDINGS: {
            View divider = ViewBindings.findChildViewById(rootView, idView);
            if (divider == null) {
                break BINDINGS;
            }

            idView = R.id.fl_invite;
            FrameLayout flInvite = ViewBindings.findChildViewById(rootView, idView);
            if (flInvite == null) {
                break BINDINGS;
            }

            // Looked up as RoundKornerLinearLayout; the view with this ID must be that type for
            // the assignment to succeed.
            idView = R.id.ll_invite;
            RoundKornerLinearLayout llInvite = ViewBindings.findChildViewById(rootView, idView);
            if (llInvite == null) {
                break BINDINGS;
            }

            idView = R.id.phoneNumberTxt;
            TextView phoneNumberTxt = ViewBindings.findChildViewById(rootView, idView);
            if (phoneNumberTxt == null) {
                break BINDINGS;
            }

            // Looked up as AppCompatImageView rather than a plain ImageView.
            idView = R.id.profileImage;
            AppCompatImageView profileImage = ViewBindings.findChildViewById(rootView, idView);
            if (profileImage == null) {
                break BINDINGS;
            }

            idView = R.id.profileNameTxt;
            TextView profileNameTxt = ViewBindings.findChildViewById(rootView, idView);
            if (profileNameTxt == null) {
                break BINDINGS;
            }

            idView = R.id.tvAdmin;
            TextView tvAdmin = ViewBindings.findChildViewById(rootView, idView);
            if (tvAdmin == null) {
                break BINDINGS;
            }

            idView = R.id.tv_invited;
            TextView tvInvited = ViewBindings.findChildViewById(rootView, idView);
            if (tvInvited == null) {
                break BINDINGS;
            }

            // Last lookup; once it passes, all nine children have been found.
            idView = R.id.tv_inviting;
            TextView tvInviting = ViewBindings.findChildViewById(rootView, idView);
            if (tvInviting == null) {
                break BINDINGS;
            }

            // The root is cast only here, after all lookups, so a wrong root type is reported only
            // when every child exists.
            return new ItemUserNotInContactBinding((ConstraintLayout) rootView, divider, flInvite, llInvite, phoneNumberTxt, profileImage, profileNameTxt, tvAdmin, tvInvited, tvInviting);
        }
        // Reached only when a required child view is missing
        String resourceName = rootView.getResources().getResourceName(idView);
        // Example: if divider, fl_invite and ll_invite exist but phoneNumberTxt does not, the
        // fourth lookup fails and the message names phoneNumberTxt; later IDs are never checked.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static ItemUserNotInContactBinding inflate(@NonNull final LayoutInflater inflater) {
        // Inflates without a parent and returns the binding unattached.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static ItemUserNotInContactBinding inflateWithParent(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // The inflater never attaches; a non-null parent supplies layout params, and the root is
        // added manually only when attachToParent is true.
        View root = inflater.inflate(R.layout.item_user_not_in_contact, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
