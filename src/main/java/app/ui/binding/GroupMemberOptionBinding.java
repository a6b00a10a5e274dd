package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.ccp.comm.R;
import com.google.android.material.textview.MaterialTextView;

import i.o0_2;
import i.q0_2;
import y5.b_2;
import y5.c_2;

/**
 * Holds the views of group_member_option_layout. Each field is set once in the constructor and
 * points into the tree under rootView. Only bind checks that they all exist.
 */
public final class GroupMemberOptionBinding implements b_2 {
  @o0_2
  public final RelativeLayout rootView;

  @o0_2
  public final RelativeLayout banOption;

  @o0_2
  public final RelativeLayout demoteAdminOption;

  @o0_2
  public final View divider;

  @o0_2
  public final ImageView ivUserImage;

  @o0_2
  public final LinearLayoutCompat linearLayoutCompatForOtherOption;

  @o0_2
  public final LinearLayout llCalling;

  @o0_2
  public final RelativeLayout makeAdminOption;

  @o0_2
  public final MaterialTextView materialTextViewWebUser;

  @o0_2
  public final AppCompatTextView memberName;

  @o0_2
  public final ImageView messageOption;

  @o0_2
  public final RelativeLayout relativeLayoutUserDialogMenu;

  @o0_2
  public final RelativeLayout removeOption;

  @o0_2
  public final RelativeLayout transferOwnershipOption;

  @o0_2
  public final AppCompatTextView tvGroupRole;

  @o0_2
  public final RelativeLayout unbanOption;

  @o0_2
  public final ImageView videoCallOption;

  @o0_2
  public final ImageView viewOption;

  @o0_2
  public final ImageView voiceCallOption;

  /**
   * Stores the references as given, with no checks. Create instances through bind or inflate so
   * that a missing view is reported by its ID at creation rather than failing later at first use.
   */
  public GroupMemberOptionBinding(@o0_2 RelativeLayout rootView,
      @o0_2 RelativeLayout banOption, @o0_2 RelativeLayout demoteAdminOption,
      @o0_2 View divider, @o0_2 ImageView ivUserImage,
      @o0_2 LinearLayoutCompat linearLayoutCompatForOtherOption,
      @o0_2 LinearLayout llCalling, @o0_2 RelativeLayout makeAdminOption,
      @o0_2 MaterialTextView materialTextViewWebUser, @o0_2 AppCompatTextView memberName,
      @o0_2 ImageView messageOption, @o0_2 RelativeLayout relativeLayoutUserDialogMenu,
      @o0_2 RelativeLayout removeOption, @o0_2 RelativeLayout transferOwnershipOption,
      @o0_2 AppCompatTextView tvGroupRole, @o0_2 RelativeLayout unbanOption,
      @o0_2 ImageView videoCallOption, @o0_2 ImageView viewOption,
      @o0_2 ImageView voiceCallOption) {
    this.rootView = rootView;
    this.banOption = banOption;
    this.demoteAdminOption = demoteAdminOption;
    this.divider = divider;
    this.ivUserImage = ivUserImage;
    this.linearLayoutCompatForOtherOption = linearLayoutCompatForOtherOption;
    this.llCalling = llCalling;
    this.makeAdminOption = makeAdminOption;
    this.materialTextViewWebUser = materialTextViewWebUser;
    this.memberName = memberName;
    this.messageOption = messageOption;
    this.relativeLayoutUserDialogMenu = relativeLayoutUserDialogMenu;
    this.removeOption = removeOption;
    this.transferOwnershipOption = transferOwnershipOption;
    this.tvGroupRole = tvGroupRole;
    this.unbanOption = unbanOption;
    this.videoCallOption = videoCallOption;
    this.viewOption = viewOption;
    this.voiceCallOption = voiceCallOption;
  }

  @o0_2
  public RelativeLayout getRootView() {
    return rootView;
  }

  @Override
  @o0_2
  public View getRoot() {
    return rootView;
  }

  @o0_2
  public static GroupMemberOptionBinding inflate(@o0_2 LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container until something adds
    // it.
    return inflate(inflater, null, false);
  }

