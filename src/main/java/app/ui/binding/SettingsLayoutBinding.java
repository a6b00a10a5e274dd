package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;
import i.o0_2;
import i.q0_2;
import y5.b_2;
import y5.c_2;

/**
 * Holds typed references to the views of R.layout.settings_layout. Every field is set once in the
 * constructor, and all of them are required, since bind builds no instance while any view is
 * absent.
 */
public final class SettingsLayoutBinding implements b_2 {
    @o0_2
    public final ConstraintLayout rootView;

    @o0_2
    public final AppCompatTextView chats;

    @o0_2
    public final CardView cvBiometricLock;

    @o0_2
    public final CardView cvMessageSeen;

    @o0_2
    public final CardView cvScreenSecurity;

    @o0_2
    public final View dividerForView;

    @o0_2
    public final AppScreensToolbarBinding includeAppScreensToolbar;

    @o0_2
    public final AppCompatTextView notificationPriorityButton;

    @o0_2
    public final Switch swBiometricLock;

    @o0_2
    public final Switch swMessageSeen;

    @o0_2
    public final Switch swScreenSecurity;

    @o0_2
    public final TextView tvBiometricLock;

    @o0_2
    public final TextView tvMessageSeen;

    @o0_2
    public final TextView tvPrivacy;

    @o0_2
    public final TextView tvScreenSecurity;

    @o0_2
    public final TextView tvSecurity;

    public SettingsLayoutBinding(@o0_2 ConstraintLayout rootView, @o0_2 AppCompatTextView chats,
            @o0_2 CardView cvBiometricLock, @o0_2 CardView cvMessageSeen,
            @o0_2 CardView cvScreenSecurity, @o0_2 View dividerForView,
            @o0_2 AppScreensToolbarBinding includeAppScreensToolbar,
            @o0_2 AppCompatTextView notificationPriorityButton, @o0_2 Switch swBiometricLock,
            @o0_2 Switch swMessageSeen, @o0_2 Switch swScreenSecurity,
            @o0_2 TextView tvBiometricLock, @o0_2 TextView tvMessageSeen,
            @o0_2 TextView tvPrivacy, @o0_2 TextView tvScreenSecurity,
            @o0_2 TextView tvSecurity) {
        this.rootView = rootView;
        this.chats = chats;
        this.cvBiometricLock = cvBiometricLock;
        this.cvMessageSeen = cvMessageSeen;
        this.cvScreenSecurity = cvScreenSecurity;
        this.dividerForView = dividerForView;
        this.includeAppScreensToolbar = includeAppScreensToolbar;
        this.notificationPriorityButton = notificationPriorityButton;
        this.swBiometricLock = swBiometricLock;
        this.swMessageSeen = swMessageSeen;
        this.swScreenSecurity = swScreenSecurity;
        this.tvBiometricLock = tvBiometricLock;
        this.tvMessageSeen = tvMessageSeen;
        this.tvPrivacy = tvPrivacy;
        this.tvScreenSecurity = tvScreenSecurity;
        this.tvSecurity = tvSecurity;
    }

    @Override
    @o0_2
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @o0_2
    public static SettingsLayoutBinding inflate(@o0_2 LayoutInflater inflater) {
        // Inflates with no parent, so the root's own layout_ attributes are not turned into layout
        // params until something adds it to a container.
        return inflate(inflater, null, false);
    }

