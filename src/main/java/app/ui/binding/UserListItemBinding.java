/*
 * Holds typed references to the children of the user_list_item layout: two clickable image views,
 * a profile image, three text views and a divider. Both inflate overloads end in bind, which looks
 * up each child by layout ID and builds the instance only when all seven are present. The
 * three-argument inflate accepts a parent so the row gets layout params from it, while attaching
 * stays with the caller when attachToParent is false. A missing child aborts with a
 * NullPointerException that names its ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class UserListItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView audioCallBtn;

    /**
     * Typed as a plain View because only its presence and layout properties are reached through
     * the binding.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final TextView phoneNumberTxt;

    @NonNull
    public final AppCompatImageView profileImage;

    @NonNull
    public final TextView profileNameTxt;

    @NonNull
    public final TextView tvAdmin;

    @NonNull
    public final AppCompatImageView videoCallBtn;

    public UserListItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView audioCallBtn, @NonNull View divider,
            @NonNull TextView phoneNumberTxt, @NonNull AppCompatImageView profileImage,
            @NonNull TextView profileNameTxt, @NonNull TextView tvAdmin,
            @NonNull AppCompatImageView videoCallBtn) {
        this.rootView = rootView;
        this.audioCallBtn = audioCallBtn;
        this.divider = divider;
        this.phoneNumberTxt = phoneNumberTxt;
        this.profileImage = profileImage;
        this.profileNameTxt = profileNameTxt;
        this.tvAdmin = tvAdmin;
        this.videoCallBtn = videoCallBtn;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UserListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns the row's own root, which bind needs. With
        // attachToParent true the row is added by hand, which requires a non-null parent.
        View root = inflater.inflate(R.layout.user_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserListItemBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its ID set for the error message.
        int id;
        missingId: {
            // The lookups run in alphabetical order of ID, so when several views are missing,
            // audioCallBtn is reported before any other.
            id = R.id.audioCallBtn;
            AppCompatImageView audioCallBtn = ViewBindings.findChildViewById(rootView, id);
            if (audioCallBtn == null) {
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

            id = R.id.profileImage;
            // The ID profileImage is searched only within this row's root. A view with the same ID
            // elsewhere in the window cannot satisfy it.
            AppCompatImageView profileImage = ViewBindings.findChildViewById(rootView, id);
            if (profileImage == null) {
                break missingId;
            }

            id = R.id.profileNameTxt;
            TextView profileNameTxt = ViewBindings.findChildViewById(rootView, id);
            if (profileNameTxt == null) {
                break missingId;
            }

            id = R.id.tvAdmin;
            TextView tvAdmin = ViewBindings.findChildViewById(rootView, id);
            if (tvAdmin == null) {
                break missingId;
            }

            id = R.id.videoCallBtn;
            AppCompatImageView videoCallBtn = ViewBindings.findChildViewById(rootView, id);
            if (videoCallBtn == null) {
                break missingId;
            }

            // The cast requires the row root to be a ConstraintLayout, and any other type throws
            // ClassCastException here.
            return new UserListItemBinding((ConstraintLayout) rootView, audioCallBtn, divider,
                phoneNumberTxt, profileImage, profileNameTxt, tvAdmin, videoCallBtn);
        }
        // Only a break reaches this line, so id is the ID of the first view not found among the
        // seven.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
