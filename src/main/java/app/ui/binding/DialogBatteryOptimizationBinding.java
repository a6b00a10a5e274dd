package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implementation of the {@link ViewBinding} interface
 * for the {@code dialog_battery_optimization.xml} layout file.
 */
public final class DialogBatteryOptimizationBinding implements ViewBinding {

  /**
   * The {@link ConstraintLayout} view that is
   * the root element of the {@code dialog_battery_optimization.xml} layout file.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A reference to the view that is identified as
   * {@code @id/doNotShowAgain} in the {@code dialog_battery_optimization.xml} layout file.
   */
  @NonNull
  public final CheckBox doNotShowAgain;

  /**
   * A reference to the view that is identified as
   * {@code @id/textViewMessage} in the {@code dialog_battery_optimization.xml} layout file.
   */
  @NonNull
  public final TextView textViewMessage;

  /**
   * Checks nothing; the non-null fields rest on bind having found both views.
   */
  public DialogBatteryOptimizationBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox doNotShowAgain, @NonNull TextView textViewMessage) {
    this.rootView = rootView;
    this.doNotShowAgain = doNotShowAgain;
    this.textViewMessage = textViewMessage;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBatteryOptimizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null if attachToParent is true. The root is inflated unattached and added
   * by hand, so the returned binding always wraps the layout root.
   */
  @NonNull
  public static DialogBatteryOptimizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_battery_optimization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails on the first absent id. doNotShowAgain is checked before textViewMessage, so with both
   * missing only doNotShowAgain is named. A root that is not a ConstraintLayout throws
   * ClassCastException after both views are found.
   */
  @NonNull
  public static DialogBatteryOptimizationBinding bind(@NonNull View rootView) {
    // Every required view is looked up in turn; the first missing id leaves the block
    // and is reported below.
    int id;
    missingId: {
      id = R.id.doNotShowAgain;
      CheckBox doNotShowAgain = ViewBindings.findChildViewById(rootView, id);
      if (doNotShowAgain == null) {
        break missingId;
      }

      id = R.id.textViewMessage;
      TextView textViewMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewMessage == null) {
        break missingId;
      }

      return new DialogBatteryOptimizationBinding((ConstraintLayout) rootView, doNotShowAgain,
          textViewMessage);
    }
    // Throws Resources.NotFoundException instead if id has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
