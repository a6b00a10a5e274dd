/*
 * Holds typed references to the fourteen views of the app_screens_toolbar_with_subtitle_avatar
 * layout plus its FrameLayout root, so callers reach them without their own findViewById calls.
 * Both inflate overloads inflate the layout and hand its root to bind. bind looks up each required
 * id in a fixed order and either builds the binding or throws, naming the first id it could not
 * find. All state is the set of final view fields written once by the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class AppScreenToolbarWithSubtitleAvatarBinding implements ViewBinding {
  /**
   * The layout's root, cast from the view passed to bind; getRootView and getRoot both return this
   * same object.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * Bound from id appScreenToolbarWithSubtitleAvatar, so the field name differs from the id.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Bound from id avatar; the field adds a View suffix the id does not have.
   */
  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final ImageView ivMessageAvatarFirst;

  @NonNull
  public final ImageView ivMessageAvatarSecond;

  @NonNull
  public final ImageView ivMessageAvatarThird;

  @NonNull
  public final ImageView ivMessageCallingAvatar;

  @NonNull
  public final TextView largeTitleView2;

  @NonNull
  public final LinearLayout llMessageCounter;

  @NonNull
  public final LinearLayout rallaVioAvatarContainer;

  @NonNull
  public final ConstraintLayout rallaVioViewInsideToolbar;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView totalMessageCallCountView;

  @NonNull
  public final TextView tvMessageAvatarCounter;

  /**
   * Stores the views as given without checking them, since bind is the path that verifies each one
   * first. The argument order must match the positional call in bind, because several parameters
   * share a type and a swap would still compile.
   */
  public AppScreenToolbarWithSubtitleAvatarBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialToolbar appScreenToolbarWithSubtitleAvatar, @NonNull ImageView avatar,
      @NonNull ImageView ivMessageAvatarFirst, @NonNull ImageView ivMessageAvatarSecond,
      @NonNull ImageView ivMessageAvatarThird, @NonNull ImageView ivMessageCallingAvatar,
      @NonNull TextView largeTitleView2, @NonNull LinearLayout llMessageCounter,
      @NonNull LinearLayout rallaVioAvatarContainer,
      @NonNull ConstraintLayout rallaVioViewInsideToolbar, @NonNull TextView subtitleView,
      @NonNull TextView titleView, @NonNull TextView totalMessageCallCountView,
      @NonNull TextView tvMessageAvatarCounter) {
    this.rootView = rootView;
    this.toolbar = appScreenToolbarWithSubtitleAvatar;
    this.avatarView = avatar;
    this.ivMessageAvatarFirst = ivMessageAvatarFirst;
    this.ivMessageAvatarSecond = ivMessageAvatarSecond;
    this.ivMessageAvatarThird = ivMessageAvatarThird;
    this.ivMessageCallingAvatar = ivMessageCallingAvatar;
    this.largeTitleView2 = largeTitleView2;
    this.llMessageCounter = llMessageCounter;
    this.rallaVioAvatarContainer = rallaVioAvatarContainer;
    this.rallaVioViewInsideToolbar = rallaVioViewInsideToolbar;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
    this.totalMessageCallCountView = totalMessageCallCountView;
    this.tvMessageAvatarCounter = tvMessageAvatarCounter;
  }

  /**
   * Same object as getRoot, but typed as FrameLayout so callers need no cast.
   */
  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so layout_ attributes on the inflated root are not turned
   * into layout params; the caller adds the root to a container later.
   */
  @NonNull
  public static AppScreenToolbarWithSubtitleAvatarBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppScreenToolbarWithSubtitleAvatarBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than the parent, which
    // is the view bind needs; parent still supplies layout params, and attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.app_screens_toolbar_with_subtitle_avatar, parent, false);
    // A true attachToParent with a null parent fails with NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppScreenToolbarWithSubtitleAvatarBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Each id is assigned before its lookup so that, on a break, id names the view that was not
      // found. Lookups run in this order, so if both avatar and titleView are missing, only avatar
      // is reported.
      id = R.id.appScreenToolbarWithSubtitleAvatar;
      // findChildViewById searches the root's children, not the root itself, and returns null when
      // nothing matches.
      MaterialToolbar appScreenToolbarWithSubtitleAvatar = ViewBindings.findChildViewById(rootView, id);
      if (appScreenToolbarWithSubtitleAvatar == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.ivMessageAvatarFirst;
      ImageView ivMessageAvatarFirst = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageAvatarFirst == null) {
        break missingId;
      }

      id = R.id.ivMessageAvatarSecond;
      ImageView ivMessageAvatarSecond = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageAvatarSecond == null) {
        break missingId;
      }

      id = R.id.ivMessageAvatarThird;
      ImageView ivMessageAvatarThird = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageAvatarThird == null) {
        break missingId;
      }

      id = R.id.ivMessageCallingAvatar;
      ImageView ivMessageCallingAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageCallingAvatar == null) {
        break missingId;
      }

      id = R.id.largeTitleView2;
      TextView largeTitleView2 = ViewBindings.findChildViewById(rootView, id);
      if (largeTitleView2 == null) {
        break missingId;
      }

      id = R.id.llMessageCounter;
      LinearLayout llMessageCounter = ViewBindings.findChildViewById(rootView, id);
      if (llMessageCounter == null) {
        break missingId;
      }

      id = R.id.rallaVioAvatarContainer;
      LinearLayout rallaVioAvatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (rallaVioAvatarContainer == null) {
        break missingId;
      }

      id = R.id.rallaVioViewInsideToolbar;
      ConstraintLayout rallaVioViewInsideToolbar = ViewBindings.findChildViewById(rootView, id);
      if (rallaVioViewInsideToolbar == null) {
        break missingId;
      }

      id = R.id.subtitleView;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.totalMessageCallCountView;
      TextView totalMessageCallCountView = ViewBindings.findChildViewById(rootView, id);
      if (totalMessageCallCountView == null) {
        break missingId;
      }

      id = R.id.tvMessageAvatarCounter;
      TextView tvMessageAvatarCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageAvatarCounter == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the cast throws ClassCastException if
      // the layout root is not a FrameLayout.
      return new AppScreenToolbarWithSubtitleAvatarBinding((FrameLayout) rootView,
          appScreenToolbarWithSubtitleAvatar, avatar, ivMessageAvatarFirst, ivMessageAvatarSecond,
          ivMessageAvatarThird, ivMessageCallingAvatar, largeTitleView2, llMessageCounter,
          rallaVioAvatarContainer, rallaVioViewInsideToolbar, subtitleView, titleView,
          totalMessageCallCountView, tvMessageAvatarCounter);
    }
    // getResourceName turns the numeric id into a full name of the form package:id/avatar for the
    // error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
