/*
 * Binds the contact editor block layout, exposing an audio icon, a close button image, and the
 * contact name and number text views as final fields. Control runs one way: inflate produces the
 * root, bind looks up each child beneath it, and only when all four are found does it reach the
 * constructor. After that, the object holds those view references and nothing else.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class ContactEditorBlockBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView audioIcon;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final AppCompatTextView contactName;

  @NonNull
  public final AppCompatTextView contactNumber;

  public ContactEditorBlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView audioIcon, @NonNull ImageView btnClose,
      @NonNull AppCompatTextView contactName, @NonNull AppCompatTextView contactNumber) {
    this.rootView = rootView;
    this.audioIcon = audioIcon;
    this.btnClose = btnClose;
    this.contactName = contactName;
    this.contactNumber = contactNumber;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Same object as getRoot, typed as ConstraintLayout so callers can use layout methods without
   * casting.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ContactEditorBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactEditorBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching happens in the next step, so bind
    // receives the inflated root and not the parent. A true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_contactapp_editorblock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactEditorBlockBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // Lookups follow field order: a missing btnClose, for instance, leaves id at R.id.btnClose
    // after audioIcon was found, and contactName and contactNumber are never searched.
    missingId: {
      id = R.id.audioIcon;
      ImageView audioIcon = ViewBindings.findChildViewById(rootView, id);
      if (audioIcon == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.contactName;
      AppCompatTextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.contactNumber;
      AppCompatTextView contactNumber = ViewBindings.findChildViewById(rootView, id);
      if (contactNumber == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after every child
      // was found.
      return new ContactEditorBlockBinding((ConstraintLayout) rootView, audioIcon, btnClose,
          contactName, contactNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
