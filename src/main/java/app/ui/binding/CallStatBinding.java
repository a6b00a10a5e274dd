/*
 * Holds typed references to the views of R.layout.call_stat_layout: a ConstraintLayout root with a
 * back ImageView, a RecyclerView list, a header ConstraintLayout, a ProgressBar inside a
 * LinearLayout container, and a refresh Button. The static inflate overloads create the view tree
 * and delegate to bind, which resolves the six children in order and constructs the holder. A
 * missing child stops binding at once with an exception naming it, so callers never get a partly
 * filled holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class CallStatBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final RecyclerView callStatList;

  @NonNull
  public final ConstraintLayout headerButtonContainer;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final Button refreshButton;

  public CallStatBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
      @NonNull RecyclerView callStatList, @NonNull ConstraintLayout headerButtonContainer,
      @NonNull ProgressBar progress, @NonNull LinearLayout progressContainer,
      @NonNull Button refreshButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.callStatList = callStatList;
    this.headerButtonContainer = headerButtonContainer;
    this.progress = progress;
    this.progressContainer = progressContainer;
    this.refreshButton = refreshButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    // getRoot and getRootLayout return the same object; the latter only avoids a cast when the
    // ConstraintLayout type is needed.
    return rootView;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static CallStatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallStatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from that parent while
    // still returning the root itself for bind.
    View root = inflater.inflate(R.layout.call_stat_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallStatBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, so when several views are missing the reported one is the first
    // in this sequence; for example, lacking both progress and refreshButton reports progress.
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, R.id.backButton);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.callStatList;
      RecyclerView callStatList = ViewBindings.findChildViewById(rootView, R.id.callStatList);
      if (callStatList == null) {
        break missingId;
      }

      id = R.id.headerButtonContainer;
      ConstraintLayout headerButtonContainer = ViewBindings.findChildViewById(rootView, R.id.headerButtonContainer);
      if (headerButtonContainer == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, R.id.progress);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressContainer;
      LinearLayout progressContainer = ViewBindings.findChildViewById(rootView, R.id.progressContainer);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.refreshButton;
      Button refreshButton = ViewBindings.findChildViewById(rootView, R.id.refreshButton);
      if (refreshButton == null) {
        break missingId;
      }

      // Reaching this point means all six lookups succeeded, and the root must be a
      // ConstraintLayout for the cast to pass.
      return new CallStatBinding((ConstraintLayout) rootView, backButton, callStatList,
          headerButtonContainer, progress, progressContainer, refreshButton);
    }
    // id still holds the value set just before the failed lookup, which is how the message
    // identifies the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
