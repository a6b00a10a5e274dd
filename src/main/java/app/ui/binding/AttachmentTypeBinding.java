/*
 * Binds the layout_imageapp_appdock layout, whose LinearLayout root holds an ImageView and a
 * TextView, to typed fields. Both inflate overloads inflate that layout and hand its root to bind.
 * bind looks up both children by ID and throws, naming the first one missing, if either is absent.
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

public final class AttachmentTypeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * icon comes from ID attachmentTypeIcon and title from attachmentTypeTitle; the fields drop the
   * prefix the IDs carry.
   */
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  public AttachmentTypeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView attachmentTypeIcon, @NonNull TextView attachmentTypeTitle) {
    this.rootView = rootView;
    this.icon = attachmentTypeIcon;
    this.title = attachmentTypeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachmentTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachmentTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only after inflation and only when attachToParent is true, so
    // parent may be null only when that flag is false.
    View root = inflater.inflate(R.layout.layout_imageapp_appdock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachmentTypeBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, so a break leaves it naming the child that
    // was not found.
    int id;
    missingId: {
      id = R.id.attachmentTypeIcon;
      ImageView attachmentTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (attachmentTypeIcon == null) {
        break missingId;
      }

      id = R.id.attachmentTypeTitle;
      TextView attachmentTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (attachmentTypeTitle == null) {
        break missingId;
      }

      // Reached only when both lookups returned a view; the cast then requires the layout's root
      // to be a LinearLayout.
      return new AttachmentTypeBinding((LinearLayout) rootView, attachmentTypeIcon,
          attachmentTypeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
