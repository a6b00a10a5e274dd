package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;

/**
 * Binding for activity_call_screen_share_overlay. screenShareOverlay is not looked up by id. It is
 * the root view itself, so it and rootView are always the same object when built by bind.
 */
public final class ScreenShareOverlayBinding implements y5.b_2 {
  @i.o0_2
  public final ConstraintLayout rootView;

  @i.o0_2
  public final ConstraintLayout screenShareOverlay;

  @i.o0_2
  public final TextView screenShareReconnecting;

  @i.o0_2
  public final AppCompatTextView screenSharingText;

  @i.o0_2
  public final TextView stopScreenSharingButton;

  public ScreenShareOverlayBinding(@i.o0_2 ConstraintLayout rootView,
      @i.o0_2 ConstraintLayout screenShareOverlay,
      @i.o0_2 TextView screenShareReconnecting,
      @i.o0_2 AppCompatTextView screenSharingText,
      @i.o0_2 TextView stopScreenSharingButton) {
    this.rootView = rootView;
    this.screenShareOverlay = screenShareOverlay;
    this.screenShareReconnecting = screenShareReconnecting;
    this.screenSharingText = screenSharingText;
    this.stopScreenSharingButton = stopScreenSharingButton;
  }

  @Override
  @i.o0_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @i.o0_2
  public static ScreenShareOverlayBinding inflate(@i.o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @i.o0_2
  public static ScreenShareOverlayBinding inflate(@i.o0_2 LayoutInflater inflater,
      @i.q0_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only supplies layout params. The view is added below,
    // and only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_call_screen_share_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @i.o0_2
  public static ScreenShareOverlayBinding bind(@i.o0_2 View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // This cast comes before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any missing child can be reported.
      ConstraintLayout screenShareOverlay = (ConstraintLayout) rootView;

      id = R.id.screenShareReconnecting;
      TextView screenShareReconnecting = y5.c_2.a(rootView, id);
      if (screenShareReconnecting == null) {
        break missingId;
      }

      id = R.id.screenSharingText;
      AppCompatTextView screenSharingText = y5.c_2.a(rootView, id);
      if (screenSharingText == null) {
        break missingId;
      }

      id = R.id.stopScreenSharingButton;
      TextView stopScreenSharingButton = y5.c_2.a(rootView, id);
      if (stopScreenSharingButton == null) {
        break missingId;
      }

      return new ScreenShareOverlayBinding((ConstraintLayout) rootView, screenShareOverlay,
          screenShareReconnecting, screenSharingText, stopScreenSharingButton);
    }
    // The message names the resource, as in "Missing required view with ID:
    // <package>:id/screenSharingText".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
