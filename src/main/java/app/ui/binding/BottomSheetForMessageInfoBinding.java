/*
 * Gives typed access to the views of the bottom_sheet_for_message_info layout: a list, a card and
 * a name label under a ConstraintLayout root. Both inflate overloads end in bind, which searches
 * the required children in a fixed order. It builds the binding only if all are found, and
 * otherwise throws with the resource name of the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ccp.comm.R;

/**
 * This class implements ViewBinding to provide direct reference to any or all
 * views in the corresponding layout.
 */
public final class BottomSheetForMessageInfoBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    public final ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final RecyclerView bottomRV;

    /**
     * Bound to the root itself, so when built by bind it is the same object as rootView.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout bottomSheet;

    /**
     * Looked up by R.id.cvBottom; the field carries a different name than the layout ID, so search
     * the layout for cvBottom when tracing this view.
     */
    @androidx.annotation.NonNull
    public final CardView bottomCardView;

    @androidx.annotation.NonNull
    public final TextView profileNameTxt;

    public BottomSheetForMessageInfoBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
            @androidx.annotation.NonNull RecyclerView bottomRV, @androidx.annotation.NonNull ConstraintLayout bottomSheet,
            @androidx.annotation.NonNull CardView cvBottom, @androidx.annotation.NonNull TextView profileNameTxt) {
        this.rootView = rootView;
        this.bottomRV = bottomRV;
        this.bottomSheet = bottomSheet;
        this.bottomCardView = cvBottom;
        this.profileNameTxt = profileNameTxt;
    }

    @androidx.annotation.NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    @Override
    @androidx.annotation.NonNull
    public View getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static BottomSheetForMessageInfoBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, because the root is added to it with
     * addView after an inflate that never attaches.
     */
    @androidx.annotation.NonNull
    public static BottomSheetForMessageInfoBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.bottom_sheet_for_message_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static BottomSheetForMessageInfoBinding bind(@androidx.annotation.NonNull View rootView) {
        // Each nested check sets id just before its lookup, so when any check fails and control
        // falls to the break, id names that failed view. For example, with bottomRV and cvBottom
        // present but profileNameTxt absent, the message reports R.id.profileNameTxt. bottomSheet
        // is cast from the root instead of searched, since the search covers only descendants.
        int id;
        missingId:
        {
            RecyclerView bottomRV;
            id = R.id.bottomRV;
            bottomRV = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (bottomRV != null) {
                ConstraintLayout bottomSheet = (ConstraintLayout) rootView;

                CardView cvBottom;
                id = R.id.cvBottom;
                cvBottom = (CardView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (cvBottom != null) {
                    TextView profileNameTxt;
                    id = R.id.profileNameTxt;
                    profileNameTxt = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (profileNameTxt != null) {
                        return new BottomSheetForMessageInfoBinding((ConstraintLayout) rootView,
                                bottomRV, bottomSheet, cvBottom, profileNameTxt);
                    }
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
