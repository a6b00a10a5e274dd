/*
 * Keeps references to the views of the conversation media list layout. inflate creates the tree
 * and bind resolves the toolbar, divider, loading indicator, loading text, list and empty-state
 * text by id, failing on the first one that is absent. The toolbar is an included layout, so it is
 * found as a plain View and wrapped in its own binding, and callers reach its children through
 * that nested object. Nothing here sets visibility, so choosing between the loading views, the
 * list and the empty-state text is left to the caller.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConversationMediaListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Nested binding built in bind from the view found under R.id.appScreensToolbar.
   */
  @NonNull
  public final AppScreensToolbarBinding appScreensToolbar;

  @NonNull
  public final View dividerForView;

  @NonNull
  public final ProgressBar loadingMediaProgress;

  @NonNull
  public final AppCompatTextView loadingMediaText;

  @NonNull
  public final RecyclerView mediaListView;

  @NonNull
  public final AppCompatTextView noMediaFound;

  public ConversationMediaListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppScreensToolbarBinding appScreensToolbar, @NonNull View dividerForView,
      @NonNull ProgressBar loadingMediaProgress, @NonNull AppCompatTextView loadingMediaText,
      @NonNull RecyclerView mediaListView, @NonNull AppCompatTextView noMediaFound) {
    this.rootView = rootView;
    this.appScreensToolbar = appScreensToolbar;
    this.dividerForView = dividerForView;
    this.loadingMediaProgress = loadingMediaProgress;
    this.loadingMediaText = loadingMediaText;
    this.mediaListView = mediaListView;
    this.noMediaFound = noMediaFound;
  }

  /**
   * Same object as getRoot, typed as ConstraintLayout to spare callers a cast.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationMediaListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationMediaListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done below, and attachToParent
    // true with a null parent throws from addView.
    View root = inflater.inflate(R.layout.conversation_media_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationMediaListBinding bind(@NonNull View rootView) {
    // Falls through to the exception with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.appScreensToolbar;
      View appScreensToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appScreensToolbar == null) {
        break missingId;
      }
      // The included view is wrapped at once, before the remaining lookups run, so the toolbar's
      // children are reached through the nested binding rather than through fields of this class.
      AppScreensToolbarBinding binding_appScreensToolbar = AppScreensToolbarBinding.bind(appScreensToolbar);

      id = R.id.dividerForView;
      View dividerForView = ViewBindings.findChildViewById(rootView, id);
      if (dividerForView == null) {
        break missingId;
      }

      id = R.id.loadingMediaProgress;
      ProgressBar loadingMediaProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingMediaProgress == null) {
        break missingId;
      }

      id = R.id.loadingMediaText;
      AppCompatTextView loadingMediaText = ViewBindings.findChildViewById(rootView, id);
      if (loadingMediaText == null) {
        break missingId;
      }

      id = R.id.mediaListView;
      RecyclerView mediaListView = ViewBindings.findChildViewById(rootView, id);
      if (mediaListView == null) {
        break missingId;
      }

      id = R.id.noMediaFound;
      AppCompatTextView noMediaFound = ViewBindings.findChildViewById(rootView, id);
      if (noMediaFound == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; any other root throws
      // ClassCastException here, after every lookup has already succeeded.
      return new ConversationMediaListBinding((ConstraintLayout) rootView, binding_appScreensToolbar,
          dividerForView, loadingMediaProgress, loadingMediaText, mediaListView, noMediaFound);
    }
    // Reached only through a break, with id holding the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
