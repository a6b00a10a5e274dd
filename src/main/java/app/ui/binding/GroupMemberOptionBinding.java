/*
 * Gives typed references to the views of the group member option layout: an image, two text views
 * for name and role, a web-user text, the calling and message icons, a divider, and the option
 * rows. Callers inflate the layout or pass an existing RelativeLayout root to bind, and both
 * routes end in bind. bind looks up the eighteen child views one by one in a fixed order and
 * constructs the binding only after all of them are found. The first absent view stops the
 * sequence and raises an exception naming that id, so a caller never receives a partly filled
 * binding from bind.
 */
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GroupMemberOptionBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout banOption;

  @NonNull
  public final RelativeLayout demoteAdminOption;

  /**
   * Typed only as View, so any view carrying the divider id satisfies bind, and callers get no
   * subclass API without casting.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivUserImage;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompatForOtherOption;

  @NonNull
  public final LinearLayout llCalling;

  @NonNull
  public final RelativeLayout makeAdminOption;

  @NonNull
  public final MaterialTextView materialTextViewWebUser;

  @NonNull
  public final AppCompatTextView memberName;

  @NonNull
  public final ImageView messageOption;

  /**
   * Found as a descendant by id, so it is a different object from rootView even though both are
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout relativeLayoutUserDialogMenu;

  @NonNull
  public final RelativeLayout removeOption;

  @NonNull
  public final RelativeLayout transferOwnershipOption;

  @NonNull
  public final AppCompatTextView tvGroupRole;

  @NonNull
  public final RelativeLayout unbanOption;

  @NonNull
  public final ImageView videoCallOption;

  @NonNull
  public final ImageView viewOption;

  @NonNull
  public final ImageView voiceCallOption;

  /**
   * All nineteen references are stored as given; the constructor checks neither nulls nor types,
   * so a binding built directly skips the checks that bind performs.
   */
  public GroupMemberOptionBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout banOption, @NonNull RelativeLayout demoteAdminOption,
      @NonNull View divider, @NonNull ImageView ivUserImage,
      @NonNull LinearLayoutCompat linearLayoutCompatForOtherOption,
      @NonNull LinearLayout llCalling, @NonNull RelativeLayout makeAdminOption,
      @NonNull MaterialTextView materialTextViewWebUser, @NonNull AppCompatTextView memberName,
      @NonNull ImageView messageOption, @NonNull RelativeLayout relativeLayoutUserDialogMenu,
      @NonNull RelativeLayout removeOption, @NonNull RelativeLayout transferOwnershipOption,
      @NonNull AppCompatTextView tvGroupRole, @NonNull RelativeLayout unbanOption,
      @NonNull ImageView videoCallOption, @NonNull ImageView viewOption,
      @NonNull ImageView voiceCallOption) {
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

  @NonNull
  public RelativeLayout getRootView() {
    // Typed accessor returning the RelativeLayout root; getRoot hands back the same object as a
    // plain View for the ViewBinding interface.
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupMemberOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupMemberOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach; the parent only shapes the root's layout params.
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.group_member_option_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupMemberOptionBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out leaves id set to the first view that could not be found
    missingId: {
      // Lookups run in this fixed sequence, so when several views are absent the reported one is
      // the earliest here; for example, if divider and tvGroupRole are both missing, only divider
      // is named.
      id = R.id.ban_option;
      RelativeLayout banOption = ViewBindings.findChildViewById(rootView, id);
      if (banOption == null) {
        break missingId;
      }

      id = R.id.demote_admin_option;
      RelativeLayout demoteAdminOption = ViewBindings.findChildViewById(rootView, id);
      if (demoteAdminOption == null) {
        break missingId;
      }

      id = R.id.divider;
      // The generic return type of findChildViewById is inferred from the variable, so a view of
      // the wrong class under this id fails with ClassCastException at the assignment rather than
      // returning null.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivUserImage;
      ImageView ivUserImage = ViewBindings.findChildViewById(rootView, id);
      if (ivUserImage == null) {
        break missingId;
      }

      id = R.id.linearLayoutCompatForOtherOption;
      LinearLayoutCompat linearLayoutCompatForOtherOption = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompatForOtherOption == null) {
        break missingId;
      }

      id = R.id.llCalling;
      LinearLayout llCalling = ViewBindings.findChildViewById(rootView, id);
      if (llCalling == null) {
        break missingId;
      }

      id = R.id.make_admin_option;
      RelativeLayout makeAdminOption = ViewBindings.findChildViewById(rootView, id);
      if (makeAdminOption == null) {
        break missingId;
      }

      id = R.id.materialTextViewWebUser;
      MaterialTextView materialTextViewWebUser = ViewBindings.findChildViewById(rootView, id);
      if (materialTextViewWebUser == null) {
        break missingId;
      }

      id = R.id.member_name;
      AppCompatTextView memberName = ViewBindings.findChildViewById(rootView, id);
      if (memberName == null) {
        break missingId;
      }

      id = R.id.message_option;
      ImageView messageOption = ViewBindings.findChildViewById(rootView, id);
      if (messageOption == null) {
        break missingId;
      }

      id = R.id.relativeLayoutUserDialogMenu;
      RelativeLayout relativeLayoutUserDialogMenu = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutUserDialogMenu == null) {
        break missingId;
      }

      id = R.id.remove_option;
      RelativeLayout removeOption = ViewBindings.findChildViewById(rootView, id);
      if (removeOption == null) {
        break missingId;
      }

      id = R.id.transfer_ownership_option;
      RelativeLayout transferOwnershipOption = ViewBindings.findChildViewById(rootView, id);
      if (transferOwnershipOption == null) {
        break missingId;
      }

      id = R.id.tvGroupRole;
      AppCompatTextView tvGroupRole = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupRole == null) {
        break missingId;
      }

      id = R.id.unban_option;
      RelativeLayout unbanOption = ViewBindings.findChildViewById(rootView, id);
      if (unbanOption == null) {
        break missingId;
      }

      id = R.id.video_call_option;
      ImageView videoCallOption = ViewBindings.findChildViewById(rootView, id);
      if (videoCallOption == null) {
        break missingId;
      }

      id = R.id.view_option;
      ImageView viewOption = ViewBindings.findChildViewById(rootView, id);
      if (viewOption == null) {
        break missingId;
      }

      id = R.id.voice_call_option;
      ImageView voiceCallOption = ViewBindings.findChildViewById(rootView, id);
      if (voiceCallOption == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeed; the root cast needs a RelativeLayout
      // root, otherwise ClassCastException is thrown here.
      return new GroupMemberOptionBinding((RelativeLayout) rootView, banOption, demoteAdminOption,
          divider, ivUserImage, linearLayoutCompatForOtherOption, llCalling, makeAdminOption,
          materialTextViewWebUser, memberName, messageOption, relativeLayoutUserDialogMenu,
          removeOption, transferOwnershipOption, tvGroupRole, unbanOption, videoCallOption,
          viewOption, voiceCallOption);
    }
    // Example: if member_name is the first absent view, id still holds R.id.member_name and the
    // message ends with id/member_name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
