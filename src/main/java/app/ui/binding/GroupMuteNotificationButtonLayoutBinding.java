package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ccp.comm.R;
import com.selmetro.signalmessenger.ui.views.SwitchNoAutoCheckCallback;
import i.o0_2;
import i.q0_2;
import y5.b_2;
import y5.c_2;

/**
 * Binding for R.layout.group_mute_notification_button_layout. The root CardView is exposed twice,
 * as rootView and as muteButtonRootView.
 */
public final class GroupMuteNotificationButtonLayoutBinding implements b_2 {
    @o0_2
    public final CardView rootView;

    @o0_2
    public final TextView muteButton;

    @o0_2
    public final CardView muteButtonRootView;

    @o0_2
    public final SwitchNoAutoCheckCallback muteNotificationSwitch;

    public GroupMuteNotificationButtonLayoutBinding(@o0_2 CardView rootView,
            @o0_2 TextView muteButton, @o0_2 CardView muteButtonRootView,
            @o0_2 SwitchNoAutoCheckCallback muteNotificationSwitch) {
        this.rootView = rootView;
        this.muteButton = muteButton;
        this.muteButtonRootView = muteButtonRootView;
        this.muteNotificationSwitch = muteNotificationSwitch;
    }

    @Override
    @o0_2
    public CardView getRoot() {
        return rootView;
    }

    @o0_2
    public static GroupMuteNotificationButtonLayoutBinding inflate(@o0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @o0_2
    public static GroupMuteNotificationButtonLayoutBinding inflate(@o0_2 LayoutInflater inflater,
            @q0_2 ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params. Attaching is separate, so attachToParent true
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.group_mute_notification_button_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @o0_2
    public static GroupMuteNotificationButtonLayoutBinding bind(@o0_2 View rootView) {
        // Each lookup records its id first, so a missing view breaks out to report that id.
        int id;
        missingId: {
            id = R.ViewIds.muteButton;
            TextView muteButton = c_2.a(rootView, id);
            if (muteButton == null) {
                break missingId;
            }

            // The root is its own muteButtonRootView and needs no lookup. This cast runs between
            // the two id checks, so a root that is not a CardView throws ClassCastException before
            // muteNotificationSwitch is checked.
            CardView muteButtonRootView = (CardView) rootView;

            id = R.ViewIds.muteNotificationSwitch;
            SwitchNoAutoCheckCallback muteNotificationSwitch = c_2.a(rootView, id);
            if (muteNotificationSwitch == null) {
                break missingId;
            }

            return new GroupMuteNotificationButtonLayoutBinding((CardView) rootView, muteButton,
                    muteButtonRootView, muteNotificationSwitch);
        }
        // id still holds the last id tried, either muteButton or muteNotificationSwitch, and is
        // turned into a readable resource name here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
