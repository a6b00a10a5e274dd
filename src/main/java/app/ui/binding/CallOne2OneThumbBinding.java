/*
 * Holds typed references to the views of a one-to-one call thumbnail whose root is a CardView: a
 * blurred backdrop, two video views, a name label, mute, not-talking and screen-sharing icons, a
 * LottieAnimationView and their status container. inflate loads the layout and delegates to bind,
 * which resolves nine child ids in a fixed order and throws on the first missing one, so a built
 * binding never holds null. The container field is not looked up but taken from the root, so it
 * and rootView are the same CardView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ccp.comm.R;
import com.selmetro.janus.android.sdk.renderer.CommVideoRenderer;
import com.selmetro.signalmessenger.ui.views.BlurBackView;
import com.selmetro.signalmessenger.ui.views.MyVideoView;

public final class CallOne2OneThumbBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final BlurBackView one2oneThumbBackBlurView;

  /**
   * Same object as rootView; bind fills it from the root, not from a child lookup.
   */
  @NonNull
  public final CardView one2oneThumbViewContainer;

  @NonNull
  public final MyVideoView thumbScalableVideoView;

  @NonNull
  public final ImageView thumbUserAudioMuteIcon;

  @NonNull
  public final LinearLayout thumbUserCallActionStatusContainer;

  @NonNull
  public final AppCompatTextView thumbUserNameView;

  @NonNull
  public final ImageView thumbUserNotTalkingIcon;

  @NonNull
  public final ImageView thumbUserScreenSharingIcon;

  @NonNull
  public final LottieAnimationView thumbUserTalkingAnimationView;

  @NonNull
  public final CommVideoRenderer thumbVideoView;

  public CallOne2OneThumbBinding(@NonNull CardView rootView,
      @NonNull BlurBackView one2oneThumbBackBlurView,
      @NonNull CardView one2oneThumbViewContainer, @NonNull MyVideoView thumbScalableVideoView,
      @NonNull ImageView thumbUserAudioMuteIcon,
      @NonNull LinearLayout thumbUserCallActionStatusContainer,
      @NonNull AppCompatTextView thumbUserNameView,
      @NonNull ImageView thumbUserNotTalkingIcon,
      @NonNull ImageView thumbUserScreenSharingIcon,
      @NonNull LottieAnimationView thumbUserTalkingAnimationView,
      @NonNull CommVideoRenderer thumbVideoView) {
    this.rootView = rootView;
    this.one2oneThumbBackBlurView = one2oneThumbBackBlurView;
    this.one2oneThumbViewContainer = one2oneThumbViewContainer;
    this.thumbScalableVideoView = thumbScalableVideoView;
    this.thumbUserAudioMuteIcon = thumbUserAudioMuteIcon;
    this.thumbUserCallActionStatusContainer = thumbUserCallActionStatusContainer;
    this.thumbUserNameView = thumbUserNameView;
    this.thumbUserNotTalkingIcon = thumbUserNotTalkingIcon;
    this.thumbUserScreenSharingIcon = thumbUserScreenSharingIcon;
    this.thumbUserTalkingAnimationView = thumbUserTalkingAnimationView;
    this.thumbVideoView = thumbVideoView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CallOne2OneThumbBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller must add getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallOne2OneThumbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so inflate returns the CardView root itself, which bind casts; the parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.activity_call_one2one_thumb_layout, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallOne2OneThumbBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A break leaves this block with id set to the last id tried, and the code after the block
    // turns it into the exception message; lookups run top to bottom, so only the first missing
    // view is reported.
    missingId: {
      id = R.id.one2oneThumbBackBlurView;
      BlurBackView one2oneThumbBackBlurView = ViewBindings.findChildViewById(rootView, id);
      if (one2oneThumbBackBlurView == null) {
        break missingId;
      }

      // The root doubles as the container, so no lookup or null check is needed; the cast throws
      // ClassCastException if the layout root is not a CardView.
      CardView one2oneThumbViewContainer = (CardView) rootView;

      id = R.id.thumbScalableVideoView;
      MyVideoView thumbScalableVideoView = ViewBindings.findChildViewById(rootView, id);
      if (thumbScalableVideoView == null) {
        break missingId;
      }

      id = R.id.thumbUserAudioMuteIcon;
      ImageView thumbUserAudioMuteIcon = ViewBindings.findChildViewById(rootView, id);
      if (thumbUserAudioMuteIcon == null) {
        break missingId;
      }

      id = R.id.thumbUserCallActionStatusContainer;
      LinearLayout thumbUserCallActionStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (thumbUserCallActionStatusContainer == null) {
        break missingId;
      }

      id = R.id.thumbUserNameView;
      AppCompatTextView thumbUserNameView = ViewBindings.findChildViewById(rootView, id);
      if (thumbUserNameView == null) {
        break missingId;
      }

      id = R.id.thumbUserNotTalkingIcon;
      ImageView thumbUserNotTalkingIcon = ViewBindings.findChildViewById(rootView, id);
      if (thumbUserNotTalkingIcon == null) {
        break missingId;
      }

      id = R.id.thumbUserScreenSharingIcon;
      ImageView thumbUserScreenSharingIcon = ViewBindings.findChildViewById(rootView, id);
      if (thumbUserScreenSharingIcon == null) {
        break missingId;
      }

      id = R.id.thumbUserTalkingAnimationView;
      // findChildViewById is generic, so the result is cast to the declared type; a view with this
      // id but of another class throws ClassCastException.
      LottieAnimationView thumbUserTalkingAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (thumbUserTalkingAnimationView == null) {
        break missingId;
      }

      id = R.id.thumbVideoView;
      CommVideoRenderer thumbVideoView = ViewBindings.findChildViewById(rootView, id);
      if (thumbVideoView == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded.
      return new CallOne2OneThumbBinding((CardView) rootView, one2oneThumbBackBlurView,
          one2oneThumbViewContainer, thumbScalableVideoView, thumbUserAudioMuteIcon,
          thumbUserCallActionStatusContainer, thumbUserNameView, thumbUserNotTalkingIcon,
          thumbUserScreenSharingIcon, thumbUserTalkingAnimationView, thumbVideoView);
    }
    // Runs only after a break; e.g. if thumbUserNameView is absent, the four lookups before it
    // succeed, the break leaves id at R.id.thumbUserNameView, and getResourceName turns it into
    // the name at the end of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
