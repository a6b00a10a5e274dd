/*
 * Wraps the quote sending block layout: a FrameLayout root, text views for content type, name and
 * reply text, a file icon image, a thumbnail image, a card container and a linear layout. inflate
 * produces the layout and passes its root to bind, which must find all seven children before
 * constructing, so no field of a returned binding is null. Here the root, the constructor
 * parameter and getRootLayout are typed FrameLayout, not ConstraintLayout, so bind's cast requires
 * that root type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class QuoteSendingBlockBinding implements ViewBinding {
  /**
   * The inflated FrameLayout root; getRoot exposes it as a plain View for the ViewBinding
   * contract, and getRootLayout exposes it with its concrete type.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView contentType;

  @NonNull
  public final AppCompatImageView fileIconImageView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatTextView replyText;

  @NonNull
  public final ImageView thumb;

  @NonNull
  public final CardView thumbContainer;

  public QuoteSendingBlockBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView contentType,
      @NonNull AppCompatImageView fileIconImageView, @NonNull LinearLayout linearLayout,
      @NonNull AppCompatTextView name, @NonNull AppCompatTextView replyText,
      @NonNull ImageView thumb, @NonNull CardView thumbContainer) {
    this.rootView = rootView;
    this.contentType = contentType;
    this.fileIconImageView = fileIconImageView;
    this.linearLayout = linearLayout;
    this.name = name;
    this.replyText = replyText;
    this.thumb = thumb;
    this.thumbContainer = thumbContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the block gets no parent-derived layout params and stays detached
   * until the caller adds it.
   */
  @NonNull
  public static QuoteSendingBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuoteSendingBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the inflater returns the block's root instead of the parent, so bind
    // receives the view that owns the seven children.
    View root = inflater.inflate(R.layout.layout_quoteapp_sending_quoteblock, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuoteSendingBlockBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // Lookups run in field order and stop at the first miss: if thumb is absent, the first five
    // views are found, id holds R.id.thumb at the break, and thumb_container is never searched.
    missingId: {
      id = R.id.contentType;
      AppCompatTextView contentType = ViewBindings.findChildViewById(rootView, id);
      if (contentType == null) {
        break missingId;
      }

      id = R.id.fileIconImageView;
      AppCompatImageView fileIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (fileIconImageView == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.replyText;
      AppCompatTextView replyText = ViewBindings.findChildViewById(rootView, id);
      if (replyText == null) {
        break missingId;
      }

      id = R.id.thumb;
      ImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.thumb_container;
      CardView thumbContainer = ViewBindings.findChildViewById(rootView, id);
      if (thumbContainer == null) {
        break missingId;
      }

      // Casting to FrameLayout means a layout whose root is any other type throws
      // ClassCastException here, after every child lookup succeeded.
      return new QuoteSendingBlockBinding((FrameLayout) rootView, contentType, fileIconImageView,
          linearLayout, name, replyText, thumb, thumbContainer);
    }
    // getResourceName turns the integer ID into its package:type/entry name for the message; for
    // an ID the resources cannot resolve, it would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
