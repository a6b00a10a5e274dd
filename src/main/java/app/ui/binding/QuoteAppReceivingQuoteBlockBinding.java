/*
 * Holds typed references to the views of R.layout.layout_quoteapp_receiving_quoteblock: a
 * FrameLayout root holding a LinearLayout, three AppCompatTextViews, a file icon, and a thumbnail
 * ImageView inside a CardView. inflate creates the tree and delegates to bind, which finds the
 * seven children in field order and builds the holder. The first missing child ends binding with
 * an exception naming it, so no holder exists with an absent view.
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

public final class QuoteAppReceivingQuoteBlockBinding implements ViewBinding {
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

  public QuoteAppReceivingQuoteBlockBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView contentType, @NonNull AppCompatImageView fileIconImageView,
      @NonNull LinearLayout linearLayout, @NonNull AppCompatTextView name,
      @NonNull AppCompatTextView replyText, @NonNull ImageView thumb,
      @NonNull CardView thumbContainer) {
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
    // Same object as getRoot, typed as FrameLayout so callers need no cast.
    return rootView;
  }

  @NonNull
  public static QuoteAppReceivingQuoteBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuoteAppReceivingQuoteBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the new root and not the parent; the parent
    // only sets its layout params.
    View root = inflater.inflate(R.layout.layout_quoteapp_receiving_quoteblock, parent, false);
    if (attachToParent) {
      // With attachToParent true a null parent throws NullPointerException at addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuoteAppReceivingQuoteBlockBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id; a break at any point therefore leaves id pointing at
    // the view not found, so a layout lacking name and thumb reports name, the earlier of the two.
    missingId: {
      id = R.id.contentType;
      AppCompatTextView contentType = ViewBindings.findChildViewById(rootView, R.id.contentType);
      if (contentType == null) {
        break missingId;
      }

      id = R.id.fileIconImageView;
      AppCompatImageView fileIconImageView = ViewBindings.findChildViewById(rootView, R.id.fileIconImageView);
      if (fileIconImageView == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, R.id.linearLayout);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, R.id.name);
      if (name == null) {
        break missingId;
      }

      id = R.id.replyText;
      AppCompatTextView replyText = ViewBindings.findChildViewById(rootView, R.id.replyText);
      if (replyText == null) {
        break missingId;
      }

      id = R.id.thumb;
      ImageView thumb = ViewBindings.findChildViewById(rootView, R.id.thumb);
      if (thumb == null) {
        break missingId;
      }

      // The resource ID is thumb_container while the field is thumbContainer, so a rename must
      // change the ID here and in the lookup below it.
      id = R.id.thumb_container;
      CardView thumbContainer = ViewBindings.findChildViewById(rootView, R.id.thumb_container);
      if (thumbContainer == null) {
        break missingId;
      }

      // All seven lookups have succeeded at this point, and the root must be a FrameLayout for the
      // cast to pass.
      return new QuoteAppReceivingQuoteBlockBinding((FrameLayout) rootView, contentType,
          fileIconImageView, linearLayout, name, replyText, thumb, thumbContainer);
    }
    // The message carries the full resource name from getResourceName rather than the bare integer
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
