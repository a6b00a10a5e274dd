/*
 * Binds the views of one bottom-sheet row to final fields so callers reach them without repeated
 * lookups: an image, two text views, an admin label, a divider and two call buttons. Either
 * inflate overload inflates the layout and hands its root to bind, and bind can also be called on
 * a root inflated elsewhere. bind looks up each child id in a fixed order and throws on the first
 * one that is absent, so a returned binding has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class BottomSheetMsgInfoItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView audioCallBtn;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView phoneNumberTxt;

  @NonNull
  public final AppCompatImageView profileImage;

  @NonNull
  public final TextView profileNameTxt;

  @NonNull
  public final TextView tvAdmin;

  @NonNull
  public final AppCompatImageView videoCallBtn;

  public BottomSheetMsgInfoItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView audioCallBtn, @NonNull View divider,
      @NonNull TextView phoneNumberTxt, @NonNull AppCompatImageView profileImage,
      @NonNull TextView profileNameTxt, @NonNull TextView tvAdmin,
      @NonNull AppCompatImageView videoCallBtn) {
    this.rootView = rootView;
    this.audioCallBtn = audioCallBtn;
    this.divider = divider;
    this.phoneNumberTxt = phoneNumberTxt;
    this.profileImage = profileImage;
    this.profileNameTxt = profileNameTxt;
    this.tvAdmin = tvAdmin;
    this.videoCallBtn = videoCallBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetMsgInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes get no parent to apply to, and the caller must
    // add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetMsgInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attach stays false so inflate returns the
    // layout's own root rather than the parent, which bind needs to cast.
    View root = inflater.inflate(R.layout.bottom_sheet_msg_info_item, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so true with a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetMsgInfoItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each null lookup breaks to the code after this block with id still naming the view not
    // found, so the first absent id in this order is the one reported; e.g. with both divider and
    // tvAdmin absent, the message names divider.
    missingId: {
      id = R.id.audioCallBtn;
      AppCompatImageView audioCallBtn = ViewBindings.findChildViewById(rootView, id);
      if (audioCallBtn == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.phoneNumberTxt;
      TextView phoneNumberTxt = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberTxt == null) {
        break missingId;
      }

      id = R.id.profileImage;
      AppCompatImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profileNameTxt;
      TextView profileNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (profileNameTxt == null) {
        break missingId;
      }

      id = R.id.tvAdmin;
      TextView tvAdmin = ViewBindings.findChildViewById(rootView, id);
      if (tvAdmin == null) {
        break missingId;
      }

      id = R.id.videoCallBtn;
      AppCompatImageView videoCallBtn = ViewBindings.findChildViewById(rootView, id);
      if (videoCallBtn == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new BottomSheetMsgInfoItemBinding((ConstraintLayout) rootView, audioCallBtn, divider,
          phoneNumberTxt, profileImage, profileNameTxt, tvAdmin, videoCallBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
