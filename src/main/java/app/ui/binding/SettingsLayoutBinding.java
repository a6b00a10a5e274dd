/*
 * Binds the settings screen layout: three CardViews, three Switches, five TextViews, two
 * AppCompatTextViews, a divider and an included toolbar under a ConstraintLayout root. The inflate
 * overloads create the tree and delegate to bind. bind resolves fifteen children in a fixed order,
 * wraps the included toolbar's view in its own AppScreensToolbarBinding, and throws naming the
 * first lookup that fails. A returned binding therefore holds every reference, including the
 * nested toolbar binding.
 */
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
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SettingsLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView chats;

    @NonNull
    public final CardView cvBiometricLock;

    @NonNull
    public final CardView cvMessageSeen;

    @NonNull
    public final CardView cvScreenSecurity;

    @NonNull
    public final View dividerForView;

    /**
     * Not a view but the nested binding built from the included toolbar; reach the views inside
     * the include through its fields.
     */
    @NonNull
    public final AppScreensToolbarBinding includeAppScreensToolbar;

    @NonNull
    public final AppCompatTextView notificationPriorityButton;

    /**
     * The element with this id must be an android.widget.Switch or a subclass, otherwise the
     * generic lookup in bind throws ClassCastException.
     */
    @NonNull
    public final Switch swBiometricLock;

    @NonNull
    public final Switch swMessageSeen;

    @NonNull
    public final Switch swScreenSecurity;

    @NonNull
    public final TextView tvBiometricLock;

    @NonNull
    public final TextView tvMessageSeen;

    @NonNull
    public final TextView tvPrivacy;

    @NonNull
    public final TextView tvScreenSecurity;

    @NonNull
    public final TextView tvSecurity;

    /**
     * Takes the nested toolbar binding, not its view. The parameter order matches the argument
     * order in bind, so adding a field means changing both in step.
     */
    public SettingsLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView chats,
            @NonNull CardView cvBiometricLock, @NonNull CardView cvMessageSeen,
            @NonNull CardView cvScreenSecurity, @NonNull View dividerForView,
            @NonNull AppScreensToolbarBinding includeAppScreensToolbar,
            @NonNull AppCompatTextView notificationPriorityButton, @NonNull Switch swBiometricLock,
            @NonNull Switch swMessageSeen, @NonNull Switch swScreenSecurity,
            @NonNull TextView tvBiometricLock, @NonNull TextView tvMessageSeen,
            @NonNull TextView tvPrivacy, @NonNull TextView tvScreenSecurity,
            @NonNull TextView tvSecurity) {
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
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation: the root receives no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so the inflater only reads parent's layout params; attachToParent true
        // then relies on a non-null parent for addView.
        View root = inflater.inflate(R.layout.settings_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsLayoutBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view breaks out to report that id.
        int id;
        missingId: {
            // Lookups follow the constructor's parameter order. Example: if chats and tvSecurity
            // are both missing, the break happens at chats, so only chats is named.
            id = R.id.chats;
            AppCompatTextView chats = ViewBindings.findChildViewById(rootView, id);
            if (chats == null) {
                break missingId;
            }

            id = R.id.cvBiometricLock;
            CardView cvBiometricLock = ViewBindings.findChildViewById(rootView, id);
            if (cvBiometricLock == null) {
                break missingId;
            }

            id = R.id.cvMessageSeen;
            CardView cvMessageSeen = ViewBindings.findChildViewById(rootView, id);
            if (cvMessageSeen == null) {
                break missingId;
            }

            id = R.id.cvScreenSecurity;
            CardView cvScreenSecurity = ViewBindings.findChildViewById(rootView, id);
            if (cvScreenSecurity == null) {
                break missingId;
            }

            id = R.id.dividerForView;
            View dividerForView = ViewBindings.findChildViewById(rootView, id);
            if (dividerForView == null) {
                break missingId;
            }

            id = R.id.includeAppScreensToolbar;
            // Fetched as a plain View first, so a missing include is reported under
            // includeAppScreensToolbar's id through the shared break path.
            View includeAppScreensToolbar = ViewBindings.findChildViewById(rootView, id);
            if (includeAppScreensToolbar == null) {
                break missingId;
            }
            // Runs the toolbar's own bind on the included root. Any exception it throws propagates
            // directly, skips this method's missing-view message, and stops the lookups that
            // follow.
            AppScreensToolbarBinding binding_includeAppScreensToolbar = AppScreensToolbarBinding.bind(includeAppScreensToolbar);

            id = R.id.notificationPriorityButton;
            AppCompatTextView notificationPriorityButton = ViewBindings.findChildViewById(rootView, id);
            if (notificationPriorityButton == null) {
                break missingId;
            }

            id = R.id.swBiometricLock;
            Switch swBiometricLock = ViewBindings.findChildViewById(rootView, id);
            if (swBiometricLock == null) {
                break missingId;
            }

            id = R.id.swMessageSeen;
            Switch swMessageSeen = ViewBindings.findChildViewById(rootView, id);
            if (swMessageSeen == null) {
                break missingId;
            }

            id = R.id.swScreenSecurity;
            Switch swScreenSecurity = ViewBindings.findChildViewById(rootView, id);
            if (swScreenSecurity == null) {
                break missingId;
            }

            id = R.id.tvBiometricLock;
            TextView tvBiometricLock = ViewBindings.findChildViewById(rootView, id);
            if (tvBiometricLock == null) {
                break missingId;
            }

            id = R.id.tvMessageSeen;
            TextView tvMessageSeen = ViewBindings.findChildViewById(rootView, id);
            if (tvMessageSeen == null) {
                break missingId;
            }

            id = R.id.tvPrivacy;
            TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacy == null) {
                break missingId;
            }

            id = R.id.tvScreenSecurity;
            TextView tvScreenSecurity = ViewBindings.findChildViewById(rootView, id);
            if (tvScreenSecurity == null) {
                break missingId;
            }

            id = R.id.tvSecurity;
            TextView tvSecurity = ViewBindings.findChildViewById(rootView, id);
            if (tvSecurity == null) {
                break missingId;
            }

            // The root cast comes last, so a root of the wrong type is reported only after all
            // fifteen children were found.
            return new SettingsLayoutBinding(((ConstraintLayout) rootView), chats, cvBiometricLock,
                    cvMessageSeen, cvScreenSecurity, dividerForView,
                    binding_includeAppScreensToolbar, notificationPriorityButton, swBiometricLock,
                    swMessageSeen, swScreenSecurity, tvBiometricLock, tvMessageSeen, tvPrivacy,
                    tvScreenSecurity, tvSecurity);
        }
        // id holds whichever of this method's lookups broke out; failures inside the nested
        // toolbar bind never reach this line.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
