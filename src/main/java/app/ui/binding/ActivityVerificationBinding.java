/*
 * Gives typed access to the views of R.layout.activity_verification: a code entry field, resend
 * options, a progress button, text views and two included sub-layouts held as nested bindings.
 * inflate and inflateInto build the tree and hand its root to bind. bind looks up each view by id
 * in a fixed order and constructs the binding only when all of them are present. Otherwise it
 * throws, naming the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.ccp.comm.R;

/**
 * Apart from rootView, every field comes from a child lookup in bind. setupScreenToolbar and
 * verifyingProgressLayout are nested bindings rather than views.
 */
public final class ActivityVerificationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as plain View because bind asks findChildViewById for nothing more specific.
   */
  @NonNull
  public final View dividerForView;

  @NonNull
  public final ImageView ivCallMe;

  @NonNull
  public final ImageView ivSendSms;

  @NonNull
  public final LinearLayout llResendOptions;

  @NonNull
  public final CircularProgressButton nextBtn;

  @NonNull
  public final TextView resendTimerTxt;

  @NonNull
  public final SetupScreenToolbarBinding setupScreenToolbar;

  @NonNull
  public final TextView tvCallMe;

  @NonNull
  public final TextView tvSendSms;

  @NonNull
  public final EditText verifyCodeTxt;

  @NonNull
  public final TextView verifyNumberMessage;

  @NonNull
  public final VerifyingProgressBinding verifyingProgressLayout;

  public ActivityVerificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dividerForView, @NonNull ImageView ivCallMe, @NonNull ImageView ivSendSms,
      @NonNull LinearLayout llResendOptions, @NonNull CircularProgressButton nextBtn,
      @NonNull TextView resendTimerTxt, @NonNull SetupScreenToolbarBinding setupScreenToolbar,
      @NonNull TextView tvCallMe, @NonNull TextView tvSendSms,
      @NonNull EditText verifyCodeTxt, @NonNull TextView verifyNumberMessage,
      @NonNull VerifyingProgressBinding verifyingProgressLayout) {
    this.rootView = rootView;
    this.dividerForView = dividerForView;
    this.ivCallMe = ivCallMe;
    this.ivSendSms = ivSendSms;
    this.llResendOptions = llResendOptions;
    this.nextBtn = nextBtn;
    this.resendTimerTxt = resendTimerTxt;
    this.setupScreenToolbar = setupScreenToolbar;
    this.tvCallMe = tvCallMe;
    this.tvSendSms = tvSendSms;
    this.verifyCodeTxt = verifyCodeTxt;
    this.verifyNumberMessage = verifyNumberMessage;
    this.verifyingProgressLayout = verifyingProgressLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivityVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateInto(inflater, null, false);
  }

  @NonNull
  public static ActivityVerificationBinding inflateInto(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params for the root. Attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_verification, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it
    // unconditionally.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerificationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A break from this labeled block skips the constructor and falls through to the error path,
    // carrying whichever id was assigned last.
    missingId: {
      id = R.id.dividerForView;
      View dividerForView = ViewBindings.findChildViewById(rootView, R.id.dividerForView);
      if (dividerForView == null) {
        break missingId;
      }

      id = R.id.ivCallMe;
      ImageView ivCallMe = ViewBindings.findChildViewById(rootView, R.id.ivCallMe);
      if (ivCallMe == null) {
        break missingId;
      }

      id = R.id.ivSendSms;
      ImageView ivSendSms = ViewBindings.findChildViewById(rootView, R.id.ivSendSms);
      if (ivSendSms == null) {
        break missingId;
      }

      // The resource id is ll_resendOptions, while the field is llResendOptions. A failure here is
      // reported under the resource form, so search the layouts for ll_resendOptions.
      id = R.id.ll_resendOptions;
      LinearLayout llResendOptions = ViewBindings.findChildViewById(rootView, R.id.ll_resendOptions);
      if (llResendOptions == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      CircularProgressButton nextBtn = ViewBindings.findChildViewById(rootView, R.id.nextBtn);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.resendTimerTxt;
      TextView resendTimerTxt = ViewBindings.findChildViewById(rootView, R.id.resendTimerTxt);
      if (resendTimerTxt == null) {
        break missingId;
      }

      id = R.id.setupScreenToolbar;
      // The included toolbar is found as a View and bound immediately. Any view missing inside it
      // is reported before tvCallMe and the later ids are checked.
      View setupScreenToolbar = ViewBindings.findChildViewById(rootView, R.id.setupScreenToolbar);
      if (setupScreenToolbar == null) {
        break missingId;
      }
      SetupScreenToolbarBinding binding_setupScreenToolbar = SetupScreenToolbarBinding.bind(setupScreenToolbar);

      id = R.id.tvCallMe;
      TextView tvCallMe = ViewBindings.findChildViewById(rootView, R.id.tvCallMe);
      if (tvCallMe == null) {
        break missingId;
      }

      id = R.id.tvSendSms;
      TextView tvSendSms = ViewBindings.findChildViewById(rootView, R.id.tvSendSms);
      if (tvSendSms == null) {
        break missingId;
      }

      id = R.id.verifyCodeTxt;
      EditText verifyCodeTxt = ViewBindings.findChildViewById(rootView, R.id.verifyCodeTxt);
      if (verifyCodeTxt == null) {
        break missingId;
      }

      id = R.id.verifyNumberMessage;
      TextView verifyNumberMessage = ViewBindings.findChildViewById(rootView, R.id.verifyNumberMessage);
      if (verifyNumberMessage == null) {
        break missingId;
      }

      id = R.id.verifyingProgressLayout;
      View verifyingProgressLayout = ViewBindings.findChildViewById(rootView, R.id.verifyingProgressLayout);
      if (verifyingProgressLayout == null) {
        break missingId;
      }
      VerifyingProgressBinding binding_verifyingProgressLayout = VerifyingProgressBinding.bind(verifyingProgressLayout);

      // The root is cast here with no lookup. A root that is not a ConstraintLayout fails with
      // ClassCastException even after every child was found.
      return new ActivityVerificationBinding((ConstraintLayout) rootView, dividerForView, ivCallMe,
          ivSendSms, llResendOptions, nextBtn, resendTimerTxt, binding_setupScreenToolbar, tvCallMe,
          tvSendSms, verifyCodeTxt, verifyNumberMessage, binding_verifyingProgressLayout);
    }
    // getResourceName turns the failing numeric id back into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