  @o0_2
  public static GroupMemberOptionBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because with true inflate returns parent
    // rather than the layout root. bind casts and searches that root. A non-null parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.group_member_option_layout, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static GroupMemberOptionBinding bind(@o0_2 View rootView) {
    int id;
    // Breaking out leaves id set to the first view that could not be found
    missingId: {
      id = R.ViewIds.ban_option;
      RelativeLayout banOption = c_2.a(rootView, id);
      if (banOption == null) {
        break missingId;
      }

      id = R.ViewIds.demote_admin_option;
      RelativeLayout demoteAdminOption = c_2.a(rootView, id);
      if (demoteAdminOption == null) {
        break missingId;
      }

      id = R.ViewIds.divider;
      View divider = c_2.a(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.ViewIds.ivUserImage;
      ImageView ivUserImage = c_2.a(rootView, id);
      if (ivUserImage == null) {
        break missingId;
      }

      id = R.ViewIds.linearLayoutCompatForOtherOption;
      LinearLayoutCompat linearLayoutCompatForOtherOption = c_2.a(rootView, id);
      if (linearLayoutCompatForOtherOption == null) {
        break missingId;
      }

      id = R.ViewIds.llCalling;
      LinearLayout llCalling = c_2.a(rootView, id);
      if (llCalling == null) {
        break missingId;
      }

      id = R.ViewIds.make_admin_option;
      RelativeLayout makeAdminOption = c_2.a(rootView, id);
      if (makeAdminOption == null) {
        break missingId;
      }

      id = R.ViewIds.materialTextViewWebUser;
      MaterialTextView materialTextViewWebUser = c_2.a(rootView, id);
      if (materialTextViewWebUser == null) {
        break missingId;
      }

      id = R.ViewIds.member_name;
      AppCompatTextView memberName = c_2.a(rootView, id);
      if (memberName == null) {
        break missingId;
      }

      id = R.ViewIds.message_option;
      ImageView messageOption = c_2.a(rootView, id);
      if (messageOption == null) {
        break missingId;
      }

      id = R.ViewIds.relativeLayoutUserDialogMenu;
      RelativeLayout relativeLayoutUserDialogMenu = c_2.a(rootView, id);
      if (relativeLayoutUserDialogMenu == null) {
        break missingId;
      }

      id = R.ViewIds.remove_option;
      RelativeLayout removeOption = c_2.a(rootView, id);
      if (removeOption == null) {
        break missingId;
      }

      id = R.ViewIds.transfer_ownership_option;
      RelativeLayout transferOwnershipOption = c_2.a(rootView, id);
      if (transferOwnershipOption == null) {
        break missingId;
      }

      id = R.ViewIds.tvGroupRole;
      AppCompatTextView tvGroupRole = c_2.a(rootView, id);
      if (tvGroupRole == null) {
        break missingId;
      }

      id = R.ViewIds.unban_option;
      RelativeLayout unbanOption = c_2.a(rootView, id);
      if (unbanOption == null) {
        break missingId;
      }

      id = R.ViewIds.video_call_option;
      ImageView videoCallOption = c_2.a(rootView, id);
      if (videoCallOption == null) {
        break missingId;
      }

      id = R.ViewIds.view_option;
      ImageView viewOption = c_2.a(rootView, id);
      if (viewOption == null) {
        break missingId;
      }

      id = R.ViewIds.voice_call_option;
      ImageView voiceCallOption = c_2.a(rootView, id);
      if (voiceCallOption == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root isn't a RelativeLayout. It runs only
      // after all eighteen checks have passed.
      return new GroupMemberOptionBinding((RelativeLayout) rootView, banOption, demoteAdminOption,
          divider, ivUserImage, linearLayoutCompatForOtherOption, llCalling, makeAdminOption,
          materialTextViewWebUser, memberName, messageOption, relativeLayoutUserDialogMenu,
          removeOption, transferOwnershipOption, tvGroupRole, unbanOption, videoCallOption,
          viewOption, voiceCallOption);
    }
    // getResourceName gives "package:type/entry", so an absent member_name produces "Missing
    // required view with ID: <package>:id/member_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
