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
 * This class implements y5.b_2 to provide direct reference to any or all
 * views in the corresponding layout.
 */
public final class BottomSheetForMessageInfoBinding implements y5.b_2 {
    @i.o0_2
    public final ConstraintLayout rootView;

    @i.o0_2
    public final RecyclerView bottomRV;

    /**
     * Same object as rootView: the root layout is also exposed under this name.
     */
    @i.o0_2
    public final ConstraintLayout bottomSheet;

    /**
     * Filled from the view with ID cvBottom; the field name differs from the layout ID.
     */
    @i.o0_2
    public final CardView bottomCardView;

    @i.o0_2
    public final TextView profileNameTxt;

    public BottomSheetForMessageInfoBinding(@i.o0_2 ConstraintLayout rootView,
            @i.o0_2 RecyclerView bottomRV, @i.o0_2 ConstraintLayout bottomSheet,
            @i.o0_2 CardView cvBottom, @i.o0_2 TextView profileNameTxt) {
        this.rootView = rootView;
        this.bottomRV = bottomRV;
        this.bottomSheet = bottomSheet;
        this.bottomCardView = cvBottom;
        this.profileNameTxt = profileNameTxt;
    }

    @i.o0_2
    public ConstraintLayout getRootView() {
        return rootView;
    }

    @Override
    @i.o0_2
    public View getRoot() {
        return rootView;
    }

    @i.o0_2
    public static BottomSheetForMessageInfoBinding inflate(@i.o0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @i.o0_2
    public static BottomSheetForMessageInfoBinding inflate(@i.o0_2 LayoutInflater inflater,
            @i.q0_2 ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the parent only provides layout parameters. Parent must
        // not be null when attachToParent is true.
        View root = inflater.inflate(R.layout.bottom_sheet_for_message_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @i.o0_2
    public static BottomSheetForMessageInfoBinding bind(@i.o0_2 View rootView) {
        int id;
        missingId:
        {
            RecyclerView bottomRV;
            id = R.ViewIds.bottomRV;
            bottomRV = (RecyclerView) y5.c_2.a(rootView, id);
            // The checks are nested, so any null skips to the break below with id still holding
            // the ID that failed.
            if (bottomRV != null) {
                // Taken from the root by cast, not looked up. A root that is not a
                // ConstraintLayout throws ClassCastException.
                ConstraintLayout bottomSheet = (ConstraintLayout) rootView;

                CardView cvBottom;
                id = R.ViewIds.cvBottom;
                cvBottom = (CardView) y5.c_2.a(rootView, id);
                if (cvBottom != null) {
                    TextView profileNameTxt;
                    id = R.ViewIds.profileNameTxt;
                    profileNameTxt = (TextView) y5.c_2.a(rootView, id);
                    if (profileNameTxt != null) {
                        return new BottomSheetForMessageInfoBinding((ConstraintLayout) rootView,
                                bottomRV, bottomSheet, cvBottom, profileNameTxt);
                    }
                }
            }
            break missingId;
        }
        // Only the first missing view is reported, in the order bottomRV, cvBottom,
        // profileNameTxt.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
