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

/**
 * Binding for feedback_layout_activity. The toolbar is held as a nested AppScreensToolbarBinding,
 * and the other fields are named apart from their ids.
 */
public final class FeedbackBinding implements y5.b_2 {
  @i.o0_2
  public final ConstraintLayout rootView;

  @i.o0_2
  public final AppScreensToolbarBinding appScreensToolbar;

  @i.o0_2
  public final Button actionButton;

  @i.o0_2
  public final CardView cardContainer;

  @i.o0_2
  public final View divider;

  @i.o0_2
  public final EditText feedbackInput;

  @i.o0_2
  public final ImageView screenshotOne;

  @i.o0_2
  public final ImageView screenshotThree;

  @i.o0_2
  public final ImageView screenshotTwo;

  @i.o0_2
  public final LinearLayout screenshotContainer;

  @i.o0_2
  public final TextView firstHintText;

  @i.o0_2
  public final TextView secondHintText;

  /**
   * The mapping is positional. button fills actionButton, cardView fills cardContainer,
   * dividerForView fills divider and etFeedback fills feedbackInput. The screenshot images arrive
   * as one, three, two. textView6 fills firstHintText and textView7 fills secondHintText.
   * Same-typed arguments can be swapped without a compile error.
   */
  public FeedbackBinding(@i.o0_2 ConstraintLayout rootView,
      @i.o0_2 AppScreensToolbarBinding appScreensToolbar, @i.o0_2 Button button,
      @i.o0_2 CardView cardView, @i.o0_2 View dividerForView,
      @i.o0_2 EditText etFeedback, @i.o0_2 ImageView ivSSOne,
      @i.o0_2 ImageView ivSSThree, @i.o0_2 ImageView ivSSTwo,
      @i.o0_2 LinearLayout llScreenshot, @i.o0_2 TextView textView6,
      @i.o0_2 TextView textView7) {
    this.rootView = rootView;
    this.appScreensToolbar = appScreensToolbar;
    this.actionButton = button;
    this.cardContainer = cardView;
    this.divider = dividerForView;
    this.feedbackInput = etFeedback;
    this.screenshotOne = ivSSOne;
    this.screenshotThree = ivSSThree;
    this.screenshotTwo = ivSSTwo;
    this.screenshotContainer = llScreenshot;
    this.firstHintText = textView6;
    this.secondHintText = textView7;
  }

  @Override
  @i.o0_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @i.o0_2
  public static FeedbackBinding inflate(@i.o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @i.o0_2
  public static FeedbackBinding inflate(@i.o0_2 LayoutInflater inflater,
      @i.q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only supplies layout params. attachToParent true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.feedback_layout_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @i.o0_2
  public static FeedbackBinding bind(@i.o0_2 View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.appScreensToolbar;
      View appScreensToolbar = y5.c_2.a(rootView, id);
      if (appScreensToolbar == null) {
        break missingId;
      }
      // Any exception from the nested toolbar bind ends binding before the remaining ids below are
      // checked.
      AppScreensToolbarBinding binding_appScreensToolbar = AppScreensToolbarBinding.bind(appScreensToolbar);

      // The ids are checked in name order, which is why ivSSThree comes before ivSSTwo. The first
      // missing one in this order is the id reported.
      id = R.id.button;
      Button actionButton = y5.c_2.a(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardContainer = y5.c_2.a(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.dividerForView;
      View divider = y5.c_2.a(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.etFeedback;
      EditText feedbackInput = y5.c_2.a(rootView, id);
      if (feedbackInput == null) {
        break missingId;
      }

      id = R.id.ivSSOne;
      ImageView screenshotOne = y5.c_2.a(rootView, id);
      if (screenshotOne == null) {
        break missingId;
      }

      id = R.id.ivSSThree;
      ImageView screenshotThree = y5.c_2.a(rootView, id);
      if (screenshotThree == null) {
        break missingId;
      }

      id = R.id.ivSSTwo;
      ImageView screenshotTwo = y5.c_2.a(rootView, id);
      if (screenshotTwo == null) {
        break missingId;
      }

      id = R.id.llScreenshot;
      LinearLayout screenshotContainer = y5.c_2.a(rootView, id);
      if (screenshotContainer == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView firstHintText = y5.c_2.a(rootView, id);
      if (firstHintText == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView secondHintText = y5.c_2.a(rootView, id);
      if (secondHintText == null) {
        break missingId;
      }

      // The argument order must match the constructor: screenshotThree comes before screenshotTwo.
      return new FeedbackBinding((ConstraintLayout) rootView, binding_appScreensToolbar, actionButton,
          cardContainer, divider, feedbackInput, screenshotOne, screenshotThree, screenshotTwo,
          screenshotContainer, firstHintText, secondHintText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
