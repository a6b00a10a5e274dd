/*
 * Binds the views of item_gallery_image_view, a ConstraintLayout holding among others a
 * GestureImageView, to final fields. bind searches for eight children by id in order and, at the
 * first absent one, throws NullPointerException naming it. imageConsLayout is not searched but
 * taken as the root itself. inflate creates the tree from the layout and delegates to bind, and
 * getRoot and getRootView both return the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.ccp.comm.R;

public final class ItemGalleryImageViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final View blankView;

  /**
   * Refers to the same ConstraintLayout as rootView, not to a child found by id.
   */
  @NonNull
  public final ConstraintLayout imageConsLayout;

  @NonNull
  public final AppCompatImageView imageViewContentAsyncStatus;

  /**
   * Typed as the library's GestureImageView rather than a platform ImageView, so code using it
   * gets that class's methods without casting.
   */
  @NonNull
  public final GestureImageView imageViewGallery;

  @NonNull
  public final ImageView menuClick;

  @NonNull
  public final AppCompatTextView subTitleText;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final ConstraintLayout toolbarView;

  public ItemGalleryImageViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull View blankView,
      @NonNull ConstraintLayout imageConsLayout,
      @NonNull AppCompatImageView imageViewContentAsyncStatus,
      @NonNull GestureImageView imageViewGallery, @NonNull ImageView menuClick,
      @NonNull AppCompatTextView subTitleText, @NonNull AppCompatTextView titleText,
      @NonNull ConstraintLayout toolbarView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.blankView = blankView;
    this.imageConsLayout = imageConsLayout;
    this.imageViewContentAsyncStatus = imageViewContentAsyncStatus;
    this.imageViewGallery = imageViewGallery;
    this.menuClick = menuClick;
    this.subTitleText = subTitleText;
    this.titleText = titleText;
    this.toolbarView = toolbarView;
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
  public static ItemGalleryImageViewBinding bind(@NonNull View rootView) {
    // Id of the view being looked up, reported if that view is missing.
    int id;
    // A break leaves id on the child that was searched last and not found. If backButton exists
    // but blankView does not, id holds R.id.blankView and the message names blankView.
    missingId: {
      id = R.id.backButton;
      AppCompatImageView backButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.backButton);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.blankView;
      View blankView = ViewBindings.findChildViewById(rootView, R.id.blankView);
      if (blankView == null) {
        break missingId;
      }

      // This cast sits between the lookups: it runs only after backButton and blankView are found,
      // and a root that is not a ConstraintLayout then fails with ClassCastException. The root is
      // cast rather than looked up, since findChildViewById does not match the view it starts
      // from.
      ConstraintLayout imageConsLayout = (ConstraintLayout) rootView;

      id = R.id.imageViewContentAsyncStatus;
      AppCompatImageView imageViewContentAsyncStatus = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.imageViewContentAsyncStatus);
      if (imageViewContentAsyncStatus == null) {
        break missingId;
      }

      // The resource id is imageView_gallery while the field is imageViewGallery. The lookup must
      // use the layout's spelling, not the field's.
      id = R.id.imageView_gallery;
      GestureImageView imageViewGallery = (GestureImageView) ViewBindings.findChildViewById(rootView, R.id.imageView_gallery);
      if (imageViewGallery == null) {
        break missingId;
      }

      id = R.id.menuClick;
      ImageView menuClick = (ImageView) ViewBindings.findChildViewById(rootView, R.id.menuClick);
      if (menuClick == null) {
        break missingId;
      }

      id = R.id.subTitleText;
      AppCompatTextView subTitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.subTitleText);
      if (subTitleText == null) {
        break missingId;
      }

      id = R.id.titleText;
      AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.titleText);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      ConstraintLayout toolbarView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.toolbarView);
      if (toolbarView == null) {
        break missingId;
      }

      // rootView is cast again here, giving the same object already held as imageConsLayout.
      return new ItemGalleryImageViewBinding((ConstraintLayout) rootView, backButton, blankView,
          imageConsLayout, imageViewContentAsyncStatus, imageViewGallery, menuClick, subTitleText,
          titleText, toolbarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemGalleryImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGalleryImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the parent shape the root's layout parameters without
    // adding the root. addView below attaches only on request and throws NullPointerException if
    // parent is null.
    View root = inflater.inflate(R.layout.item_gallery_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
