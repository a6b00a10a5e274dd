/*
 * Binds verifying_progress_layout, a ConstraintLayout root containing a ProgressBar with id
 * verifying_progress. The root is exposed twice, as rootView and as verifyingProgressView. bind
 * checks for the progress bar, then casts the root and returns the binding. If the bar is absent,
 * bind throws a NullPointerException naming the id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class VerifyingProgressBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar verifyingProgress;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final ConstraintLayout verifyingProgressView;

  public VerifyingProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar verifyingProgress,
      @NonNull ConstraintLayout verifyingProgressView) {
    this.rootView = rootView;
    this.verifyingProgress = verifyingProgress;
    this.verifyingProgressView = verifyingProgressView;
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
  public static VerifyingProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerifyingProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false so inflate returns this layout's root for bind; a true attachToParent
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.verifying_progress_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerifyingProgressBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Looked up before the root is cast, so a missing progress bar is reported ahead of any
      // ClassCastException from a wrong root type.
      id = R.id.verifying_progress;
      ProgressBar verifyingProgress = ViewBindings.findChildViewById(rootView, id);
      if (verifyingProgress == null) {
        break missingId;
      }

      // The root itself, taken by cast because findChildViewById does not match the root view.
      ConstraintLayout verifyingProgressView = (ConstraintLayout) rootView;

      return new VerifyingProgressBinding((ConstraintLayout) rootView, verifyingProgress,
          verifyingProgressView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
