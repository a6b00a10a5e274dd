/*
 * Holds typed references to the children of the chat_screen_toolbar layout: a toolbar, buttons,
 * image views, nested layouts, text views and a progress bar. Both inflate overloads end in bind,
 * which looks up each child by layout ID in a fixed order and stops at the first one that is
 * absent, reporting it by resource name. Several public fields have names that differ from the
 * layout IDs they hold, so the constructor's parameters follow the ID names and the constructor
 * maps them onto the fields. One field is not looked up at all but is the root itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.imageview.ShapeableImageView;

public final class ChatScreenToolbarBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final MaterialToolbar chatScreenToolbar;

    /**
     * bind does not look this up: it assigns the root FrameLayout itself, so this field and
     * rootView hold the same view object.
     */
    @NonNull
    public final FrameLayout chatToolbarContainer;

    @NonNull
    public final Button btnEdit;

    @NonNull
    public final ImageView ivAvatarFirst;

    @NonNull
    public final ImageView ivAvatarSecond;

    @NonNull
    public final ImageView ivAvatarThird;

    @NonNull
    public final ImageView ivCallingAvatar;

    @NonNull
    public final ImageView ivMetaVerse;

    @NonNull
    public final LinearLayout layoutMoreAvatars;

    @NonNull
    public final ShapeableImageView ivAnnouncementIndicator;

    @NonNull
    public final ShapeableImageView ivProfile;

    @NonNull
    public final ConstraintLayout profileLayout;

    @NonNull
    public final LinearLayout rallaVioAvatarContainer;

    @NonNull
    public final ConstraintLayout runningCallsLayout;

    @NonNull
    public final TextView tvRunningCalls;

    @NonNull
    public final TextView tvAvatarCount;

    @NonNull
    public final ProgressBar waitingForNetworkProgress;

    @NonNull
    public final ConstraintLayout waitingForNetworkView;

    /**
     * Parameters are named after layout IDs and fields after the public names. editButton becomes
     * btnEdit, llCounter becomes layoutMoreAvatars, profileAnnouncementIcon becomes
     * ivAnnouncementIndicator, and profileImage becomes ivProfile. profileImageContainer becomes
     * profileLayout, rallaVioViewInsideToolbar becomes runningCallsLayout, and totalCallCountView
     * becomes tvRunningCalls. Reordering arguments in bind must keep this mapping.
     */
    public ChatScreenToolbarBinding(@NonNull FrameLayout rootView,
            @NonNull MaterialToolbar chatScreenToolbar, @NonNull FrameLayout chatToolbarContainer,
            @NonNull Button editButton, @NonNull ImageView ivAvatarFirst,
            @NonNull ImageView ivAvatarSecond, @NonNull ImageView ivAvatarThird,
            @NonNull ImageView ivCallingAvatar, @NonNull ImageView ivMetaVerse,
            @NonNull LinearLayout llCounter, @NonNull ShapeableImageView profileAnnouncementIcon,
            @NonNull ShapeableImageView profileImage,
            @NonNull ConstraintLayout profileImageContainer,
            @NonNull LinearLayout rallaVioAvatarContainer,
            @NonNull ConstraintLayout rallaVioViewInsideToolbar,
            @NonNull TextView totalCallCountView, @NonNull TextView tvAvatarCounter,
            @NonNull ProgressBar waitingForNetworkProgress,
            @NonNull ConstraintLayout waitingForNetworkView) {
        this.rootView = rootView;
        this.chatScreenToolbar = chatScreenToolbar;
        this.chatToolbarContainer = chatToolbarContainer;
        this.btnEdit = editButton;
        this.ivAvatarFirst = ivAvatarFirst;
        this.ivAvatarSecond = ivAvatarSecond;
        this.ivAvatarThird = ivAvatarThird;
        this.ivCallingAvatar = ivCallingAvatar;
        this.ivMetaVerse = ivMetaVerse;
        this.layoutMoreAvatars = llCounter;
        this.ivAnnouncementIndicator = profileAnnouncementIcon;
        this.ivProfile = profileImage;
        this.profileLayout = profileImageContainer;
        this.rallaVioAvatarContainer = rallaVioAvatarContainer;
        this.runningCallsLayout = rallaVioViewInsideToolbar;
        this.tvRunningCalls = totalCallCountView;
        this.tvAvatarCount = tvAvatarCounter;
        this.waitingForNetworkProgress = waitingForNetworkProgress;
        this.waitingForNetworkView = waitingForNetworkView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the same object that chatToolbarContainer holds.
        return rootView;
    }

    @NonNull
    public static ChatScreenToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatScreenToolbarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns the layout root rather than the parent,
        // which bind needs. Attaching is done by hand below, so attachToParent true requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.chat_screen_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatScreenToolbarBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its ID set for the error message.
        int id;
        missingId: {
            id = R.id.chatScreenToolbar;
            // The lookup order decides which ID the exception names when several are absent. For
            // example, a root missing both the toolbar and the edit button reports only
            // chatScreenToolbar, because the first break leaves id at that value.
            MaterialToolbar chatScreenToolbar = ViewBindings.findChildViewById(rootView, id);
            if (chatScreenToolbar == null) {
                break missingId;
            }

            // No lookup or null check is needed because the container is the root. If the root is
            // not a FrameLayout, the cast throws ClassCastException here, before any later ID is
            // checked.
            FrameLayout chatToolbarContainer = (FrameLayout) rootView;

            id = R.id.editButton;
            // This ID is editButton, but the field that receives the view is btnEdit.
            Button editButton = ViewBindings.findChildViewById(rootView, id);
            if (editButton == null) {
                break missingId;
            }

            id = R.id.ivAvatarFirst;
            ImageView ivAvatarFirst = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatarFirst == null) {
                break missingId;
            }

            id = R.id.ivAvatarSecond;
            ImageView ivAvatarSecond = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatarSecond == null) {
                break missingId;
            }

            id = R.id.ivAvatarThird;
            ImageView ivAvatarThird = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatarThird == null) {
                break missingId;
            }

            id = R.id.ivCallingAvatar;
            ImageView ivCallingAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivCallingAvatar == null) {
                break missingId;
            }

            id = R.id.ivMetaVerse;
            ImageView ivMetaVerse = ViewBindings.findChildViewById(rootView, id);
            if (ivMetaVerse == null) {
                break missingId;
            }

            id = R.id.llCounter;
            // The layout ID llCounter is stored in layoutMoreAvatars.
            LinearLayout llCounter = ViewBindings.findChildViewById(rootView, id);
            if (llCounter == null) {
                break missingId;
            }

            id = R.id.profileAnnouncementIcon;
            ShapeableImageView profileAnnouncementIcon = ViewBindings.findChildViewById(rootView, id);
            if (profileAnnouncementIcon == null) {
                break missingId;
            }

            id = R.id.profileImage;
            ShapeableImageView profileImage = ViewBindings.findChildViewById(rootView, id);
            if (profileImage == null) {
                break missingId;
            }

            id = R.id.profileImageContainer;
            ConstraintLayout profileImageContainer = ViewBindings.findChildViewById(rootView, id);
            if (profileImageContainer == null) {
                break missingId;
            }

            id = R.id.rallaVioAvatarContainer;
            LinearLayout rallaVioAvatarContainer = ViewBindings.findChildViewById(rootView, id);
            if (rallaVioAvatarContainer == null) {
                break missingId;
            }

            id = R.id.rallaVioViewInsideToolbar;
            // The layout ID rallaVioViewInsideToolbar is stored in runningCallsLayout, not in a
            // field of the same name.
            ConstraintLayout rallaVioViewInsideToolbar = ViewBindings.findChildViewById(rootView, id);
            if (rallaVioViewInsideToolbar == null) {
                break missingId;
            }

            id = R.id.totalCallCountView;
            TextView totalCallCountView = ViewBindings.findChildViewById(rootView, id);
            if (totalCallCountView == null) {
                break missingId;
            }

            id = R.id.tvAvatarCounter;
            TextView tvAvatarCounter = ViewBindings.findChildViewById(rootView, id);
            if (tvAvatarCounter == null) {
                break missingId;
            }

            id = R.id.waitingForNetworkProgress;
            ProgressBar waitingForNetworkProgress = ViewBindings.findChildViewById(rootView, id);
            if (waitingForNetworkProgress == null) {
                break missingId;
            }

            id = R.id.waitingForNetworkView;
            ConstraintLayout waitingForNetworkView = ViewBindings.findChildViewById(rootView, id);
            if (waitingForNetworkView == null) {
                break missingId;
            }

            // The root appears twice in this call, once as rootView and once as
            // chatToolbarContainer.
            return new ChatScreenToolbarBinding((FrameLayout) rootView, chatScreenToolbar,
                chatToolbarContainer, editButton, ivAvatarFirst, ivAvatarSecond, ivAvatarThird,
                ivCallingAvatar, ivMetaVerse, llCounter, profileAnnouncementIcon, profileImage,
                profileImageContainer, rallaVioAvatarContainer, rallaVioViewInsideToolbar,
                totalCallCountView, tvAvatarCounter, waitingForNetworkProgress,
                waitingForNetworkView);
        }
        // This line is reached only by a break. At that point id still holds the last value
        // assigned, which is the ID whose lookup returned null, and getResourceName turns it into
        // its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
