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

/**
 * Binding for layout_call_participants. bottomSheet is the root itself rather than a looked-up
 * child, so it and rootView are the same object.
 */
public final class CallParticipantsBinding implements y5.b_2 {
  @i.o0_2
  public final ConstraintLayout rootView;

  @i.o0_2
  public final LinearLayout addOthersLinearLayout;

  @i.o0_2
  public final ConstraintLayout bottomSheet;

  @i.o0_2
  public final ImageView closeIcon;

  @i.o0_2
  public final CardView bottomCard;

  @i.o0_2
  public final RecyclerView participantsList;

  @i.o0_2
  public final TextView titleText;

  /**
   * The parameter names follow the layout ids. cross, cvBottom, list and title fill closeIcon,
   * bottomCard, participantsList and titleText.
   */
  public CallParticipantsBinding(@i.o0_2 ConstraintLayout rootView,
      @i.o0_2 LinearLayout addOthersLinearLayout,
      @i.o0_2 ConstraintLayout bottomSheet, @i.o0_2 ImageView cross,
      @i.o0_2 CardView cvBottom, @i.o0_2 RecyclerView list,
      @i.o0_2 TextView title) {
    this.rootView = rootView;
    this.addOthersLinearLayout = addOthersLinearLayout;
    this.bottomSheet = bottomSheet;
    this.closeIcon = cross;
    this.bottomCard = cvBottom;
    this.participantsList = list;
    this.titleText = title;
  }

  @Override
  @i.o0_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @i.o0_2
  public static CallParticipantsBinding inflate(@i.o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @i.o0_2
  public static CallParticipantsBinding inflate(@i.o0_2 LayoutInflater inflater,
      @i.q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only supplies layout params. attachToParent true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_call_participants, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @i.o0_2
  public static CallParticipantsBinding bind(@i.o0_2 View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.addOthersLinearLayout;
      LinearLayout addOthersLinearLayout = y5.c_2.a(rootView, id);
      if (addOthersLinearLayout == null) {
        break missingId;
      }

      // The root is cast after the addOthersLinearLayout lookup but before the others. A missing
      // addOthersLinearLayout is reported ahead of a wrong root type, but a missing cross,
      // cvBottom, list or title is not.
      ConstraintLayout bottomSheet = (ConstraintLayout) rootView;

      id = R.id.cross;
      ImageView closeIcon = y5.c_2.a(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.cvBottom;
      CardView bottomCard = y5.c_2.a(rootView, id);
      if (bottomCard == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView participantsList = y5.c_2.a(rootView, id);
      if (participantsList == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = y5.c_2.a(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new CallParticipantsBinding((ConstraintLayout) rootView, addOthersLinearLayout,
          bottomSheet, closeIcon, bottomCard, participantsList, titleText);
    }
    // The message names the resource, as in "Missing required view with ID: <package>:id/cross".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
