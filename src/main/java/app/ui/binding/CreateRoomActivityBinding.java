/*
 * Holds typed references to the children of the activity_create_room layout: a nested toolbar
 * binding, two buttons, a copy image button, a progress bar, containers and several text views.
 * Both inflate overloads end in bind, which looks up each child by layout ID in declaration order
 * and wraps the toolbar view in its own binding before checking the rest. The first ID whose
 * lookup returns null ends the search, and a NullPointerException names it. A returned instance
 * therefore has all eleven child fields set, and its root must be a RelativeLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class CreateRoomActivityBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    /**
     * Holds a binding built from the included toolbar view, so the toolbar's own children are
     * reached through this object.
     */
    @NonNull
    public final AppScreensToolbarBinding appScreensToolbar;

    @NonNull
    public final Button btnJoin;

    @NonNull
    public final Button btnShare;

    @NonNull
    public final ConstraintLayout clContainer;

    @NonNull
    public final ImageButton ivCopy;

    @NonNull
    public final ProgressBar setupProgressBar;

    @NonNull
    public final LinearLayout setupProgressView;

    @NonNull
    public final TextView tvError;

    @NonNull
    public final TextView tvLink;

    @NonNull
    public final TextView tvSubtitle;

    @NonNull
    public final TextView tvTopTitle;

    public CreateRoomActivityBinding(@NonNull RelativeLayout rootView,
            @NonNull AppScreensToolbarBinding appScreensToolbar, @NonNull Button btnJoin,
            @NonNull Button btnShare, @NonNull ConstraintLayout clContainer,
            @NonNull ImageButton ivCopy, @NonNull ProgressBar setupProgressBar,
            @NonNull LinearLayout setupProgressView, @NonNull TextView tvError,
            @NonNull TextView tvLink, @NonNull TextView tvSubtitle, @NonNull TextView tvTopTitle) {
        this.rootView = rootView;
        this.appScreensToolbar = appScreensToolbar;
        this.btnJoin = btnJoin;
        this.btnShare = btnShare;
        this.clContainer = clContainer;
        this.ivCopy = ivCopy;
        this.setupProgressBar = setupProgressBar;
        this.setupProgressView = setupProgressView;
        this.tvError = tvError;
        this.tvLink = tvLink;
        this.tvSubtitle = tvSubtitle;
        this.tvTopTitle = tvTopTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CreateRoomActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CreateRoomActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root that bind casts. Attaching
        // happens by hand below, which requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_create_room, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreateRoomActivityBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its ID set for the error message.
        int id;
        missingId: {
            // The included toolbar's ID here is app_screens_toolbar in snake case, unlike the
            // other IDs in this layout. The lookup must use exactly this ID, so renaming it in the
            // layout changes which resource bind searches for.
            id = R.id.app_screens_toolbar;
            View appScreensToolbar = ViewBindings.findChildViewById(rootView, id);
            if (appScreensToolbar == null) {
                break missingId;
            }
            // The toolbar binding is built before the remaining IDs are checked. If a later view
            // is missing, this nested binding is discarded along with the partial result.
            AppScreensToolbarBinding binding_appScreensToolbar = AppScreensToolbarBinding.bind(appScreensToolbar);

            id = R.id.btnJoin;
            Button btnJoin = ViewBindings.findChildViewById(rootView, id);
            if (btnJoin == null) {
                break missingId;
            }

            id = R.id.btnShare;
            Button btnShare = ViewBindings.findChildViewById(rootView, id);
            if (btnShare == null) {
                break missingId;
            }

            id = R.id.clContainer;
            ConstraintLayout clContainer = ViewBindings.findChildViewById(rootView, id);
            if (clContainer == null) {
                break missingId;
            }

            id = R.id.ivCopy;
            ImageButton ivCopy = ViewBindings.findChildViewById(rootView, id);
            if (ivCopy == null) {
                break missingId;
            }

            id = R.id.setupProgressBar;
            ProgressBar setupProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (setupProgressBar == null) {
                break missingId;
            }

            id = R.id.setupProgressView;
            LinearLayout setupProgressView = ViewBindings.findChildViewById(rootView, id);
            if (setupProgressView == null) {
                break missingId;
            }

            id = R.id.tvError;
            TextView tvError = ViewBindings.findChildViewById(rootView, id);
            if (tvError == null) {
                break missingId;
            }

            id = R.id.tvLink;
            TextView tvLink = ViewBindings.findChildViewById(rootView, id);
            if (tvLink == null) {
                break missingId;
            }

            id = R.id.tvSubtitle;
            TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = R.id.tvTopTitle;
            TextView tvTopTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTopTitle == null) {
                break missingId;
            }

            // The cast requires the layout root to be a RelativeLayout. Any other root type throws
            // ClassCastException after all lookups have succeeded.
            return new CreateRoomActivityBinding((RelativeLayout) rootView, binding_appScreensToolbar,
                btnJoin, btnShare, clContainer, ivCopy, setupProgressBar, setupProgressView,
                tvError, tvLink, tvSubtitle, tvTopTitle);
        }
        // id holds the ID of the lookup that failed. For example, a layout without tvLink breaks
        // with id equal to R.id.tvLink, and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
