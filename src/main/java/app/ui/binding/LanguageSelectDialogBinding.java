/*
 * Gives typed access to the language selection dialog layout: a label, a radio group and two radio
 * buttons under a ConstraintLayout root. Callers either inflate a fresh layout or pass an existing
 * root to bind. Either way, bind resolves the four children in a fixed order and fails on the
 * first one it cannot find. The returned object only holds references, so reading or changing the
 * selection goes through the stored views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LanguageSelectDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RadioGroup languageSelectRadioGroup;

  @NonNull
  public final RadioButton otherRadioButton;

  @NonNull
  public final RadioButton systemRadioButton;

  @NonNull
  public final TextView textViewAppLanguage;

  public LanguageSelectDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioGroup languageSelectRadioGroup, @NonNull RadioButton otherRadioButton,
      @NonNull RadioButton systemRadioButton, @NonNull TextView textViewAppLanguage) {
    this.rootView = rootView;
    this.languageSelectRadioGroup = languageSelectRadioGroup;
    this.otherRadioButton = otherRadioButton;
    this.systemRadioButton = systemRadioButton;
    this.textViewAppLanguage = textViewAppLanguage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageSelectDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: with no parent, the root is neither added anywhere nor given container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageSelectDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps attaching under this method's control. parent must be non-null whenever
    // attachToParent is true, since addView is then called on it.
    View root = inflater.inflate(R.layout.dialog_language_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageSelectDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed lookup jumps past the return to the throw with id set to that child. The lookup
    // order therefore decides which id is reported when several are missing.
    missingId: {
      id = R.id.languageSelectRadioGroup;
      RadioGroup languageSelectRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (languageSelectRadioGroup == null) {
        break missingId;
      }

      id = R.id.otherRadioButton;
      RadioButton otherRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (otherRadioButton == null) {
        break missingId;
      }

      id = R.id.systemRadioButton;
      RadioButton systemRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (systemRadioButton == null) {
        break missingId;
      }

      id = R.id.textViewAppLanguage;
      TextView textViewAppLanguage = ViewBindings.findChildViewById(rootView, id);
      if (textViewAppLanguage == null) {
        break missingId;
      }

      // The cast runs only after all four children were found, so a root of another type throws
      // ClassCastException here.
      return new LanguageSelectDialogBinding((ConstraintLayout) rootView,
          languageSelectRadioGroup, otherRadioButton, systemRadioButton, textViewAppLanguage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName yields the package:type/entry form, so the message names the view instead of
    // showing a number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
