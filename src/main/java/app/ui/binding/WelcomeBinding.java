/*
 * Binds the welcome screen layout to typed fields: an image, a progress-capable next button, a
 * terms text view and a continue view under a ConstraintLayout root. inflate creates the tree and
 * passes it to bind. bind looks the four children up by their layout ids, which differ from the
 * field names. It either builds the binding or throws naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.ccp.comm.R;

public final class WelcomeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Filled from the view with id imageView2.
   */
  @NonNull
  public final ImageView imageView;

  /**
   * Filled from the view with id nextBtn; its type comes from the loading-button library, so the
   * lookup fails if the layout uses a plain Button there.
   */
  @NonNull
  public final CircularProgressButton nextButton;

  /**
   * Filled from the view with id tvTerms.
   */
  @NonNull
  public final TextView termsTextView;

  /**
   * Filled from the view with id view_continue.
   */
  @NonNull
  public final View continueView;

  /**
   * Parameter names follow the layout ids while the fields use longer names, so each argument must
   * be passed in the declared order.
   */
  public WelcomeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView2,
      @NonNull CircularProgressButton nextBtn, @NonNull TextView tvTerms,
      @NonNull View viewContinue) {
    this.rootView = rootView;
    this.imageView = imageView2;
    this.nextButton = nextBtn;
    this.termsTextView = tvTerms;
    this.continueView = viewContinue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates welcome_activity with parent given only for layout params.
    View root = inflater.inflate(R.layout.welcome_activity, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeBinding bind(@NonNull View rootView) {
    // Lookups run in layout order; the id of the first missing view is reported.
    int id;
    // The ids searched are imageView2, nextBtn, tvTerms and view_continue, in that sequence.
    missingId: {
      id = R.id.imageView2;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      CircularProgressButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.tvTerms;
      TextView termsTextView = ViewBindings.findChildViewById(rootView, id);
      if (termsTextView == null) {
        break missingId;
      }

      id = R.id.view_continue;
      View continueView = ViewBindings.findChildViewById(rootView, id);
      if (continueView == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other type throws ClassCastException.
      return new WelcomeBinding((ConstraintLayout) rootView, imageView, nextButton, termsTextView,
          continueView);
    }
    // The message uses the layout id, not the field name, e.g. "<package>:id/nextBtn" rather than
    // nextButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
