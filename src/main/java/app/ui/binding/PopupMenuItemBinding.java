/*
 * Binds a popup menu row: an icon ImageView and a label TextView inside a LinearLayout root.
 * inflate loads the layout and calls bind, which finds popup_menu_icon and then popup_menu_tv.
 * bind throws a NullPointerException naming the first one missing, so a returned binding has both
 * set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class PopupMenuItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView popupMenuIcon;

  @NonNull
  public final TextView popupMenuTv;

  public PopupMenuItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView popupMenuIcon, @NonNull TextView popupMenuTv) {
    this.rootView = rootView;
    this.popupMenuIcon = popupMenuIcon;
    this.popupMenuTv = popupMenuTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the call returns the LinearLayout root that bind casts; the parent only
    // shapes its layout params.
    View root = inflater.inflate(R.layout.item_layout_popup_menu, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMenuItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.popup_menu_icon;
      ImageView popupMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (popupMenuIcon == null) {
        break missingId;
      }

      id = R.id.popup_menu_tv;
      TextView popupMenuTv = ViewBindings.findChildViewById(rootView, id);
      if (popupMenuTv == null) {
        break missingId;
      }

      return new PopupMenuItemBinding((LinearLayout) rootView, popupMenuIcon, popupMenuTv);
    }
    // Only reached through a break; e.g. a missing label leaves id at R.id.popup_menu_tv, whose
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
