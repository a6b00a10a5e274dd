/*
 * Gives typed access to the layout_call_participants views: a participant RecyclerView, a title, a
 * close icon, a card and an add-others LinearLayout. Both inflate overloads delegate to bind,
 * which resolves the five child ids in order, stops at the first one absent and reports it by
 * resource name. The root view is stored twice, as rootView and as bottomSheet, so both fields
 * refer to the same ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ccp.comm.R;

public final class CallParticipantsBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final LinearLayout addOthersLinearLayout;

  /**
   * Same object as rootView, because bind assigns the root itself here rather than looking up a
   * child.
   */
  @androidx.annotation.NonNull
  public final ConstraintLayout bottomSheet;

  /**
   * Field names differ from layout ids here: closeIcon is id cross, bottomCard is cvBottom,
   * participantsList is list and titleText is title, so search the layout by those ids.
   */
  @androidx.annotation.NonNull
  public final ImageView closeIcon;

  @androidx.annotation.NonNull
  public final CardView bottomCard;

  @androidx.annotation.NonNull
  public final RecyclerView participantsList;

  @androidx.annotation.NonNull
  public final TextView titleText;

  public CallParticipantsBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull LinearLayout addOthersLinearLayout,
      @androidx.annotation.NonNull ConstraintLayout bottomSheet, @androidx.annotation.NonNull ImageView cross,
      @androidx.annotation.NonNull CardView cvBottom, @androidx.annotation.NonNull RecyclerView list,
      @androidx.annotation.NonNull TextView title) {
    this.rootView = rootView;
    this.addOthersLinearLayout = addOthersLinearLayout;
    this.bottomSheet = bottomSheet;
    this.closeIcon = cross;
    this.bottomCard = cvBottom;
    this.participantsList = list;
    this.titleText = title;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static CallParticipantsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only to produce layout parameters, and attaching is done
   * explicitly. attachToParent true with a null parent fails at addView.
   */
  @androidx.annotation.NonNull
  public static CallParticipantsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_call_participants, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static CallParticipantsBinding bind(@androidx.annotation.NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.addOthersLinearLayout;
      LinearLayout addOthersLinearLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (addOthersLinearLayout == null) {
        break missingId;
      }

      // The root doubles as the bottom sheet. This cast runs after addOthersLinearLayout is found
      // but before the remaining lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException even if cross, cvBottom, list and title are all present.
      ConstraintLayout bottomSheet = (ConstraintLayout) rootView;

      id = R.id.cross;
      ImageView closeIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.cvBottom;
      CardView bottomCard = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (bottomCard == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView participantsList = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (participantsList == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new CallParticipantsBinding((ConstraintLayout) rootView, addOthersLinearLayout,
          bottomSheet, closeIcon, bottomCard, participantsList, titleText);
    }
    // id still holds the last value assigned before the break, so if addOthersLinearLayout is
    // present and cross is missing, the message names cross.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
