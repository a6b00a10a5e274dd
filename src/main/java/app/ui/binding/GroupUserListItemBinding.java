/*
 * Gives typed access to the views of one group_user_list_item row: call buttons, a divider, a
 * profile image, a name, a phone number and an admin label under a LinearLayout root. Callers
 * inflate the layout through either overload or bind an existing row view; both routes run bind,
 * which checks seven child IDs in a fixed order. The binding is created only when all seven are
 * present, and its fields never change afterwards.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.ccp.comm.R;

/**
 * This class implements ViewBinding to provide direct reference to any or all
 * views in the corresponding layout.
 */
public final class GroupUserListItemBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    public final LinearLayout rootView;

    @androidx.annotation.NonNull
    public final AppCompatImageView audioCallButton;

    /**
     * Kept as a plain View, so bind stores whatever view has this ID without a cast.
     */
    @androidx.annotation.NonNull
    public final View divider;

    /**
     * Same object as rootView when built by bind, which casts the root rather than searching for
     * it.
     */
    @androidx.annotation.NonNull
    public final LinearLayout groupUserListItemRootView;

    @androidx.annotation.NonNull
    public final TextView phoneNumberTxt;

    @androidx.annotation.NonNull
    public final AppCompatImageView profileImage;

    @androidx.annotation.NonNull
    public final TextView profileNameTxt;

    @androidx.annotation.NonNull
    public final TextView adminLabel;

    @androidx.annotation.NonNull
    public final AppCompatImageView videoCallButton;

    /**
     * Parameter names follow the layout IDs while some fields use longer names: audioCallBtn,
     * tvAdmin and videoCallBtn are stored as audioCallButton, adminLabel and videoCallButton.
     */
    public GroupUserListItemBinding(@androidx.annotation.NonNull LinearLayout rootView,
            @androidx.annotation.NonNull AppCompatImageView audioCallBtn, @androidx.annotation.NonNull View divider,
            @androidx.annotation.NonNull LinearLayout groupUserListItemRootView, @androidx.annotation.NonNull TextView phoneNumberTxt,
            @androidx.annotation.NonNull AppCompatImageView profileImage, @androidx.annotation.NonNull TextView profileNameTxt,
            @androidx.annotation.NonNull TextView tvAdmin, @androidx.annotation.NonNull AppCompatImageView videoCallBtn) {
        this.rootView = rootView;
        this.audioCallButton = audioCallBtn;
        this.divider = divider;
        this.groupUserListItemRootView = groupUserListItemRootView;
        this.phoneNumberTxt = phoneNumberTxt;
        this.profileImage = profileImage;
        this.profileNameTxt = profileNameTxt;
        this.adminLabel = tvAdmin;
        this.videoCallButton = videoCallBtn;
    }

    @androidx.annotation.NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    @Override
    @androidx.annotation.NonNull
    public View getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static GroupUserListItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null; the inflater itself never attaches, so
     * LayoutParams come from parent and addView performs the attachment.
     */
    @androidx.annotation.NonNull
    public static GroupUserListItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.group_user_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Nested checks run in this order: audioCallBtn, divider, phoneNumberTxt, profileImage,
     * profileNameTxt, tvAdmin, videoCallBtn. id is set before each lookup, so the first absent
     * view is the one reported. With all present except profileImage and tvAdmin, the message
     * names R.id.profileImage because the nesting stops there.
     */
    @androidx.annotation.NonNull
    public static GroupUserListItemBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        missingId:
        {
            AppCompatImageView audioCallBtn;
            id = R.id.audioCallBtn;
            audioCallBtn = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (audioCallBtn != null) {
                View divider;
                id = R.id.divider;
                divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (divider != null) {
                    // Taken from the root because ViewBindings.findChildViewById searches
                    // descendants only.
                    LinearLayout groupUserListItemRootView = (LinearLayout) rootView;

                    TextView phoneNumberTxt;
                    id = R.id.phoneNumberTxt;
                    phoneNumberTxt = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (phoneNumberTxt != null) {
                        AppCompatImageView profileImage;
                        id = R.id.profileImage;
                        profileImage = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if (profileImage != null) {
                            TextView profileNameTxt;
                            id = R.id.profileNameTxt;
                            profileNameTxt = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                            if (profileNameTxt != null) {
                                TextView tvAdmin;
                                id = R.id.tvAdmin;
                                tvAdmin = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                if (tvAdmin != null) {
                                    AppCompatImageView videoCallBtn;
                                    id = R.id.videoCallBtn;
                                    videoCallBtn = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                    if (videoCallBtn != null) {
                                        // All seven lookups have succeeded here; the root is cast
                                        // to LinearLayout once more for the rootView field.
                                        return new GroupUserListItemBinding((LinearLayout) rootView,
                                                audioCallBtn, divider, groupUserListItemRootView,
                                                phoneNumberTxt, profileImage, profileNameTxt,
                                                tvAdmin, videoCallBtn);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // Only reached via the break; getResourceName expands id into its package-qualified name
        // for the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
