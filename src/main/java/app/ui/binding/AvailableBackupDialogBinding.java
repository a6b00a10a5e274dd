/*
 * Binds the views of the available-backup dialog layout to typed fields. inflate turns the layout
 * resource into a view tree and hands its root to bind, which looks up each required child by id
 * and builds the binding from them. Both inflate overloads end in bind, so an instance made
 * through them exists only once all five children are found. The first absent child stops
 * construction with an exception naming its resource id. Callers keep the returned instance and
 * reach the widgets through its final fields and getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class AvailableBackupDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView availableBackupList;

  @NonNull
  public final View divider;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button restoreButton;

  @NonNull
  public final TextView restorePointHeader;

  /**
   * Stores the given views as they are, with no lookup or check; bind is the path that takes them
   * all from one inflated tree.
   */
  public AvailableBackupDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView availableBackupList, @NonNull View divider,
      @NonNull ProgressBar progressBar, @NonNull Button restoreButton,
      @NonNull TextView restorePointHeader) {
    this.rootView = rootView;
    this.availableBackupList = availableBackupList;
    this.divider = divider;
    this.progressBar = progressBar;
    this.restoreButton = restoreButton;
    this.restorePointHeader = restorePointHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvailableBackupDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvailableBackupDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching is false lets the inflater build the root's layout params
    // from the parent's type without adding it; the add is done separately below.
    View root = inflater.inflate(R.layout.available_backup_dialog_layout, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since parent is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvailableBackupDialogBinding bind(@NonNull View rootView) {
    // Lookups run in layout order; the id of the first missing view is reported.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the view being
    // sought, so the return below is skipped.
    missingId: {
      id = R.id.availableBackupList;
      RecyclerView availableBackupList = ViewBindings.findChildViewById(rootView, id);
      if (availableBackupList == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.restoreButton;
      Button restoreButton = ViewBindings.findChildViewById(rootView, id);
      if (restoreButton == null) {
        break missingId;
      }

      id = R.id.restorePointHeader;
      TextView restorePointHeader = ViewBindings.findChildViewById(rootView, id);
      if (restorePointHeader == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type fails here
      // with ClassCastException rather than the missing-id message.
      return new AvailableBackupDialogBinding((ConstraintLayout) rootView, availableBackupList,
          divider, progressBar, restoreButton, restorePointHeader);
    }
    // getResourceName turns the int id into a package:type/name string, so a missing divider
    // yields "Missing required view with ID: <package>:id/divider".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
