/*
 * Binds the activity_call_screen_share_overlay views: a reconnecting text, a screen-sharing text
 * and a stop button, with the root itself exposed again as screenShareOverlay. Inflation delegates
 * to bind. bind first casts the root, then checks the three child ids in order and reports the
 * first absent one by resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;

public final class ScreenShareOverlayBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind takes the root itself here instead of finding a child.
   */
  @androidx.annotation.NonNull
  public final ConstraintLayout screenShareOverlay;

  @androidx.annotation.NonNull
  public final TextView screenShareReconnecting;

  @androidx.annotation.NonNull
  public final AppCompatTextView screenSharingText;

  /**
   * Typed as TextView, and no click listener is attached here, so callers must set one on this
   * field.
   */
  @androidx.annotation.NonNull
  public final TextView stopScreenSharingButton;

  public ScreenShareOverlayBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull ConstraintLayout screenShareOverlay,
      @androidx.annotation.NonNull TextView screenShareReconnecting,
      @androidx.annotation.NonNull AppCompatTextView screenSharingText,
      @androidx.annotation.NonNull TextView stopScreenSharingButton) {
    this.rootView = rootView;
    this.screenShareOverlay = screenShareOverlay;
    this.screenShareReconnecting = screenShareReconnecting;
    this.screenSharingText = screenSharingText;
    this.stopScreenSharingButton = stopScreenSharingButton;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ScreenShareOverlayBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only shapes layout parameters during inflation and is attached to through addView,
   * so attachToParent true requires a non-null parent.
   */
  @androidx.annotation.NonNull
  public static ScreenShareOverlayBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_call_screen_share_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ScreenShareOverlayBinding bind(@androidx.annotation.NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // This cast comes before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even when every child id is present, and it never reaches the
      // missing-id message.
      ConstraintLayout screenShareOverlay = (ConstraintLayout) rootView;

      id = R.id.screenShareReconnecting;
      TextView screenShareReconnecting = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (screenShareReconnecting == null) {
        break missingId;
      }

      id = R.id.screenSharingText;
      AppCompatTextView screenSharingText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (screenSharingText == null) {
        break missingId;
      }

      id = R.id.stopScreenSharingButton;
      TextView stopScreenSharingButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (stopScreenSharingButton == null) {
        break missingId;
      }

      return new ScreenShareOverlayBinding((ConstraintLayout) rootView, screenShareOverlay,
          screenShareReconnecting, screenSharingText, stopScreenSharingButton);
    }
    // id holds one of screenShareReconnecting, screenSharingText or stopScreenSharingButton, since
    // the root cast cannot lead to this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