    @o0_2
    public static SettingsLayoutBinding inflate(@o0_2 LayoutInflater inflater,
            @q0_2 ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build matching layout params. Attaching is
        // done separately below, and with attachToParent true a null parent throws on addView.
        View root = inflater.inflate(R.layout.settings_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a missing view is reported while the root is already in
        // the parent.
        return bind(root);
    }

    @o0_2
    public static SettingsLayoutBinding bind(@o0_2 View rootView) {
        // Each lookup records its id first, so a missing view breaks out to report that id.
        int id;
        // Lookups run in field order. The first null result ends the block with id still holding
        // that view's id, and nothing later is checked.
        missingId: {
            id = R.ViewIds.chats;
            AppCompatTextView chats = c_2.a(rootView, id);
            if (chats == null) {
                break missingId;
            }

            id = R.ViewIds.cvBiometricLock;
            CardView cvBiometricLock = c_2.a(rootView, id);
            if (cvBiometricLock == null) {
                break missingId;
            }

            id = R.ViewIds.cvMessageSeen;
            CardView cvMessageSeen = c_2.a(rootView, id);
            if (cvMessageSeen == null) {
                break missingId;
            }

            id = R.ViewIds.cvScreenSecurity;
            CardView cvScreenSecurity = c_2.a(rootView, id);
            if (cvScreenSecurity == null) {
                break missingId;
            }

            id = R.ViewIds.dividerForView;
            View dividerForView = c_2.a(rootView, id);
            if (dividerForView == null) {
                break missingId;
            }

            id = R.ViewIds.includeAppScreensToolbar;
            // The included toolbar is looked up as a plain View and then wrapped in its own
            // binding. That binding's checks run before the remaining ids here.
            View includeAppScreensToolbar = c_2.a(rootView, id);
            if (includeAppScreensToolbar == null) {
                break missingId;
            }
            AppScreensToolbarBinding binding_includeAppScreensToolbar = AppScreensToolbarBinding.bind(includeAppScreensToolbar);

            id = R.ViewIds.notificationPriorityButton;
            AppCompatTextView notificationPriorityButton = c_2.a(rootView, id);
            if (notificationPriorityButton == null) {
                break missingId;
            }

            id = R.ViewIds.swBiometricLock;
            Switch swBiometricLock = c_2.a(rootView, id);
            if (swBiometricLock == null) {
                break missingId;
            }

            id = R.ViewIds.swMessageSeen;
            Switch swMessageSeen = c_2.a(rootView, id);
            if (swMessageSeen == null) {
                break missingId;
            }

            id = R.ViewIds.swScreenSecurity;
            Switch swScreenSecurity = c_2.a(rootView, id);
            if (swScreenSecurity == null) {
                break missingId;
            }

            id = R.ViewIds.tvBiometricLock;
            TextView tvBiometricLock = c_2.a(rootView, id);
            if (tvBiometricLock == null) {
                break missingId;
            }

            id = R.ViewIds.tvMessageSeen;
            TextView tvMessageSeen = c_2.a(rootView, id);
            if (tvMessageSeen == null) {
                break missingId;
            }

            id = R.ViewIds.tvPrivacy;
            TextView tvPrivacy = c_2.a(rootView, id);
            if (tvPrivacy == null) {
                break missingId;
            }

            id = R.ViewIds.tvScreenSecurity;
            TextView tvScreenSecurity = c_2.a(rootView, id);
            if (tvScreenSecurity == null) {
                break missingId;
            }

            id = R.ViewIds.tvSecurity;
            TextView tvSecurity = c_2.a(rootView, id);
            if (tvSecurity == null) {
                break missingId;
            }

            // The root is cast only after every lookup succeeds. A root that is not a
            // ConstraintLayout fails with ClassCastException instead of the missing-view message.
            return new SettingsLayoutBinding(((ConstraintLayout) rootView), chats, cvBiometricLock,
                    cvMessageSeen, cvScreenSecurity, dividerForView,
                    binding_includeAppScreensToolbar, notificationPriorityButton, swBiometricLock,
                    swMessageSeen, swScreenSecurity, tvBiometricLock, tvMessageSeen, tvPrivacy,
                    tvScreenSecurity, tvSecurity);
        }
        // This is reached only through a break. getResourceName gives the package:type/name form,
        // e.g. "<package>:id/tvPrivacy", which reads more clearly in a crash log than the raw
        // integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
