/*
 * Binds the all_chats_media_layout views: a nested toolbar binding, a divider, a loading progress
 * bar with its text, a RecyclerView and a no-media text. Both inflate overloads end in bind. bind
 * resolves the six child ids in order, wraps the toolbar view with AppScreensToolbarBinding.bind,
 * and builds the object only if nothing is missing. The loading, list and empty-state views are
 * all held at once and no visibility is set here, so callers decide which ones to show.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ccp.comm.R;

public final class MediaListBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final ConstraintLayout rootView;

  /**
   * A nested binding built from the appScreensToolbar child, not the child view itself.
   */
  @androidx.annotation.NonNull
  public final AppScreensToolbarBinding appScreensToolbar;

  @androidx.annotation.NonNull
  public final View dividerForView;

  @androidx.annotation.NonNull
  public final ProgressBar loadingMediaProgress;

  @androidx.annotation.NonNull
  public final AppCompatTextView loadingMediaText;

  @androidx.annotation.NonNull
  public final RecyclerView mediaListView;

  @androidx.annotation.NonNull
  public final AppCompatTextView noMediaFound;

  public MediaListBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull AppScreensToolbarBinding appScreensToolbar, @androidx.annotation.NonNull View dividerForView,
      @androidx.annotation.NonNull ProgressBar loadingMediaProgress, @androidx.annotation.NonNull AppCompatTextView loadingMediaText,
      @androidx.annotation.NonNull RecyclerView mediaListView, @androidx.annotation.NonNull AppCompatTextView noMediaFound) {
    this.rootView = rootView;
    this.appScreensToolbar = appScreensToolbar;
    this.dividerForView = dividerForView;
    this.loadingMediaProgress = loadingMediaProgress;
    this.loadingMediaText = loadingMediaText;
    this.mediaListView = mediaListView;
    this.noMediaFound = noMediaFound;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static MediaListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only for layout parameters, and attaching is explicit, so
   * attachToParent true with a null parent throws at addView.
   */
  @androidx.annotation.NonNull
  public static MediaListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.all_chats_media_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static MediaListBinding bind(@androidx.annotation.NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.appScreensToolbar;
      View appScreensToolbar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (appScreensToolbar == null) {
        break missingId;
      }
      // Wrapping happens right after the toolbar lookup and before dividerForView is checked, so
      // an exception from AppScreensToolbarBinding.bind leaves the later ids unchecked.
      AppScreensToolbarBinding binding_appScreensToolbar = AppScreensToolbarBinding.bind(appScreensToolbar);

      id = R.id.dividerForView;
      View dividerForView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (dividerForView == null) {
        break missingId;
      }

      id = R.id.loadingMediaProgress;
      ProgressBar loadingMediaProgress = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (loadingMediaProgress == null) {
        break missingId;
      }

      id = R.id.loadingMediaText;
      AppCompatTextView loadingMediaText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (loadingMediaText == null) {
        break missingId;
      }

      id = R.id.mediaListView;
      RecyclerView mediaListView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (mediaListView == null) {
        break missingId;
      }

      id = R.id.noMediaFound;
      AppCompatTextView noMediaFound = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (noMediaFound == null) {
        break missingId;
      }

      // The root cast runs last, so a top element other than ConstraintLayout fails here with
      // ClassCastException after all six lookups succeeded.
      return new MediaListBinding((ConstraintLayout) rootView, binding_appScreensToolbar,
          dividerForView, loadingMediaProgress, loadingMediaText, mediaListView, noMediaFound);
    }
    // Example: if loadingMediaText is the first missing id, then the toolbar, dividerForView and
    // loadingMediaProgress checks all passed, and the message names loadingMediaText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
