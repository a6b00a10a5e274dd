/*
 * Holds typed references to the views of R.layout.incoming_call_layout: accept and reject
 * ImageViews each inside a CardView holder, type and user name text views, a user avatar, and a
 * CommVideoRenderer. inflate creates the tree and calls bind, which resolves the children in order
 * and returns the holder or throws on the first absent one. The root ConstraintLayout is exposed
 * twice, as rootView and as incomingCallLayout, and both fields always refer to the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;
import com.selmetro.janus.android.sdk.renderer.CommVideoRenderer;

public final class IncomingCallLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView incomingCallAcceptButton;

  @NonNull
  public final CardView incomingCallAcceptButtonHolder;

  /**
   * Same instance as rootView, because bind takes it from the root by cast rather than by a child
   * lookup.
   */
  @NonNull
  public final ConstraintLayout incomingCallLayout;

  @NonNull
  public final ImageView incomingCallRejectButton;

  @NonNull
  public final CardView incomingCallRejectButtonHolder;

  @NonNull
  public final AppCompatTextView incomingCallTypeView;

  @NonNull
  public final AppCompatImageView incomingCallUserAvatar;

  @NonNull
  public final AppCompatTextView incomingCallUserNameView;

  /**
   * Typed as CommVideoRenderer, so the layout must declare that class for this ID or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final CommVideoRenderer incomingCallVideoRendererView;

  public IncomingCallLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView incomingCallAcceptButton,
      @NonNull CardView incomingCallAcceptButtonHolder,
      @NonNull ConstraintLayout incomingCallLayout, @NonNull ImageView incomingCallRejectButton,
      @NonNull CardView incomingCallRejectButtonHolder,
      @NonNull AppCompatTextView incomingCallTypeView,
      @NonNull AppCompatImageView incomingCallUserAvatar,
      @NonNull AppCompatTextView incomingCallUserNameView,
      @NonNull CommVideoRenderer incomingCallVideoRendererView) {
    this.rootView = rootView;
    this.incomingCallAcceptButton = incomingCallAcceptButton;
    this.incomingCallAcceptButtonHolder = incomingCallAcceptButtonHolder;
    this.incomingCallLayout = incomingCallLayout;
    this.incomingCallRejectButton = incomingCallRejectButton;
    this.incomingCallRejectButtonHolder = incomingCallRejectButtonHolder;
    this.incomingCallTypeView = incomingCallTypeView;
    this.incomingCallUserAvatar = incomingCallUserAvatar;
    this.incomingCallUserNameView = incomingCallUserNameView;
    this.incomingCallVideoRendererView = incomingCallVideoRendererView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the root for the ViewBinding contract; getRootLayout returns the identical object
    // with its concrete type.
    return rootView;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static IncomingCallLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncomingCallLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the inflated root; the parent only supplies
    // layout params here.
    View root = inflater.inflate(R.layout.incoming_call_layout, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null; the one-argument overload avoids
      // this by passing null and false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncomingCallLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each id assignment precedes its lookup so that, at a break, id names the view that was not
    // found; lookups follow field order.
    missingId: {
      id = R.id.incomingCallAcceptButton;
      ImageView incomingCallAcceptButton = ViewBindings.findChildViewById(rootView, R.id.incomingCallAcceptButton);
      if (incomingCallAcceptButton == null) {
        break missingId;
      }

      id = R.id.incomingCallAcceptButtonHolder;
      CardView incomingCallAcceptButtonHolder = ViewBindings.findChildViewById(rootView, R.id.incomingCallAcceptButtonHolder);
      if (incomingCallAcceptButtonHolder == null) {
        break missingId;
      }

      // The root carries the ID incomingCallLayout itself, so it is taken by casting rootView
      // instead of searching the children; no null check is needed, and id is left at the previous
      // value because this step cannot fail that way.
      ConstraintLayout incomingCallLayout = (ConstraintLayout) rootView;

      id = R.id.incomingCallRejectButton;
      ImageView incomingCallRejectButton = ViewBindings.findChildViewById(rootView, R.id.incomingCallRejectButton);
      if (incomingCallRejectButton == null) {
        break missingId;
      }

      id = R.id.incomingCallRejectButtonHolder;
      CardView incomingCallRejectButtonHolder = ViewBindings.findChildViewById(rootView, R.id.incomingCallRejectButtonHolder);
      if (incomingCallRejectButtonHolder == null) {
        break missingId;
      }

      id = R.id.incomingCallTypeView;
      AppCompatTextView incomingCallTypeView = ViewBindings.findChildViewById(rootView, R.id.incomingCallTypeView);
      if (incomingCallTypeView == null) {
        break missingId;
      }

      id = R.id.incomingCallUserAvatar;
      AppCompatImageView incomingCallUserAvatar = ViewBindings.findChildViewById(rootView, R.id.incomingCallUserAvatar);
      if (incomingCallUserAvatar == null) {
        break missingId;
      }

      id = R.id.incomingCallUserNameView;
      AppCompatTextView incomingCallUserNameView = ViewBindings.findChildViewById(rootView, R.id.incomingCallUserNameView);
      if (incomingCallUserNameView == null) {
        break missingId;
      }

      id = R.id.incomingCallVideoRendererView;
      CommVideoRenderer incomingCallVideoRendererView = ViewBindings.findChildViewById(rootView, R.id.incomingCallVideoRendererView);
      if (incomingCallVideoRendererView == null) {
        break missingId;
      }

      // Every one of the eight lookups has succeeded here; rootView is cast again and is the same
      // object passed as incomingCallLayout.
      return new IncomingCallLayoutBinding((ConstraintLayout) rootView, incomingCallAcceptButton,
          incomingCallAcceptButtonHolder, incomingCallLayout, incomingCallRejectButton,
          incomingCallRejectButtonHolder, incomingCallTypeView, incomingCallUserAvatar,
          incomingCallUserNameView, incomingCallVideoRendererView);
    }
    // For instance, if incomingCallUserAvatar is absent, id is R.id.incomingCallUserAvatar and the
    // exception message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
