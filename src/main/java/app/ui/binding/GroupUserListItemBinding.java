package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.ccp.comm.R;

/**
 * This class implements y5.b_2 to provide direct reference to any or all
 * views in the corresponding layout.
 */
public final class GroupUserListItemBinding implements y5.b_2 {
    @i.o0_2
    public final LinearLayout rootView;

    @i.o0_2
    public final AppCompatImageView audioCallButton;

    @i.o0_2
    public final View divider;

    /**
     * Same object as rootView: the root layout is also exposed under this name.
     */
    @i.o0_2
    public final LinearLayout groupUserListItemRootView;

    @i.o0_2
    public final TextView phoneNumberTxt;

    @i.o0_2
    public final AppCompatImageView profileImage;

    @i.o0_2
    public final TextView profileNameTxt;

    /**
     * Filled from the view with ID tvAdmin. In the same way, audioCallButton and videoCallButton
     * come from audioCallBtn and videoCallBtn.
     */
    @i.o0_2
    public final TextView adminLabel;

    @i.o0_2
    public final AppCompatImageView videoCallButton;

    public GroupUserListItemBinding(@i.o0_2 LinearLayout rootView,
            @i.o0_2 AppCompatImageView audioCallBtn, @i.o0_2 View divider,
            @i.o0_2 LinearLayout groupUserListItemRootView, @i.o0_2 TextView phoneNumberTxt,
            @i.o0_2 AppCompatImageView profileImage, @i.o0_2 TextView profileNameTxt,
            @i.o0_2 TextView tvAdmin, @i.o0_2 AppCompatImageView videoCallBtn) {
        this.rootView = rootView;
        this.audioCallButton = audioCallBtn;
        this.divider = divider;
        this.groupUserListItemRootView = groupUserListItemRootView;
        this.phoneNumberTxt = phoneNumberTxt;
        this.profileImage = profileImage;
        this.profileNameTxt = profileNameTxt;
        this.adminLabel = tvAdmin;
        this.videoCallButton = videoCallBtn;
    }

    @i.o0_2
    public LinearLayout getRootView() {
        return rootView;
    }

    @Override
    @i.o0_2
    public View getRoot() {
        return rootView;
    }

    @i.o0_2
    public static GroupUserListItemBinding inflate(@i.o0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @i.o0_2
    public static GroupUserListItemBinding inflate(@i.o0_2 LayoutInflater inflater,
            @i.q0_2 ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the parent only provides layout parameters. A null parent
        // with attachToParent true fails in addView.
        View root = inflater.inflate(R.layout.group_user_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @i.o0_2
    public static GroupUserListItemBinding bind(@i.o0_2 View rootView) {
        // Reassigned before each lookup. When a check fails, the nested ifs fall through to the
        // break with id naming that view, so the message reports the first absent one in this
        // order.
        int id;
        missingId:
        {
            AppCompatImageView audioCallBtn;
            id = R.ViewIds.audioCallBtn;
            audioCallBtn = (AppCompatImageView) y5.c_2.a(rootView, id);
            if (audioCallBtn != null) {
                View divider;
                id = R.ViewIds.divider;
                // Kept as a plain View with no cast, so a view of any type under this ID is
                // accepted.
                divider = y5.c_2.a(rootView, id);
                if (divider != null) {
                    // Taken from the root by cast, not looked up. A root other than a LinearLayout
                    // throws ClassCastException before the remaining lookups run.
                    LinearLayout groupUserListItemRootView = (LinearLayout) rootView;

                    TextView phoneNumberTxt;
                    id = R.ViewIds.phoneNumberTxt;
                    phoneNumberTxt = (TextView) y5.c_2.a(rootView, id);
                    if (phoneNumberTxt != null) {
                        AppCompatImageView profileImage;
                        id = R.ViewIds.profileImage;
                        profileImage = (AppCompatImageView) y5.c_2.a(rootView, id);
                        if (profileImage != null) {
                            TextView profileNameTxt;
                            id = R.ViewIds.profileNameTxt;
                            profileNameTxt = (TextView) y5.c_2.a(rootView, id);
                            if (profileNameTxt != null) {
                                TextView tvAdmin;
                                id = R.ViewIds.tvAdmin;
                                tvAdmin = (TextView) y5.c_2.a(rootView, id);
                                if (tvAdmin != null) {
                                    AppCompatImageView videoCallBtn;
                                    id = R.ViewIds.videoCallBtn;
                                    videoCallBtn = (AppCompatImageView) y5.c_2.a(rootView, id);
                                    if (videoCallBtn != null) {
                                        // Reached only when all seven lookups returned non-null,
                                        // so every field of the binding is set.
                                        return new GroupUserListItemBinding((LinearLayout) rootView,
                                                audioCallBtn, divider, groupUserListItemRootView,
                                                phoneNumberTxt, profileImage, profileNameTxt,
                                                tvAdmin, videoCallBtn);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
