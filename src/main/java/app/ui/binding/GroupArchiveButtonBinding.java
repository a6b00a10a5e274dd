/*
 * Wraps the archive toggle card so callers get typed references to its switch and label. inflate
 * or inflateWithParent builds the layout and hands its root to bind. bind uses the root card as-is
 * and looks up two children by ID. It throws if either child is absent, so a returned binding
 * always holds every view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;
import com.selmetro.signalmessenger.ui.views.SwitchNoAutoCheckCallback;

/**
 * Provides access to a view that can be used without the need of find views by Id. Each instance of this
 * class will cache its associated view, avoiding unnecessary calls to findViewById() on repeated views access.
 */
public final class GroupArchiveButtonBinding implements ViewBinding {
    @NonNull
    public final CardView rootView;

    /**
     * Same object as rootView when built through bind, because bind casts the root instead of
     * searching for a child.
     */
    @NonNull
    public final CardView muteButtonRoot;

    @NonNull
    public final SwitchNoAutoCheckCallback switchArchive;

    @NonNull
    public final TextView tvArchive;

    public GroupArchiveButtonBinding(
            @NonNull CardView rootView,
            @NonNull CardView muteButtonRootView,
            @NonNull SwitchNoAutoCheckCallback switchArchive,
            @NonNull TextView tvArchive
    ) {
        this.rootView = rootView;
        this.muteButtonRoot = muteButtonRootView;
        this.switchArchive = switchArchive;
        this.tvArchive = tvArchive;
    }

    @NonNull
    public CardView getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static GroupArchiveButtonBinding bind(@NonNull View rootView) {
        // The root must be a CardView; any other type throws ClassCastException here, before
        // either child is looked up.
        CardView muteButtonRoot = (CardView)rootView;

        // Holds the ID currently being looked up; after a failed lookup it names the missing view.
        int idView = R.id.switch_archive;
        BINDINGS: {
            SwitchNoAutoCheckCallback switchArchive = ViewBindings.findChildViewById(rootView, idView);
            if (switchArchive == null) {
                break BINDINGS;
            }

            idView = R.id.tv_archive;
            TextView tvArchive = ViewBindings.findChildViewById(rootView, idView);
            if (tvArchive == null) {
                break BINDINGS;
            }

            // Reached only when both the switch and the label were found.
            return new GroupArchiveButtonBinding((CardView) rootView, muteButtonRoot, switchArchive, tvArchive);
        }
        // Reached only when a required child view is missing
        String resourceName = rootView.getResources().getResourceName(idView);
        // Example: if switch_archive is present but tv_archive is not, idView was last set to
        // R.id.tv_archive and the message names it.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static GroupArchiveButtonBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static GroupArchiveButtonBinding inflateWithParent(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Passes false so the inflater never attaches; attachment happens only when attachToParent
        // is true.
        View root = inflater.inflate(R.layout.layout_group_archive_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
