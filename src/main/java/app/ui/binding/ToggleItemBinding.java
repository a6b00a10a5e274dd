/*
 * Binds a LinearLayout-rooted toggle row made of a CheckableImageView icon and a text view,
 * failing with the resource name of whichever of the two is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;
import com.selmetro.signalmessenger.ui.views.CheckableImageView;

public final class ToggleItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckableImageView itemIcon;

  @NonNull
  public final TextView itemText;

  /**
   * The parameters follow the view ids civ_itemIcon and tv_itemtext, while the fields are named
   * itemIcon and itemText; both refer to the same two views.
   */
  public ToggleItemBinding(@NonNull LinearLayout rootView,
      @NonNull CheckableImageView civItemIcon, @NonNull TextView tvItemtext) {
    this.rootView = rootView;
    this.itemIcon = civItemIcon;
    this.itemText = tvItemtext;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ToggleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToggleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the returned view is the LinearLayout root; attaching,
    // when asked, happens in the next step and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_toggle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToggleItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The icon is looked up first, so if both views are missing the message names
      // R.id.civ_itemIcon.
      id = R.id.civ_itemIcon;
      CheckableImageView civItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (civItemIcon == null) {
        break missingId;
      }

      // Reached only after the icon was found; a miss here leaves id set to R.id.tv_itemtext.
      id = R.id.tv_itemtext;
      TextView tvItemtext = ViewBindings.findChildViewById(rootView, id);
      if (tvItemtext == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a LinearLayout, even though both
      // children were found.
      return new ToggleItemBinding((LinearLayout) rootView, civItemIcon, tvItemtext);
    }
    // getResourceName converts the failed id into its resource name; an id unknown to these
    // resources makes this call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
