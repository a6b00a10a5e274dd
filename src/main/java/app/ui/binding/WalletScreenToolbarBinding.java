/*
 * Binds a toolbar block made up of a large title text and a MaterialToolbar inside a FrameLayout
 * root. The inflate overloads create it from wallet_screen_toolbar and pass it to bind. bind finds
 * the two children by id and uses the root itself for the container field, so root and
 * walletToolbarContainer refer to the same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Binding class for layout: res/layout/wallet_screen_toolbar.xml.
 */
public final class WalletScreenToolbarBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final TextView largeTitleView;

    @NonNull
    public final MaterialToolbar walletScreenToolbar;

    /**
     * Not looked up by id. It is the root FrameLayout, identical to root.
     */
    @NonNull
    public final FrameLayout walletToolbarContainer;

    public WalletScreenToolbarBinding(
        @NonNull FrameLayout root,
        @NonNull TextView largeTitleView,
        @NonNull MaterialToolbar walletScreenToolbar,
        @NonNull FrameLayout walletToolbarContainer
    ) {
        this.root = root;
        this.largeTitleView = largeTitleView;
        this.walletScreenToolbar = walletScreenToolbar;
        this.walletToolbarContainer = walletToolbarContainer;
    }

    @NonNull
    public static WalletScreenToolbarBinding bind(@NonNull View rootView) {
        // Receives the failing id just before a break out of the labeled block to the throw.
        int missingId;
        missingId: {

        TextView largeTitleView = (TextView) ViewBindings.findChildViewById(rootView, R.id.largeTitleView);
        if (largeTitleView == null) {
            missingId = R.id.largeTitleView;
            break missingId;
        }

        MaterialToolbar walletScreenToolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, R.id.walletScreenToolbar);
        if (walletScreenToolbar == null) {
            missingId = R.id.walletScreenToolbar;
            break missingId;
        }

        // Casts the root after both lookups, so a missing child is reported before a root of the
        // wrong type. The cast on the next line repeats this for root, and the two fields end up
        // holding one object.
        FrameLayout walletToolbarContainer = (FrameLayout) rootView;

        return new WalletScreenToolbarBinding((FrameLayout) rootView, largeTitleView, walletScreenToolbar, walletToolbarContainer);
        }
        String resourceName = rootView.getResources().getResourceName(missingId);
        // Reports the first missing id by its full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static WalletScreenToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WalletScreenToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so that bind receives the toolbar root. With attachToParent
        // true, parent must not be null.
        View root = inflater.inflate(R.layout.wallet_screen_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public FrameLayout getRootLayout() {
        return root;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
