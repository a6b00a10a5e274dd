/*
 * Binds the contact_loading_layout layout: a LinearLayout root, exposed both as rootView and as
 * contactLoadingProgressView, that contains one ProgressBar. inflate produces the root, and bind
 * checks that the progressBar child exists before constructing the binding. When the child is
 * absent, bind throws with the id's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class ContactLoadingLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final LinearLayout contactLoadingProgressView;

  @NonNull
  public final ProgressBar progressBar;

  public ContactLoadingLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contactLoadingProgressView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.contactLoadingProgressView = contactLoadingProgressView;
    this.progressBar = progressBar;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no layout params until the caller
    // attaches it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contact_loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactLoadingLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Taken from the root by cast, not by lookup, since the child search skips the root; a wrong
      // root type fails here, before the progress bar is checked.
      LinearLayout contactLoadingProgressView = (LinearLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ContactLoadingLayoutBinding((LinearLayout) rootView, contactLoadingProgressView,
          progressBar);
    }
    // Reached only through the break, so id holds R.id.progressBar at this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
