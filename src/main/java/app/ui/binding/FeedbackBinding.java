/*
 * Exposes the feedback_layout_activity views: a text input, an action button, three screenshot
 * ImageViews, a screenshot LinearLayout, two hint texts, a card and a divider, plus a nested
 * toolbar binding. bind walks eleven child ids in a fixed order. It hands the toolbar child to
 * AppScreensToolbarBinding.bind, so this object holds a second binding for that subtree. The
 * constructor does not check its arguments, so only objects made through inflate or bind are known
 * to hold views that were actually found in the layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;

public final class FeedbackBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds a binding for the toolbar rather than a raw view; reach the toolbar's views through this
   * nested binding.
   */
  @androidx.annotation.NonNull
  public final AppScreensToolbarBinding appScreensToolbar;

  @androidx.annotation.NonNull
  public final Button actionButton;

  @androidx.annotation.NonNull
  public final CardView cardContainer;

  @androidx.annotation.NonNull
  public final View divider;

  @androidx.annotation.NonNull
  public final EditText feedbackInput;

  @androidx.annotation.NonNull
  public final ImageView screenshotOne;

  @androidx.annotation.NonNull
  public final ImageView screenshotThree;

  @androidx.annotation.NonNull
  public final ImageView screenshotTwo;

  @androidx.annotation.NonNull
  public final LinearLayout screenshotContainer;

  @androidx.annotation.NonNull
  public final TextView firstHintText;

  @androidx.annotation.NonNull
  public final TextView secondHintText;

  /**
   * Parameter names follow the layout ids while the fields use other names: button goes to
   * actionButton, cardView to cardContainer, dividerForView to divider, textView6 to firstHintText
   * and textView7 to secondHintText.
   */
  public FeedbackBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull AppScreensToolbarBinding appScreensToolbar, @androidx.annotation.NonNull Button button,
      @androidx.annotation.NonNull CardView cardView, @androidx.annotation.NonNull View dividerForView,
      @androidx.annotation.NonNull EditText etFeedback, @androidx.annotation.NonNull ImageView ivSSOne,
      @androidx.annotation.NonNull ImageView ivSSThree, @androidx.annotation.NonNull ImageView ivSSTwo,
      @androidx.annotation.NonNull LinearLayout llScreenshot, @androidx.annotation.NonNull TextView textView6,
      @androidx.annotation.NonNull TextView textView7) {
    this.rootView = rootView;
    this.appScreensToolbar = appScreensToolbar;
    this.actionButton = button;
    this.cardContainer = cardView;
    this.divider = dividerForView;
    this.feedbackInput = etFeedback;
    // The arguments arrive in the order ivSSOne, ivSSThree, ivSSTwo. Both of the last two are
    // ImageView, so swapping them at a call site would compile and silently swap screenshotThree
    // and screenshotTwo.
    this.screenshotOne = ivSSOne;
    this.screenshotThree = ivSSThree;
    this.screenshotTwo = ivSSTwo;
    this.screenshotContainer = llScreenshot;
    this.firstHintText = textView6;
    this.secondHintText = textView7;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static FeedbackBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only shapes the inflated root's layout parameters, and attaching happens via
   * addView, so attachToParent true requires a non-null parent.
   */
  @androidx.annotation.NonNull
  public static FeedbackBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feedback_layout_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FeedbackBinding bind(@androidx.annotation.NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.appScreensToolbar;
      View appScreensToolbar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (appScreensToolbar == null) {
        break missingId;
      }
      // The toolbar view is wrapped before the remaining lookups. Anything
      // AppScreensToolbarBinding.bind throws propagates out unchanged, because only break
      // statements lead to the missing-id message below.
      AppScreensToolbarBinding binding_appScreensToolbar = AppScreensToolbarBinding.bind(appScreensToolbar);

      id = R.id.button;
      Button actionButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardContainer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.dividerForView;
      View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.etFeedback;
      EditText feedbackInput = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (feedbackInput == null) {
        break missingId;
      }

      id = R.id.ivSSOne;
      ImageView screenshotOne = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (screenshotOne == null) {
        break missingId;
      }

      // ivSSThree is checked before ivSSTwo, so when both are missing the error names ivSSThree.
      id = R.id.ivSSThree;
      ImageView screenshotThree = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (screenshotThree == null) {
        break missingId;
      }

      id = R.id.ivSSTwo;
      ImageView screenshotTwo = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (screenshotTwo == null) {
        break missingId;
      }

      id = R.id.llScreenshot;
      LinearLayout screenshotContainer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (screenshotContainer == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView firstHintText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (firstHintText == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView secondHintText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (secondHintText == null) {
        break missingId;
      }

      return new FeedbackBinding((ConstraintLayout) rootView, binding_appScreensToolbar, actionButton,
          cardContainer, divider, feedbackInput, screenshotOne, screenshotThree, screenshotTwo,
          screenshotContainer, firstHintText, secondHintText);
    }
    // For example, with every view present except textView7, id holds textView7 here and the
    // message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
