/*
 * Wraps the view tree of the app_screens_toolbar_with_avatar layout in typed, non-null fields for
 * its toolbar, titles, avatar images, counters and the nested thread and rallaVio sections. The
 * inflate overloads build the tree and pass it to bind. bind looks up each required child by id in
 * a fixed order, casts the root to FrameLayout and hands every view to the constructor. The first
 * missing child ends binding with a NullPointerException that names its resource, so callers get
 * either a fully filled instance or none.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class AppScreensToolbarWithAvatarBinding implements ViewBinding {
    /**
     * The root returned by getRoot; bind passes the same FrameLayout object here and to
     * toolbarFrame.
     */
    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final MaterialToolbar toolbar;
    @NonNull
    public final ImageView avatar;
    @NonNull
    public final ImageView avatarFirst;
    @NonNull
    public final ImageView avatarSecond;
    @NonNull
    public final ImageView avatarThird;
    @NonNull
    public final ImageView callingAvatar;
    @NonNull
    public final TextView largeTitle;
    @NonNull
    public final LinearLayout messageCounter;
    @NonNull
    public final ImageView rootMsgAvatar;
    @NonNull
    public final LinearLayout rallaVioAvatarContainer;
    @NonNull
    public final ConstraintLayout rallaVioView;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final ImageView threadAvatar;
    @NonNull
    public final TextView threadSubtitle;
    @NonNull
    public final TextView threadTitle;
    @NonNull
    public final ConstraintLayout threadToolbar;
    @NonNull
    public final TextView title;
    /**
     * Holds the same object as rootLayout, because bind passes the cast root for both parameters;
     * there is no separate child frame behind this field.
     */
    @NonNull
    public final FrameLayout toolbarFrame;
    @NonNull
    public final TextView totalCallCount;
    @NonNull
    public final TextView messageAvatarCounter;

    /**
     * Takes the views in bind's lookup order and stores each under a shorter field name, for
     * example ivMessageAvatarFirst as avatarFirst and totalMessageCallCountView as totalCallCount.
     * It checks nothing itself, so the non-null contract rests on its caller, which bind meets.
     */
    public AppScreensToolbarWithAvatarBinding(@NonNull FrameLayout rootView,
            @NonNull MaterialToolbar appScreenToolbarWithAvatar, @NonNull ImageView avatar,
            @NonNull ImageView ivMessageAvatarFirst, @NonNull ImageView ivMessageAvatarSecond,
            @NonNull ImageView ivMessageAvatarThird, @NonNull ImageView ivMessageCallingAvatar,
            @NonNull TextView largeTitleView2, @NonNull LinearLayout llMessageCounter,
            @NonNull ImageView rootMsgAvatar, @NonNull LinearLayout rallaVioAvatarContainer,
            @NonNull ConstraintLayout rallaVioViewInsideToolbar,
            @NonNull TextView subtitleView, @NonNull ImageView threadAvatar,
            @NonNull TextView threadSubtitleView, @NonNull TextView threadTitle,
            @NonNull ConstraintLayout threadToolbar, @NonNull TextView titleView,
            @NonNull FrameLayout toolbarFrameLayout,
            @NonNull TextView totalMessageCallCountView, @NonNull TextView tvMessageAvatarCounter) {
        this.rootLayout = rootView;
        this.toolbar = appScreenToolbarWithAvatar;
        this.avatar = avatar;
        this.avatarFirst = ivMessageAvatarFirst;
        this.avatarSecond = ivMessageAvatarSecond;
        this.avatarThird = ivMessageAvatarThird;
        this.callingAvatar = ivMessageCallingAvatar;
        this.largeTitle = largeTitleView2;
        this.messageCounter = llMessageCounter;
        this.rootMsgAvatar = rootMsgAvatar;
        this.rallaVioAvatarContainer = rallaVioAvatarContainer;
        this.rallaVioView = rallaVioViewInsideToolbar;
        this.subtitle = subtitleView;
        this.threadAvatar = threadAvatar;
        this.threadSubtitle = threadSubtitleView;
        this.threadTitle = threadTitle;
        this.threadToolbar = threadToolbar;
        this.title = titleView;
        this.toolbarFrame = toolbarFrameLayout;
        this.totalCallCount = totalMessageCallCountView;
        this.messageAvatarCounter = tvMessageAvatarCounter;
    }

    /**
     * Returns the root FrameLayout given at construction; callers attach or display this view to
     * show the whole layout.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent, so the root gets no parent layout params and stays detached until
     * the caller adds it somewhere.
     */
    @NonNull
    public static AppScreensToolbarWithAvatarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppScreensToolbarWithAvatarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when a parent is given, so the parent only
        // supplies layout params. Attaching is done by addView below, which needs a non-null
        // parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.app_screens_toolbar_with_avatar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a missing child still throws even though the root has
        // already been added to the parent.
        return bind(root);
    }

    /**
     * Builds a binding from an existing tree by checking children in a fixed order, and the first
     * absent one ends the search. If both avatar and threadTitle are missing, the error names
     * avatar only.
     */
    @NonNull
    public static AppScreensToolbarWithAvatarBinding bind(@NonNull View rootView) {
        // Each missing child view breaks out with its id for the error below.
        int id;
        // The labeled block lets any failed lookup jump past the return to the shared throw.
        // Because each id is assigned before its search, id still holds the resource id of the
        // view that was not found.
        missingId: {
            id = R.id.appScreenToolbarWithAvatar;
            // The found view is typed to the variable, so a view of another class under this id
            // fails with ClassCastException rather than the missing-view error.
            MaterialToolbar appScreenToolbarWithAvatar = ViewBindings.findChildViewById(rootView, id);
            if (appScreenToolbarWithAvatar == null) {
                break missingId;
            }

            id = R.id.avatar;
            ImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.ivMessageAvatarFirst;
            ImageView ivMessageAvatarFirst = ViewBindings.findChildViewById(rootView, id);
            if (ivMessageAvatarFirst == null) {
                break missingId;
            }

            id = R.id.ivMessageAvatarSecond;
            ImageView ivMessageAvatarSecond = ViewBindings.findChildViewById(rootView, id);
            if (ivMessageAvatarSecond == null) {
                break missingId;
            }

            id = R.id.ivMessageAvatarThird;
            ImageView ivMessageAvatarThird = ViewBindings.findChildViewById(rootView, id);
            if (ivMessageAvatarThird == null) {
                break missingId;
            }

            id = R.id.ivMessageCallingAvatar;
            ImageView ivMessageCallingAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivMessageCallingAvatar == null) {
                break missingId;
            }

            id = R.id.largeTitleView2;
            TextView largeTitleView2 = ViewBindings.findChildViewById(rootView, id);
            if (largeTitleView2 == null) {
                break missingId;
            }

            id = R.id.llMessageCounter;
            LinearLayout llMessageCounter = ViewBindings.findChildViewById(rootView, id);
            if (llMessageCounter == null) {
                break missingId;
            }

            id = R.id.rootMsgAvatar;
            ImageView rootMsgAvatar = ViewBindings.findChildViewById(rootView, id);
            if (rootMsgAvatar == null) {
                break missingId;
            }

            id = R.id.rallaVioAvatarContainer;
            LinearLayout rallaVioAvatarContainer = ViewBindings.findChildViewById(rootView, id);
            if (rallaVioAvatarContainer == null) {
                break missingId;
            }

            id = R.id.rallaVioViewInsideToolbar;
            ConstraintLayout rallaVioViewInsideToolbar = ViewBindings.findChildViewById(rootView, id);
            if (rallaVioViewInsideToolbar == null) {
                break missingId;
            }

            id = R.id.subtitleView;
            TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            id = R.id.threadAvatar;
            ImageView threadAvatar = ViewBindings.findChildViewById(rootView, id);
            if (threadAvatar == null) {
                break missingId;
            }

            id = R.id.threadSubtitleView;
            TextView threadSubtitleView = ViewBindings.findChildViewById(rootView, id);
            if (threadSubtitleView == null) {
                break missingId;
            }

            id = R.id.threadTitle;
            TextView threadTitle = ViewBindings.findChildViewById(rootView, id);
            if (threadTitle == null) {
                break missingId;
            }

            id = R.id.threadToolbar;
            ConstraintLayout threadToolbar = ViewBindings.findChildViewById(rootView, id);
            if (threadToolbar == null) {
                break missingId;
            }

            id = R.id.titleView;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // The frame is the root itself and is cast rather than searched, so it has no id
            // check. If the root is not a FrameLayout, ClassCastException is thrown here, before
            // the last two lookups run.
            FrameLayout toolbarFrameLayout = (FrameLayout) rootView;

            id = R.id.totalMessageCallCountView;
            TextView totalMessageCallCountView = ViewBindings.findChildViewById(rootView, id);
            if (totalMessageCallCountView == null) {
                break missingId;
            }

            id = R.id.tvMessageAvatarCounter;
            TextView tvMessageAvatarCounter = ViewBindings.findChildViewById(rootView, id);
            if (tvMessageAvatarCounter == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; the root is cast again for rootLayout,
            // giving the same object as toolbarFrameLayout.
            return new AppScreensToolbarWithAvatarBinding((FrameLayout) rootView,
                    appScreenToolbarWithAvatar, avatar, ivMessageAvatarFirst, ivMessageAvatarSecond,
                    ivMessageAvatarThird, ivMessageCallingAvatar, largeTitleView2, llMessageCounter,
                    rootMsgAvatar, rallaVioAvatarContainer, rallaVioViewInsideToolbar,
                    subtitleView, threadAvatar, threadSubtitleView, threadTitle, threadToolbar,
                    titleView, toolbarFrameLayout, totalMessageCallCountView,
                    tvMessageAvatarCounter);
        }
        // getResourceName turns the numeric id into its full resource name, so the message names
        // the missing view rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // Always reached after a break, since the block's only other exit is the return above.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
