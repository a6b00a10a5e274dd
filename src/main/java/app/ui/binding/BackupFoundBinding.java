/*
 * Wraps the views of the backup_found_layout resource so callers reach each one through a typed
 * final field instead of repeated findViewById calls. Either inflate overload builds the view tree
 * and passes its root to bind. bind looks up twenty-one child views by ID in a fixed order and
 * wraps the toolbar child in its own binding before calling the constructor. If any lookup comes
 * back null, bind stops at that ID and throws a NullPointerException naming it, so a binding is
 * never built with a missing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

/**
 * Every field is public and final and is assigned once by the constructor; the class keeps no
 * other state, so one instance stays tied to the single view tree it was bound to.
 */
public final class BackupFoundBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds a nested binding for the toolbar child rather than the raw view, so the toolbar's own
   * children are reached through appScreensToolbar's fields.
   */
  @NonNull
  public final AppScreensToolbarBinding appScreensToolbar;

  @NonNull
  public final AppCompatTextView backupEmailView;

  @NonNull
  public final AppCompatTextView backupFoundText;

  @NonNull
  public final AppCompatImageView backupIcon;

  @NonNull
  public final AppCompatTextView backupInfoText;

  @NonNull
  public final AppCompatTextView backupRestoringText;

  /**
   * Typed as plain View, so a view of any class carrying this ID passes the lookup without a cast.
   */
  @NonNull
  public final View dividerForView;

  @NonNull
  public final AppCompatTextView lastBackupTime;

  @NonNull
  public final AppCompatImageView phoneIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView restoreBackupMessage;

  @NonNull
  public final ConstraintLayout restoreBackupProgressView;

  @NonNull
  public final ConstraintLayout restoreBackupView;

  @NonNull
  public final AppCompatButton restoreButton;

  @NonNull
  public final AppCompatImageView restoreCloudIcon;

  @NonNull
  public final AppCompatImageView restoreFailedIcon;

  @NonNull
  public final AppCompatTextView restoreFailedMsg;

  @NonNull
  public final Button retryRestoreButton;

  @NonNull
  public final AppCompatButton skipButton;

  @NonNull
  public final AppCompatImageView syncIcon;

  @NonNull
  public final AppCompatTextView totalBackupSize;

  public BackupFoundBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppScreensToolbarBinding appScreensToolbar,
      @NonNull AppCompatTextView backupEmailView, @NonNull AppCompatTextView backupFoundText,
      @NonNull AppCompatImageView backupIcon, @NonNull AppCompatTextView backupInfoText,
      @NonNull AppCompatTextView backupRestoringText, @NonNull View dividerForView,
      @NonNull AppCompatTextView lastBackupTime, @NonNull AppCompatImageView phoneIcon,
      @NonNull ProgressBar progressBar, @NonNull AppCompatTextView restoreBackupMessage,
      @NonNull ConstraintLayout restoreBackupProgressView,
      @NonNull ConstraintLayout restoreBackupView, @NonNull AppCompatButton restoreButton,
      @NonNull AppCompatImageView restoreCloudIcon, @NonNull AppCompatImageView restoreFailedIcon,
      @NonNull AppCompatTextView restoreFailedMsg, @NonNull Button retryRestoreButton,
      @NonNull AppCompatButton skipButton, @NonNull AppCompatImageView syncIcon,
      @NonNull AppCompatTextView totalBackupSize) {
    this.rootView = rootView;
    this.appScreensToolbar = appScreensToolbar;
    this.backupEmailView = backupEmailView;
    this.backupFoundText = backupFoundText;
    this.backupIcon = backupIcon;
    this.backupInfoText = backupInfoText;
    this.backupRestoringText = backupRestoringText;
    this.dividerForView = dividerForView;
    this.lastBackupTime = lastBackupTime;
    this.phoneIcon = phoneIcon;
    this.progressBar = progressBar;
    this.restoreBackupMessage = restoreBackupMessage;
    this.restoreBackupProgressView = restoreBackupProgressView;
    this.restoreBackupView = restoreBackupView;
    this.restoreButton = restoreButton;
    this.restoreCloudIcon = restoreCloudIcon;
    this.restoreFailedIcon = restoreFailedIcon;
    this.restoreFailedMsg = restoreFailedMsg;
    this.retryRestoreButton = retryRestoreButton;
    this.skipButton = skipButton;
    this.syncIcon = syncIcon;
    this.totalBackupSize = totalBackupSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root view that bind received, typed as ConstraintLayout because bind casts
    // it to that class.
    return rootView;
  }

  @NonNull
  public static BackupFoundBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so layout_*
    // attributes on the layout's root element are not applied; use the three-argument overload
    // when the parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackupFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the call always returns the
    // layout's own root rather than the parent; a given parent still supplies layout params for
    // that root.
    View root = inflater.inflate(R.layout.backup_found_layout, parent, false);
    // Attaching is done separately with addView, which needs a non-null parent whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackupFoundBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its last assigned value survives a break and tells the
    // code after the block which lookup failed.
    int id;
    // A break out of this block skips the constructor call and falls through to the throw below;
    // the return at the end of the block is the only way out without an exception.
    missingId: {
      // Each step assigns id before its lookup, so when a lookup fails id already holds that ID.
      // Example: if appScreensToolbar and backupEmailView are found but backupFoundText is not, id
      // is R.id.backupFoundText at the break and the message names that ID.
      id = R.id.appScreensToolbar;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when nothing matches.
      View appScreensToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appScreensToolbar == null) {
        break missingId;
      }
      // Wraps the found toolbar view in its own binding; this nested bind runs before any of the
      // remaining lookups here.
      AppScreensToolbarBinding binding_appScreensToolbar = AppScreensToolbarBinding.bind(appScreensToolbar);

      id = R.id.backupEmailView;
      // The generic result is assigned to AppCompatTextView, so a view of another class under this
      // ID fails here with a ClassCastException instead of reaching the null check.
      AppCompatTextView backupEmailView = ViewBindings.findChildViewById(rootView, id);
      if (backupEmailView == null) {
        break missingId;
      }

      id = R.id.backupFoundText;
      AppCompatTextView backupFoundText = ViewBindings.findChildViewById(rootView, id);
      if (backupFoundText == null) {
        break missingId;
      }

      id = R.id.backupIcon;
      AppCompatImageView backupIcon = ViewBindings.findChildViewById(rootView, id);
      if (backupIcon == null) {
        break missingId;
      }

      id = R.id.backupInfoText;
      AppCompatTextView backupInfoText = ViewBindings.findChildViewById(rootView, id);
      if (backupInfoText == null) {
        break missingId;
      }

      id = R.id.backupRestoringText;
      AppCompatTextView backupRestoringText = ViewBindings.findChildViewById(rootView, id);
      if (backupRestoringText == null) {
        break missingId;
      }

      id = R.id.dividerForView;
      View dividerForView = ViewBindings.findChildViewById(rootView, id);
      if (dividerForView == null) {
        break missingId;
      }

      id = R.id.lastBackupTime;
      AppCompatTextView lastBackupTime = ViewBindings.findChildViewById(rootView, id);
      if (lastBackupTime == null) {
        break missingId;
      }

      id = R.id.phoneIcon;
      AppCompatImageView phoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (phoneIcon == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.restoreBackupMessage;
      AppCompatTextView restoreBackupMessage = ViewBindings.findChildViewById(rootView, id);
      if (restoreBackupMessage == null) {
        break missingId;
      }

      id = R.id.restoreBackupProgressView;
      ConstraintLayout restoreBackupProgressView = ViewBindings.findChildViewById(rootView, id);
      if (restoreBackupProgressView == null) {
        break missingId;
      }

      id = R.id.restoreBackupView;
      ConstraintLayout restoreBackupView = ViewBindings.findChildViewById(rootView, id);
      if (restoreBackupView == null) {
        break missingId;
      }

      id = R.id.restoreButton;
      AppCompatButton restoreButton = ViewBindings.findChildViewById(rootView, id);
      if (restoreButton == null) {
        break missingId;
      }

      id = R.id.restoreCloudIcon;
      AppCompatImageView restoreCloudIcon = ViewBindings.findChildViewById(rootView, id);
      if (restoreCloudIcon == null) {
        break missingId;
      }

      id = R.id.restoreFailedIcon;
      AppCompatImageView restoreFailedIcon = ViewBindings.findChildViewById(rootView, id);
      if (restoreFailedIcon == null) {
        break missingId;
      }

      id = R.id.restoreFailedMsg;
      AppCompatTextView restoreFailedMsg = ViewBindings.findChildViewById(rootView, id);
      if (restoreFailedMsg == null) {
        break missingId;
      }

      id = R.id.retryRestoreButton;
      Button retryRestoreButton = ViewBindings.findChildViewById(rootView, id);
      if (retryRestoreButton == null) {
        break missingId;
      }

      id = R.id.skipButton;
      AppCompatButton skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.syncIcon;
      AppCompatImageView syncIcon = ViewBindings.findChildViewById(rootView, id);
      if (syncIcon == null) {
        break missingId;
      }

      id = R.id.totalBackupSize;
      AppCompatTextView totalBackupSize = ViewBindings.findChildViewById(rootView, id);
      if (totalBackupSize == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. The cast throws ClassCastException
      // if the root is not a ConstraintLayout, for example when bind is handed the root of another
      // layout.
      return new BackupFoundBinding((ConstraintLayout) rootView, binding_appScreensToolbar,
          backupEmailView, backupFoundText, backupIcon, backupInfoText, backupRestoringText,
          dividerForView, lastBackupTime, phoneIcon, progressBar, restoreBackupMessage,
          restoreBackupProgressView, restoreBackupView, restoreButton, restoreCloudIcon,
          restoreFailedIcon, restoreFailedMsg, retryRestoreButton, skipButton, syncIcon,
          totalBackupSize);
    }
    // getResourceName turns the numeric ID into its full resource name of the form
    // package:id/entry, so the message ends in id/totalBackupSize when that is the lookup that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException to match the not-null contract the fields declare; a caller
    // that catches it gets the failing ID in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
