package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implementation of the {@link ViewBinding} interface
 * for the {@code item_language.xml} layout file.
 */
public final class ItemLanguageBinding implements ViewBinding {

  /**
   * The {@link ConstraintLayout} view that is
   * the root element of the {@code item_language.xml} layout file.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A reference to the view that is identified as
   * {@code @id/divider} in the {@code item_language.xml} layout file.
   */
  @NonNull
  public final View divider;

  /**
   * A reference to the view that is identified as
   * {@code @id/radioButton} in the {@code item_language.xml} layout file.
   */
  @NonNull
  public final RadioButton radioButton;

  public ItemLanguageBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull RadioButton radioButton) {
    this.rootView = rootView;
    this.divider = divider;
    this.radioButton = radioButton;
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
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true. The root is inflated unattached, so the
   * returned binding wraps the item root, not parent.
   */
  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * divider is looked up before radioButton, so if both are absent only divider is named. A root
   * other than ConstraintLayout throws ClassCastException once both views are found.
   */
  @NonNull
  public static ItemLanguageBinding bind(@NonNull View rootView) {
    // Every required view is looked up in turn; the first missing id leaves the block
    // and is reported below.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.radioButton;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      return new ItemLanguageBinding((ConstraintLayout) rootView, divider, radioButton);
    }
    // The message carries the full resource name, for example ending in ":id/radioButton".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
