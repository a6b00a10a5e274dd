package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;

/**
 * Binding for call_continuity_dialog. The field names differ from the layout ids: ivCall, ivChat,
 * tvChatInfo and tvOngoingCall fill callIcon, chatIcon, chatInfoText and ongoingCallText.
 */
public final class CallContinuityBinding implements y5.b_2 {
  @i.o0_2
  public final ConstraintLayout rootView;

  @i.o0_2
  public final ImageView callIcon;

  @i.o0_2
  public final ImageView chatIcon;

  @i.o0_2
  public final TextView chatInfoText;

  @i.o0_2
  public final TextView ongoingCallText;

  /**
   * Arguments are positional and two pairs share a type, two ImageViews and two TextViews.
   * Swapping ivCall and ivChat still compiles but wires each icon to the other field.
   */
  public CallContinuityBinding(@i.o0_2 ConstraintLayout rootView, @i.o0_2 ImageView ivCall,
      @i.o0_2 ImageView ivChat, @i.o0_2 TextView tvChatInfo,
      @i.o0_2 TextView tvOngoingCall) {
    this.rootView = rootView;
    this.callIcon = ivCall;
    this.chatIcon = ivChat;
    this.chatInfoText = tvChatInfo;
    this.ongoingCallText = tvOngoingCall;
  }

  @Override
  @i.o0_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @i.o0_2
  public static CallContinuityBinding inflate(@i.o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @i.o0_2
  public static CallContinuityBinding inflate(@i.o0_2 LayoutInflater inflater,
      @i.q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only supplies layout params. attachToParent true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.call_continuity_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @i.o0_2
  public static CallContinuityBinding bind(@i.o0_2 View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivCall;
      ImageView callIcon = y5.c_2.a(rootView, id);
      if (callIcon == null) {
        break missingId;
      }
      id = R.id.ivChat;
      ImageView chatIcon = y5.c_2.a(rootView, id);
      if (chatIcon == null) {
        break missingId;
      }
      id = R.id.tvChatInfo;
      TextView chatInfoText = y5.c_2.a(rootView, id);
      if (chatInfoText == null) {
        break missingId;
      }
      id = R.id.tvOngoingCall;
      TextView ongoingCallText = y5.c_2.a(rootView, id);
      if (ongoingCallText == null) {
        break missingId;
      }
      // This cast runs only after all four lookups succeed, so missing children are reported
      // before a wrong root type.
      return new CallContinuityBinding((ConstraintLayout) rootView, callIcon, chatIcon,
          chatInfoText, ongoingCallText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
