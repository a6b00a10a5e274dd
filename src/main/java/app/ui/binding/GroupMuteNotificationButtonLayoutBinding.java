/*
 * Binds a card-shaped control that pairs a mute label with a switch of a custom type, exposing the
 * CardView root under two names. bind looks up the label, takes the root as the card, then looks
 * up the switch. It throws with the id of whichever lookup fails first. The inflate overloads
 * create the tree and delegate to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ccp.comm.R;
import com.selmetro.signalmessenger.ui.views.SwitchNoAutoCheckCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GroupMuteNotificationButtonLayoutBinding implements ViewBinding {
    @NonNull
    public final CardView rootView;

    @NonNull
    public final TextView muteButton;

    /**
     * Same CardView as rootView, assigned in bind by casting the root.
     */
    @NonNull
    public final CardView muteButtonRootView;

    @NonNull
    public final SwitchNoAutoCheckCallback muteNotificationSwitch;

    public GroupMuteNotificationButtonLayoutBinding(@NonNull CardView rootView,
            @NonNull TextView muteButton, @NonNull CardView muteButtonRootView,
            @NonNull SwitchNoAutoCheckCallback muteNotificationSwitch) {
        this.rootView = rootView;
        this.muteButton = muteButton;
        this.muteButtonRootView = muteButtonRootView;
        this.muteNotificationSwitch = muteNotificationSwitch;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static GroupMuteNotificationButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GroupMuteNotificationButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root gets parent-derived layout params either way. Only attachToParent true adds it,
        // and that needs a non-null parent.
        View root = inflater.inflate(R.layout.group_mute_notification_button_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GroupMuteNotificationButtonLayoutBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view breaks out to report that id.
        int id;
        missingId: {
            id = R.id.muteButton;
            TextView muteButton = ViewBindings.findChildViewById(rootView, id);
            if (muteButton == null) {
                break missingId;
            }

            // Placed between the two lookups and leaves id unchanged. A root that is not a
            // CardView throws ClassCastException only after muteButton was found, and before the
            // switch is checked.
            CardView muteButtonRootView = (CardView) rootView;

            id = R.id.muteNotificationSwitch;
            SwitchNoAutoCheckCallback muteNotificationSwitch = ViewBindings.findChildViewById(rootView, id);
            if (muteNotificationSwitch == null) {
                break missingId;
            }

            // The root is cast again here; it is the same object as muteButtonRootView, so both
            // fields point at one view.
            return new GroupMuteNotificationButtonLayoutBinding((CardView) rootView, muteButton,
                    muteButtonRootView, muteNotificationSwitch);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
