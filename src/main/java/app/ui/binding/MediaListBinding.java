package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ccp.comm.R;

/**
 * Binding for all_chats_media_layout. It holds a nested AppScreensToolbarBinding rather than the
 * raw toolbar view, so toolbar children are reached through that object.
 */
public final class MediaListBinding implements y5.b_2 {
  @i.o0_2
  public final ConstraintLayout rootView;

  @i.o0_2
  public final AppScreensToolbarBinding appScreensToolbar;

  @i.o0_2
  public final View dividerForView;

  @i.o0_2
  public final ProgressBar loadingMediaProgress;

  @i.o0_2
  public final AppCompatTextView loadingMediaText;

  @i.o0_2
  public final RecyclerView mediaListView;

  @i.o0_2
  public final AppCompatTextView noMediaFound;

  public MediaListBinding(@i.o0_2 ConstraintLayout rootView,
      @i.o0_2 AppScreensToolbarBinding appScreensToolbar, @i.o0_2 View dividerForView,
      @i.o0_2 ProgressBar loadingMediaProgress, @i.o0_2 AppCompatTextView loadingMediaText,
      @i.o0_2 RecyclerView mediaListView, @i.o0_2 AppCompatTextView noMediaFound) {
    this.rootView = rootView;
    this.appScreensToolbar = appScreensToolbar;
    this.dividerForView = dividerForView;
    this.loadingMediaProgress = loadingMediaProgress;
    this.loadingMediaText = loadingMediaText;
    this.mediaListView = mediaListView;
    this.noMediaFound = noMediaFound;
  }

  @Override
  @i.o0_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @i.o0_2
  public static MediaListBinding inflate(@i.o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @i.o0_2
  public static MediaListBinding inflate(@i.o0_2 LayoutInflater inflater,
      @i.q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only supplies layout params. attachToParent true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.all_chats_media_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @i.o0_2
  public static MediaListBinding bind(@i.o0_2 View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first failure, so only the first missing id is
      // named, even if several are absent.
      id = R.id.appScreensToolbar;
      View appScreensToolbar = y5.c_2.a(rootView, id);
      if (appScreensToolbar == null) {
        break missingId;
      }
      // The toolbar is bound before the remaining ids are checked. Any exception from
      // AppScreensToolbarBinding.bind stops binding here, and the later views are never looked up.
      AppScreensToolbarBinding binding_appScreensToolbar = AppScreensToolbarBinding.bind(appScreensToolbar);

      id = R.id.dividerForView;
      View dividerForView = y5.c_2.a(rootView, id);
      if (dividerForView == null) {
        break missingId;
      }

      id = R.id.loadingMediaProgress;
      ProgressBar loadingMediaProgress = y5.c_2.a(rootView, id);
      if (loadingMediaProgress == null) {
        break missingId;
      }

      id = R.id.loadingMediaText;
      AppCompatTextView loadingMediaText = y5.c_2.a(rootView, id);
      if (loadingMediaText == null) {
        break missingId;
      }

      id = R.id.mediaListView;
      RecyclerView mediaListView = y5.c_2.a(rootView, id);
      if (mediaListView == null) {
        break missingId;
      }

      id = R.id.noMediaFound;
      AppCompatTextView noMediaFound = y5.c_2.a(rootView, id);
      if (noMediaFound == null) {
        break missingId;
      }

      return new MediaListBinding((ConstraintLayout) rootView, binding_appScreensToolbar,
          dividerForView, loadingMediaProgress, loadingMediaText, mediaListView, noMediaFound);
    }
    // The message names the resource, as in "Missing required view with ID:
    // <package>:id/noMediaFound".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
