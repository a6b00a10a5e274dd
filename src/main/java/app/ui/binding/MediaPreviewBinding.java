package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ccp.comm.R;

public final class MediaPreviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final ViewPager2 mediaSwipePager;

  public MediaPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintMain, @NonNull ViewPager2 viewPagerForMediaSwipe) {
    this.rootView = rootView;
    // mainLayout holds the same ConstraintLayout as rootView, because bind passes the root for
    // both.
    this.mainLayout = constraintMain;
    this.mediaSwipePager = viewPagerForMediaSwipe;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static MediaPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.media_preview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaPreviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // The root is cast before the lookup, so a root of the wrong type throws ClassCastException
      // before any missing-view error.
      ConstraintLayout constraintMain = (ConstraintLayout) rootView;
      // id is set first so that, if the pager is missing, the message below can name it.
      id = R.id.viewPagerForMediaSwipe;
      ViewPager2 viewPagerForMediaSwipe = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerForMediaSwipe == null) {
        break missingId;
      }

      return new MediaPreviewBinding((ConstraintLayout) rootView, constraintMain,
          viewPagerForMediaSwipe);
    }
    // Reached only through the break above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
