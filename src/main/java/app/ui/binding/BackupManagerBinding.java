/*
 * Gives typed access to the backup manager screen layout: a list, a loading indicator and an
 * included toolbar whose views are wrapped in a nested AppScreensToolbarBinding. inflate ends in
 * bind, bind checks each child in order, and the constructor stores the results.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ccp.comm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BackupManagerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView backupFileList;

  @NonNull
  public final ProgressBar backupLoadingProgress;

  /**
   * This is a nested binding, not a View, and bind builds it from the view found under
   * R.id.toolbar.
   */
  @NonNull
  public final AppScreensToolbarBinding toolbar;

  public BackupManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView backupFileList, @NonNull ProgressBar backupLoadingProgress,
      @NonNull AppScreensToolbarBinding toolbar) {
    this.rootView = rootView;
    this.backupFileList = backupFileList;
    this.backupLoadingProgress = backupLoadingProgress;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BackupManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackupManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; parent, if given, only supplies layout params. Passing
    // attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_backup_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackupManagerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.backupFileList;
      RecyclerView backupFileList = ViewBindings.findChildViewById(rootView, id);
      if (backupFileList == null) {
        break missingId;
      }

      id = R.id.backupLoadingProgress;
      ProgressBar backupLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (backupLoadingProgress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is looked up as a plain View because it is wrapped by its own binding class
      // below rather than stored directly.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // This runs only after the null check, so the nested bind never receives null. id is not
      // updated for the toolbar's own children.
      AppScreensToolbarBinding binding_toolbar = AppScreensToolbarBinding.bind(toolbar);

      return new BackupManagerBinding((ConstraintLayout) rootView, backupFileList,
          backupLoadingProgress, binding_toolbar);
    }
    // id names the first lookup that came back null. For example, it holds
    // R.id.backupLoadingProgress when the list exists but the progress bar does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
