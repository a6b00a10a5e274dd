package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;

import com.ccp.comm.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implementation of the {@link ViewBinding} interface
 * for the {@code group_join_invite_link_layout.xml} layout file.
 */
public final class GroupJoinInviteLinkBinding implements ViewBinding {

  /**
   * The {@link CardView} view that is
   * the root element of the {@code group_join_invite_link_layout.xml} layout file.
   */
  @NonNull
  public final CardView rootView;

  /**
   * A reference to the view that is identified as
   * {@code @id/bottomDetails} in the {@code group_join_invite_link_layout.xml} layout file.
   */
  @NonNull
  public final Group bottomDetails;

  /**
   * A reference to the view that is identified as
   * {@code @id/bottomSpace} in the {@code group_join_invite_link_layout.xml} layout file.
   */
  @NonNull
  public final View bottomSpace;

  /**
   * A reference to the view that is identified as
   * {@code @id/inviteShareButton} in the {@code group_join_invite_link_layout.xml} layout file.
   */
  @NonNull
  public final TextView inviteShareButton;

  /**
   * A reference to the view that is identified as
   * {@code @id/ivCopy} in the {@code group_join_invite_link_layout.xml} layout file.
   */
  @NonNull
  public final ImageView ivCopy;

  /**
   * The root {@link CardView} of the {@code group_join_invite_link_layout.xml} layout file,
   * the same view as {@link #rootView}.
   */
  @NonNull
  public final CardView muteButtonRootView;

  /**
   * A reference to the view that is identified as
   * {@code @id/muteNotificationSwitch} in the {@code group_join_invite_link_layout.xml} layout file.
   */
  @NonNull
  public final SwitchMaterial muteNotificationSwitch;

  /**
   * A reference to the view that is identified as
   * {@code @id/progressbar} in the {@code group_join_invite_link_layout.xml} layout file.
   */
  @NonNull
  public final ProgressBar progressbar;

  /**
   * A reference to the view that is identified as
   * {@code @id/tvInstruction} in the {@code group_join_invite_link_layout.xml} layout file.
   */
  @NonNull
  public final TextView tvInstruction;

  /**
   * A reference to the view that is identified as
   * {@code @id/tvLink} in the {@code group_join_invite_link_layout.xml} layout file.
   */
  @NonNull
  public final TextView tvLink;

  /**
   * A reference to the view that is identified as
   * {@code @id/tvShareLinkOnOffStatus} in the {@code group_join_invite_link_layout.xml} layout file.
   */
  @NonNull
  public final TextView tvShareLinkOnOffStatus;

  /**
   * muteButtonRootView and rootView are the same CardView when built by bind, so state set through
   * either field shows on both. The constructor itself checks nothing.
   */
  public GroupJoinInviteLinkBinding(@NonNull CardView rootView, @NonNull Group bottomDetails,
      @NonNull View bottomSpace, @NonNull TextView inviteShareButton, @NonNull ImageView ivCopy,
      @NonNull CardView muteButtonRootView, @NonNull SwitchMaterial muteNotificationSwitch,
      @NonNull ProgressBar progressbar, @NonNull TextView tvInstruction, @NonNull TextView tvLink,
      @NonNull TextView tvShareLinkOnOffStatus) {
    this.rootView = rootView;
    this.bottomDetails = bottomDetails;
    this.bottomSpace = bottomSpace;
    this.inviteShareButton = inviteShareButton;
    this.ivCopy = ivCopy;
    this.muteButtonRootView = muteButtonRootView;
    this.muteNotificationSwitch = muteNotificationSwitch;
    this.progressbar = progressbar;
    this.tvInstruction = tvInstruction;
    this.tvLink = tvLink;
    this.tvShareLinkOnOffStatus = tvShareLinkOnOffStatus;
  }

  @NonNull
  public CardView getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupJoinInviteLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, or addView throws after inflation.
   * Inflating unattached keeps the return value the card root rather than parent.
   */
  @NonNull
  public static GroupJoinInviteLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.group_join_invite_link_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an inflated group_join_invite_link_layout view, and errors come in lookup order. A
   * missing bottomDetails, bottomSpace, inviteShareButton or ivCopy throws NullPointerException
   * first. A root that is not a CardView then throws ClassCastException before the remaining five
   * ids are checked.
   */
  @NonNull
  public static GroupJoinInviteLinkBinding bind(@NonNull View rootView) {
    // Every required view is looked up in turn; the first missing id leaves the block
    // and is reported below.
    int id;
    missingId: {
      // id is set before every lookup, so after a break it names the view that failed.
      id = R.id.bottomDetails;
      Group bottomDetails = ViewBindings.findChildViewById(rootView, id);
      if (bottomDetails == null) {
        break missingId;
      }

      id = R.id.bottomSpace;
      View bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.inviteShareButton;
      TextView inviteShareButton = ViewBindings.findChildViewById(rootView, id);
      if (inviteShareButton == null) {
        break missingId;
      }

      id = R.id.ivCopy;
      ImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      // The cast sits between lookups, not at the end, so a wrong root type masks any later
      // missing id. Casting once lets the same reference fill both rootView and
      // muteButtonRootView.
      CardView rootView_ = (CardView) rootView;

      id = R.id.muteNotificationSwitch;
      SwitchMaterial muteNotificationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (muteNotificationSwitch == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.tvInstruction;
      TextView tvInstruction = ViewBindings.findChildViewById(rootView, id);
      if (tvInstruction == null) {
        break missingId;
      }

      id = R.id.tvLink;
      TextView tvLink = ViewBindings.findChildViewById(rootView, id);
      if (tvLink == null) {
        break missingId;
      }

      id = R.id.tvShareLinkOnOffStatus;
      TextView tvShareLinkOnOffStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvShareLinkOnOffStatus == null) {
        break missingId;
      }

      // rootView_ fills both the root slot and the muteButtonRootView slot, so the two fields
      // always alias in a bound instance.
      return new GroupJoinInviteLinkBinding(rootView_, bottomDetails, bottomSpace,
          inviteShareButton, ivCopy, rootView_, muteNotificationSwitch, progressbar, tvInstruction,
          tvLink, tvShareLinkOnOffStatus);
    }
    // An id without a resource name throws Resources.NotFoundException here rather than the
    // NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
