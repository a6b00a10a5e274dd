/*
 * Binds a ConstraintLayout-rooted layout that holds a country code picker, a phone number field, a
 * progress button, a progress bar, two message text views, a divider and two included layouts.
 * bind looks up each child in a fixed order and stops at the first one missing, throwing with that
 * view's resource name. The two included layouts are wrapped by their own binding classes' bind
 * methods, so a view missing inside them fails from those calls instead. Both inflate overloads
 * end in bind, so either path yields the same set of views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.ccp.comm.R;
import com.hbb20.CountryCodePicker;

public final class LoginBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView carrierMessage;

  @NonNull
  public final CountryCodePicker countyCodePicker;

  @NonNull
  public final View dividerForView;

  @NonNull
  public final VrGridBackgroundBinding layoutVrGirdBackground;

  @NonNull
  public final CircularProgressButton nextBtn;

  @NonNull
  public final TextView numberRequiredMessage;

  @NonNull
  public final EditText phoneNoInputTxt;

  @NonNull
  public final SetupScreenToolbarBinding setupScreenToolbar;

  @NonNull
  public final ProgressBar verifyingProgress;

  /**
   * Stores each argument as given, with no lookup or check; the two included layouts arrive as
   * their binding objects rather than raw views.
   */
  public LoginBinding(@NonNull ConstraintLayout rootView, @NonNull TextView carrierMessage,
      @NonNull CountryCodePicker countyCodePicker, @NonNull View dividerForView,
      @NonNull VrGridBackgroundBinding layoutVrGirdBackground,
      @NonNull CircularProgressButton nextBtn, @NonNull TextView numberRequiredMessage,
      @NonNull EditText phoneNoInputTxt, @NonNull SetupScreenToolbarBinding setupScreenToolbar,
      @NonNull ProgressBar verifyingProgress) {
    this.rootView = rootView;
    this.carrierMessage = carrierMessage;
    this.countyCodePicker = countyCodePicker;
    this.dividerForView = dividerForView;
    this.layoutVrGirdBackground = layoutVrGirdBackground;
    this.nextBtn = nextBtn;
    this.numberRequiredMessage = numberRequiredMessage;
    this.phoneNoInputTxt = phoneNoInputTxt;
    this.setupScreenToolbar = setupScreenToolbar;
    this.verifyingProgress = verifyingProgress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so that the call returns the layout root, which bind needs; the
    // parent, if any, is only used for layout parameters here.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    // id is set before every lookup so that after a break it names the view not found; for
    // example, if nextBtn is missing, the four lookups before it succeeded and the message carries
    // the name of R.id.nextBtn.
    int id;
    missingId: {
      id = R.id.carrierMessage;
      TextView carrierMessage = ViewBindings.findChildViewById(rootView, id);
      if (carrierMessage == null) {
        break missingId;
      }

      id = R.id.countyCodePicker;
      CountryCodePicker countyCodePicker = ViewBindings.findChildViewById(rootView, id);
      if (countyCodePicker == null) {
        break missingId;
      }

      id = R.id.dividerForView;
      View dividerForView = ViewBindings.findChildViewById(rootView, id);
      if (dividerForView == null) {
        break missingId;
      }

      id = R.id.layout_vr_gird_background;
      View layout_vr_gird_background = ViewBindings.findChildViewById(rootView, id);
      if (layout_vr_gird_background == null) {
        break missingId;
      }
      // The included layout is bound at once, so a view missing inside it throws from that call
      // before the remaining lookups here run.
      VrGridBackgroundBinding binding_layoutVrGirdBackground = VrGridBackgroundBinding.bind(layout_vr_gird_background);

      id = R.id.nextBtn;
      CircularProgressButton nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.numberRequiredMessage;
      TextView numberRequiredMessage = ViewBindings.findChildViewById(rootView, id);
      if (numberRequiredMessage == null) {
        break missingId;
      }

      id = R.id.phoneNoInputTxt;
      EditText phoneNoInputTxt = ViewBindings.findChildViewById(rootView, id);
      if (phoneNoInputTxt == null) {
        break missingId;
      }

      id = R.id.setupScreenToolbar;
      View setupScreenToolbar = ViewBindings.findChildViewById(rootView, id);
      if (setupScreenToolbar == null) {
        break missingId;
      }
      // As with the background layout, the toolbar's own bind runs before verifying_progress is
      // looked up.
      SetupScreenToolbarBinding binding_setupScreenToolbar = SetupScreenToolbarBinding.bind(setupScreenToolbar);

      id = R.id.verifying_progress;
      ProgressBar verifyingProgress = ViewBindings.findChildViewById(rootView, id);
      if (verifyingProgress == null) {
        break missingId;
      }

      // The cast of rootView runs only after all nine lookups succeed, so a root of another type
      // throws ClassCastException rather than the missing-view error.
      return new LoginBinding((ConstraintLayout) rootView, carrierMessage, countyCodePicker,
          dividerForView, binding_layoutVrGirdBackground, nextBtn, numberRequiredMessage,
          phoneNoInputTxt, binding_setupScreenToolbar, verifyingProgress);
    }
    // Reached only by a break; the message ends with the resource name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
