/*
 * Binds the bottom sheet listing ongoing calls, inflated from running_call_bottom_sheet_layout. It
 * holds a header with a divider, an inner ConstraintLayout, an action button, the call list
 * RecyclerView and a toolbar with its title text, all under a LinearLayout root. bind checks four
 * ids, then casts the root, then checks three more ids, so the order of these steps decides which
 * error a malformed layout produces. The inflate overloads create the tree and delegate to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

/**
 * Binding class for layout: res/layout/running_call_bottom_sheet_layout.xml.
 */
public final class RallaVioBottomSheetBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView allOngoingCallHeader;

    @NonNull
    public final View allOngoingCallHeaderDivider;

    /**
     * A ConstraintLayout found by id inside the root, so it is a different view from root and
     * coordinateLayout.
     */
    @NonNull
    public final ConstraintLayout bottomSheet;

    @NonNull
    public final AppCompatButton btnHook;

    /**
     * The root LinearLayout itself, the same object as root.
     */
    @NonNull
    public final LinearLayout coordinateLayout;

    /**
     * The RecyclerView that lists the items in this sheet.
     */
    @NonNull
    public final RecyclerView rallaVioList;

    @NonNull
    public final Toolbar toolbarBottom;

    @NonNull
    public final TextView tvToolbarBottom;

    public RallaVioBottomSheetBinding(
        @NonNull LinearLayout root,
        @NonNull TextView allOngoingCallHeader,
        @NonNull View allOngoingCallHeaderDivider,
        @NonNull ConstraintLayout bottomSheet,
        @NonNull AppCompatButton btnHook,
        @NonNull LinearLayout coordinateLayout,
        @NonNull RecyclerView rallaVioList,
        @NonNull Toolbar toolbarBottom,
        @NonNull TextView tvToolbarBottom
    ) {
        this.root = root;
        this.allOngoingCallHeader = allOngoingCallHeader;
        this.allOngoingCallHeaderDivider = allOngoingCallHeaderDivider;
        this.bottomSheet = bottomSheet;
        this.btnHook = btnHook;
        this.coordinateLayout = coordinateLayout;
        this.rallaVioList = rallaVioList;
        this.toolbarBottom = toolbarBottom;
        this.tvToolbarBottom = tvToolbarBottom;
    }

    @NonNull
    public static RallaVioBottomSheetBinding bind(@NonNull View rootView) {
        // Set only on a failure path, where each null lookup stores its id and breaks to the
        // throw.
        int missingId;
        missingId: {

        TextView allOngoingCallHeader = (TextView) ViewBindings.findChildViewById(rootView, R.id.allOngoingCallHeader);
        if (allOngoingCallHeader == null) {
            missingId = R.id.allOngoingCallHeader;
            break missingId;
        }

        View allOngoingCallHeaderDivider = ViewBindings.findChildViewById(rootView, R.id.allOngoingCallHeaderDivider);
        if (allOngoingCallHeaderDivider == null) {
            missingId = R.id.allOngoingCallHeaderDivider;
            break missingId;
        }

        ConstraintLayout bottomSheet = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.bottomSheet);
        if (bottomSheet == null) {
            missingId = R.id.bottomSheet;
            break missingId;
        }

        AppCompatButton btnHook = (AppCompatButton) ViewBindings.findChildViewById(rootView, R.id.btnHook);
        if (btnHook == null) {
            missingId = R.id.btnHook;
            break missingId;
        }

        // The cast comes after the first four lookups. A root that is not a LinearLayout therefore
        // throws ClassCastException only when those four ids were all found, and otherwise the
        // missing-view error wins.
        LinearLayout coordinateLayout = (LinearLayout) rootView;

        RecyclerView rallaVioList = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rallaVioList);
        if (rallaVioList == null) {
            missingId = R.id.rallaVioList;
            break missingId;
        }

        Toolbar toolbarBottom = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.toolbarBottom);
        if (toolbarBottom == null) {
            missingId = R.id.toolbarBottom;
            break missingId;
        }

        TextView tvToolbarBottom = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvToolbarBottom);
        if (tvToolbarBottom == null) {
            missingId = R.id.tvToolbarBottom;
            break missingId;
        }

        // coordinateLayout is passed as both the root and the coordinateLayout argument, which
        // makes the two fields identical.
        return new RallaVioBottomSheetBinding(coordinateLayout, allOngoingCallHeader, allOngoingCallHeaderDivider, bottomSheet, btnHook, coordinateLayout, rallaVioList, toolbarBottom, tvToolbarBottom);
        }
        String resourceName = rootView.getResources().getResourceName(missingId);
        // The message names the first id that was not found.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static RallaVioBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RallaVioBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attached during inflation, so bind receives the sheet root. When attachToParent is
        // true, parent must be non-null.
        View root = inflater.inflate(R.layout.running_call_bottom_sheet_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return root;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
