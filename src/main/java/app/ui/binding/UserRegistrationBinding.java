/*
 * Holds typed references to the views of the user registration layout so callers reach them
 * without repeated ID lookups. The inflate overloads build the view tree from the layout resource,
 * optionally attach it to a parent, and pass the root to bind. bind looks up each required child
 * by ID in a fixed order, wraps the included toolbar in its own binding, and builds the instance.
 * If any child is absent, bind throws a NullPointerException naming that ID, so an instance
 * returned by bind never holds a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.ccp.comm.R;

/**
 * Implements ViewBinding so generic code can get the top-level view through getRoot, which here is
 * the layout's ConstraintLayout.
 */
public final class UserRegistrationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backupIcon;

  @NonNull
  public final View dividerForView;

  @NonNull
  public final Button restoreBackupButton;

  @NonNull
  public final TextView restoreDataMessage;

  @NonNull
  public final CircularProgressButton retryBtn;

  @NonNull
  public final ProgressBar setupProgressBar;

  @NonNull
  public final TextView setupProgressMessage;

  @NonNull
  public final LinearLayout setupProgressView;

  /**
   * Kept as a nested binding rather than a raw View, so the toolbar's own children are reached
   * through it.
   */
  @NonNull
  public final SetupScreenToolbarBinding setupScreenToolbar;

  @NonNull
  public final TextView skipRestoreBackupButton;

  /**
   * Stores the references without checking them; bind is the path that guarantees each one was
   * found.
   */
  public UserRegistrationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backupIcon, @NonNull View dividerForView,
      @NonNull Button restoreBackupButton, @NonNull TextView restoreDataMessage,
      @NonNull CircularProgressButton retryBtn, @NonNull ProgressBar setupProgressBar,
      @NonNull TextView setupProgressMessage, @NonNull LinearLayout setupProgressView,
      @NonNull SetupScreenToolbarBinding setupScreenToolbar,
      @NonNull TextView skipRestoreBackupButton) {
    this.rootView = rootView;
    this.backupIcon = backupIcon;
    this.dividerForView = dividerForView;
    this.restoreBackupButton = restoreBackupButton;
    this.restoreDataMessage = restoreDataMessage;
    this.retryBtn = retryBtn;
    this.setupProgressBar = setupProgressBar;
    this.setupProgressMessage = setupProgressMessage;
    this.setupProgressView = setupProgressView;
    this.setupScreenToolbar = setupScreenToolbar;
    this.skipRestoreBackupButton = skipRestoreBackupButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the layout's root cannot be resolved against a
    // parent and are ignored by the inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, because attaching would make inflate return the parent
    // instead of the inflated root. Passing the parent still lets the root's layout params be
    // built. When attachToParent is true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.user_registration_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserRegistrationBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the error path,
    // with id still holding the ID that failed. For example, if the restore button is absent,
    // backupIcon and dividerForView are found, id becomes R.id.restoreBackupButton, the lookup
    // returns null, and that name is reported.
    missingId: {
      id = R.id.backup_icon;
      ImageView backupIcon = ViewBindings.findChildViewById(rootView, id);
      if (backupIcon == null) {
        break missingId;
      }

      id = R.id.dividerForView;
      View dividerForView = ViewBindings.findChildViewById(rootView, id);
      if (dividerForView == null) {
        break missingId;
      }

      id = R.id.restoreBackupButton;
      Button restoreBackupButton = ViewBindings.findChildViewById(rootView, id);
      if (restoreBackupButton == null) {
        break missingId;
      }

      id = R.id.restoreDataMessage;
      TextView restoreDataMessage = ViewBindings.findChildViewById(rootView, id);
      if (restoreDataMessage == null) {
        break missingId;
      }

      id = R.id.retryBtn;
      CircularProgressButton retryBtn = ViewBindings.findChildViewById(rootView, id);
      if (retryBtn == null) {
        break missingId;
      }

      id = R.id.setupProgressBar;
      ProgressBar setupProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (setupProgressBar == null) {
        break missingId;
      }

      id = R.id.setupProgressMessage;
      TextView setupProgressMessage = ViewBindings.findChildViewById(rootView, id);
      if (setupProgressMessage == null) {
        break missingId;
      }

      id = R.id.setupProgressView;
      LinearLayout setupProgressView = ViewBindings.findChildViewById(rootView, id);
      if (setupProgressView == null) {
        break missingId;
      }

      id = R.id.setupScreenToolbar;
      View setupScreenToolbar = ViewBindings.findChildViewById(rootView, id);
      if (setupScreenToolbar == null) {
        break missingId;
      }
      // The toolbar is an included layout, so its children are resolved by its own binding class
      // before the remaining lookups continue.
      SetupScreenToolbarBinding binding_setupScreenToolbar = SetupScreenToolbarBinding.bind(setupScreenToolbar);

      id = R.id.skipRestoreBackupButton;
      TextView skipRestoreBackupButton = ViewBindings.findChildViewById(rootView, id);
      if (skipRestoreBackupButton == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; any other root type
      // would raise a ClassCastException here.
      return new UserRegistrationBinding((ConstraintLayout) rootView, backupIcon, dividerForView,
          restoreBackupButton, restoreDataMessage, retryBtn, setupProgressBar, setupProgressMessage,
          setupProgressView, binding_setupScreenToolbar, skipRestoreBackupButton);
    }
    // getResourceName returns the full package:type/entry form, which makes the message identify
    // the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
