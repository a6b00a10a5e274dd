package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class ShimmerCloseBinding implements ViewBinding {
  @NonNull
  public final ShimmerFrameLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView avatarImage;

  public ShimmerCloseBinding(@NonNull ShimmerFrameLayout rootView, @NonNull ImageView btnClose,
      @NonNull ImageView imageViewAvater) {
    this.rootView = rootView;
    this.closeButton = btnClose;
    // The layout id is spelled imageViewAvater, and the field is named avatarImage; lookups must
    // keep the id spelling.
    this.avatarImage = imageViewAvater;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public ShimmerFrameLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ShimmerCloseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false leaves attaching to the addView below, so a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.shimmer_with_close_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerCloseBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.imageViewAvater;
      ImageView imageViewAvater = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAvater == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a missing image is reported before a
      // wrong root type.
      return new ShimmerCloseBinding((ShimmerFrameLayout) rootView, btnClose, imageViewAvater);
    }
    // Reached only by a break, with id naming the first image that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
