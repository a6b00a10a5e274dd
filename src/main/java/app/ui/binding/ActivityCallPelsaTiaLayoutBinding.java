/*
 * Gives typed, non-null references to the views of activity_call_web_room_layout, so callers need
 * no findViewById of their own. Both inflate overloads create the view tree and pass it to bind,
 * and bind can also be called on a tree inflated elsewhere. bind looks up each required child in a
 * fixed order and wraps the included overlay in its own ScreenShareOverlayBinding. It then either
 * returns a filled instance or throws, naming the first id it could not find. Every field is final
 * and is set once in the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;
import com.selmetro.janus.android.sdk.renderer.CommVideoRenderer;
import com.selmetro.signalmessenger.ui.views.BlurBackView;

/**
 * Typed references for activity_call_web_room_layout, including a nested binding for the included
 * screen-share overlay. root and callPelsaTiaLayout are the same ConstraintLayout instance.
 */
public final class ActivityCallPelsaTiaLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Button btnJoin;

  @NonNull
  public final ConstraintLayout callPelsaTiaLayout;

  @NonNull
  public final ImageButton copyLinkButton;

  /**
   * A nested binding rather than a View: bind finds the include's root by id and hands it to
   * ScreenShareOverlayBinding.bind, so the overlay's children are reached through this object.
   */
  @NonNull
  public final ScreenShareOverlayBinding callScreenShareOverlay;

  @NonNull
  public final TextView roomLinkView;

  @NonNull
  public final AppCompatButton shareLinkButton;

  @NonNull
  public final TextView shareLinkHeader;

  @NonNull
  public final TextView shareLinkMessage;

  @NonNull
  public final BlurBackView pelsaTiaBlurBackView;

  @NonNull
  public final ConstraintLayout pelsaTiaShareLinkLayout;

  @NonNull
  public final CommVideoRenderer pelsaTiaVideoRendererView;

  @NonNull
  public final FrameLayout pelsaTiaVideoViewContainer;

  /**
   * Stores the arguments unchanged, with no checks; bind is the path that ensures each one was
   * found. The parameter includeCallScreenShareOverlay is stored in callScreenShareOverlay.
   */
  public ActivityCallPelsaTiaLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnJoin, @NonNull ConstraintLayout callPelsaTiaLayout,
      @NonNull ImageButton copyLinkButton,
      @NonNull ScreenShareOverlayBinding includeCallScreenShareOverlay,
      @NonNull TextView roomLinkView, @NonNull AppCompatButton shareLinkButton,
      @NonNull TextView shareLinkHeader, @NonNull TextView shareLinkMessage,
      @NonNull BlurBackView pelsaTiaBlurBackView,
      @NonNull ConstraintLayout pelsaTiaShareLinkLayout,
      @NonNull CommVideoRenderer pelsaTiaVideoRendererView,
      @NonNull FrameLayout pelsaTiaVideoViewContainer) {
    this.root = rootView;
    this.btnJoin = btnJoin;
    this.callPelsaTiaLayout = callPelsaTiaLayout;
    this.copyLinkButton = copyLinkButton;
    this.callScreenShareOverlay = includeCallScreenShareOverlay;
    this.roomLinkView = roomLinkView;
    this.shareLinkButton = shareLinkButton;
    this.shareLinkHeader = shareLinkHeader;
    this.shareLinkMessage = shareLinkMessage;
    this.pelsaTiaBlurBackView = pelsaTiaBlurBackView;
    this.pelsaTiaShareLinkLayout = pelsaTiaShareLinkLayout;
    this.pelsaTiaVideoRendererView = pelsaTiaVideoRendererView;
    this.pelsaTiaVideoViewContainer = pelsaTiaVideoViewContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static ActivityCallPelsaTiaLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCallPelsaTiaLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view; adding, when asked, is done below. A true attachToParent needs a
    // non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_call_web_room_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCallPelsaTiaLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The first lookup that returns null breaks out of this block, which skips the constructor
    // call and falls through to the throw. Checks run top to bottom, so if btnJoin and
    // copyLinkButton are both absent, only btnJoin is named.
    missingId: {
      id = R.id.btnJoin;
      // findChildViewById is generic, so its result is cast to the declared type on assignment; a
      // view of another class under this id throws ClassCastException rather than reaching the
      // null check.
      Button btnJoin = ViewBindings.findChildViewById(rootView, id);
      if (btnJoin == null) {
        break missingId;
      }

      // This entry is the root itself, so it comes from a cast rather than a lookup. The cast runs
      // only after btnJoin is found, and a root that is not a ConstraintLayout fails here with
      // ClassCastException.
      ConstraintLayout callPelsaTiaLayout = (ConstraintLayout) rootView;

      id = R.id.copyLinkButton;
      ImageButton copyLinkButton = ViewBindings.findChildViewById(rootView, id);
      if (copyLinkButton == null) {
        break missingId;
      }

      id = R.id.includeCallScreenShareOverlay;
      View includeCallScreenShareOverlay = ViewBindings.findChildViewById(rootView, id);
      if (includeCallScreenShareOverlay == null) {
        break missingId;
      }
      // Bound as soon as the include is found, before roomLinkView and the later ids are checked,
      // so this call runs even when a later lookup then fails.
      ScreenShareOverlayBinding callScreenShareOverlay = ScreenShareOverlayBinding.bind(includeCallScreenShareOverlay);

      id = R.id.roomLinkView;
      TextView roomLinkView = ViewBindings.findChildViewById(rootView, id);
      if (roomLinkView == null) {
        break missingId;
      }

      id = R.id.shareLinkButton;
      AppCompatButton shareLinkButton = ViewBindings.findChildViewById(rootView, id);
      if (shareLinkButton == null) {
        break missingId;
      }

      id = R.id.shareLinkHeader;
      TextView shareLinkHeader = ViewBindings.findChildViewById(rootView, id);
      if (shareLinkHeader == null) {
        break missingId;
      }

      id = R.id.shareLinkMessage;
      TextView shareLinkMessage = ViewBindings.findChildViewById(rootView, id);
      if (shareLinkMessage == null) {
        break missingId;
      }

      id = R.id.pelsaTiaBlurBackView;
      BlurBackView pelsaTiaBlurBackView = ViewBindings.findChildViewById(rootView, id);
      if (pelsaTiaBlurBackView == null) {
        break missingId;
      }

      id = R.id.pelsaTiaShareLinkLayout;
      ConstraintLayout pelsaTiaShareLinkLayout = ViewBindings.findChildViewById(rootView, id);
      if (pelsaTiaShareLinkLayout == null) {
        break missingId;
      }

      id = R.id.pelsaTiaVideoRendererView;
      CommVideoRenderer pelsaTiaVideoRendererView = ViewBindings.findChildViewById(rootView, id);
      if (pelsaTiaVideoRendererView == null) {
        break missingId;
      }

      id = R.id.pelsaTiaVideoViewContainer;
      FrameLayout pelsaTiaVideoViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (pelsaTiaVideoViewContainer == null) {
        break missingId;
      }

      return new ActivityCallPelsaTiaLayoutBinding((ConstraintLayout) rootView, btnJoin,
          callPelsaTiaLayout, copyLinkButton, callScreenShareOverlay, roomLinkView, shareLinkButton,
          shareLinkHeader, shareLinkMessage, pelsaTiaBlurBackView, pelsaTiaShareLinkLayout,
          pelsaTiaVideoRendererView, pelsaTiaVideoViewContainer);
    }
    // id still holds the value set before the failing lookup, and getResourceName turns it into a
    // name of the form package:id/entry; for example, it ends in id/copyLinkButton when that view
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }


  @NonNull
  public ConstraintLayout getRootLayout() {
    // Same object as getRoot, typed as ConstraintLayout so callers can use layout methods without
    // a cast.
    return root;
  }
}
