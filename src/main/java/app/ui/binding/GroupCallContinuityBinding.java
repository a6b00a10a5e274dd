/*
 * Wraps the views of group_call_continuity_layout, whose root is a CardView, in final typed
 * fields. bind first takes the root as a CardView, then finds ten children by id in a fixed order.
 * It stops at the first absent one and throws with its resource name; otherwise every field is
 * set. The inflate overloads inflate the layout and hand the root to bind, so both paths end with
 * the same checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class GroupCallContinuityBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  /**
   * The same object as rootView: bind fills both from one cast of the root, so changes through
   * either field touch one CardView.
   */
  @NonNull
  public final CardView cvCallContinuity;

  @NonNull
  public final ImageView ivDetailsAvatarFirst;

  @NonNull
  public final ImageView ivDetailsAvatarSecond;

  @NonNull
  public final ImageView ivDetailsAvatarThird;

  @NonNull
  public final ImageView ivDetailsCallingAvatar;

  @NonNull
  public final LinearLayout llDetailsCounter;

  @NonNull
  public final TextView muteButton;

  @NonNull
  public final LinearLayout rallaVioAvatarContainer;

  @NonNull
  public final ConstraintLayout rallaVioViewDetails;

  @NonNull
  public final TextView totalDetailsCallCountView;

  @NonNull
  public final TextView tvDetailsAvatarCounter;

  /**
   * Stores each argument as given with no checks. The NonNull annotations are not enforced at
   * runtime, so only bind guarantees the fields are non-null.
   */
  public GroupCallContinuityBinding(@NonNull CardView rootView, @NonNull CardView cvCallContinuity,
      @NonNull ImageView ivDetailsAvatarFirst, @NonNull ImageView ivDetailsAvatarSecond,
      @NonNull ImageView ivDetailsAvatarThird, @NonNull ImageView ivDetailsCallingAvatar,
      @NonNull LinearLayout llDetailsCounter, @NonNull TextView muteButton,
      @NonNull LinearLayout rallaVioAvatarContainer,
      @NonNull ConstraintLayout rallaVioViewDetails,
      @NonNull TextView totalDetailsCallCountView, @NonNull TextView tvDetailsAvatarCounter) {
    this.rootView = rootView;
    this.cvCallContinuity = cvCallContinuity;
    this.ivDetailsAvatarFirst = ivDetailsAvatarFirst;
    this.ivDetailsAvatarSecond = ivDetailsAvatarSecond;
    this.ivDetailsAvatarThird = ivDetailsAvatarThird;
    this.ivDetailsCallingAvatar = ivDetailsCallingAvatar;
    this.llDetailsCounter = llDetailsCounter;
    this.muteButton = muteButton;
    this.rallaVioAvatarContainer = rallaVioAvatarContainer;
    this.rallaVioViewDetails = rallaVioViewDetails;
    this.totalDetailsCallCountView = totalDetailsCallCountView;
    this.tvDetailsAvatarCounter = tvDetailsAvatarCounter;
  }

  /**
   * Returns rootView typed as CardView, where getRoot below returns the same object typed as View,
   * as the ViewBinding interface requires.
   */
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
  public static GroupCallContinuityBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root of another type fails with ClassCastException
    // before a missing child could be reported. The root is taken directly rather than looked up,
    // as findChildViewById searches below the given view and would not match it.
    CardView cvCallContinuity = (CardView) rootView;

    // Id of the view being looked up, reported if that view is missing.
    int id;
    // Each failed lookup breaks out with id naming that view, and only falling through all ten
    // checks reaches the return.
    missingId: {
      id = R.id.ivDetailsAvatarFirst;
      ImageView ivDetailsAvatarFirst = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivDetailsAvatarFirst);
      if (ivDetailsAvatarFirst == null) {
        break missingId;
      }

      id = R.id.ivDetailsAvatarSecond;
      ImageView ivDetailsAvatarSecond = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivDetailsAvatarSecond);
      if (ivDetailsAvatarSecond == null) {
        break missingId;
      }

      id = R.id.ivDetailsAvatarThird;
      ImageView ivDetailsAvatarThird = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivDetailsAvatarThird);
      if (ivDetailsAvatarThird == null) {
        break missingId;
      }

      id = R.id.ivDetailsCallingAvatar;
      ImageView ivDetailsCallingAvatar = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivDetailsCallingAvatar);
      if (ivDetailsCallingAvatar == null) {
        break missingId;
      }

      id = R.id.llDetailsCounter;
      LinearLayout llDetailsCounter = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.llDetailsCounter);
      if (llDetailsCounter == null) {
        break missingId;
      }

      id = R.id.muteButton;
      // The cast to TextView throws ClassCastException if the view with this id is of an unrelated
      // type; the null check covers only absence.
      TextView muteButton = (TextView) ViewBindings.findChildViewById(rootView, R.id.muteButton);
      if (muteButton == null) {
        break missingId;
      }

      id = R.id.rallaVioAvatarContainer;
      LinearLayout rallaVioAvatarContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.rallaVioAvatarContainer);
      if (rallaVioAvatarContainer == null) {
        break missingId;
      }

      id = R.id.rallaVioViewDetails;
      ConstraintLayout rallaVioViewDetails = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.rallaVioViewDetails);
      if (rallaVioViewDetails == null) {
        break missingId;
      }

      id = R.id.totalDetailsCallCountView;
      TextView totalDetailsCallCountView = (TextView) ViewBindings.findChildViewById(rootView, R.id.totalDetailsCallCountView);
      if (totalDetailsCallCountView == null) {
        break missingId;
      }

      id = R.id.tvDetailsAvatarCounter;
      TextView tvDetailsAvatarCounter = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvDetailsAvatarCounter);
      if (tvDetailsAvatarCounter == null) {
        break missingId;
      }

      return new GroupCallContinuityBinding((CardView) rootView, cvCallContinuity,
          ivDetailsAvatarFirst, ivDetailsAvatarSecond, ivDetailsAvatarThird, ivDetailsCallingAvatar,
          llDetailsCounter, muteButton, rallaVioAvatarContainer, rallaVioViewDetails,
          totalDetailsCallCountView, tvDetailsAvatarCounter);
    }
    // Reached only through a break. getResourceName turns the int id into its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static GroupCallContinuityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout parameters are not derived
    // from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupCallContinuityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is never attached by the inflater. When attachToParent is true, addView
    // adds it, which needs a non-null parent or throws NullPointerException.
    View root = inflater.inflate(R.layout.group_call_continuity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
