/*
 * Binds item_new_message_contact_search_section, a LinearLayout root with two text views. inflate
 * creates the layout, and bind requires both text views. It builds the binding when both are
 * found; otherwise it throws a NullPointerException carrying the missing id's resource name.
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

public final class NewMessageContactSearchSectionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Bound from id tv_sectionName; the field drops the underscore.
   */
  @NonNull
  public final TextView tvSectionName;

  /**
   * Bound from id tv_sectionResultCount.
   */
  @NonNull
  public final TextView tvSectionResultCount;

  public NewMessageContactSearchSectionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvSectionName, @NonNull TextView tvSectionResultCount) {
    this.rootView = rootView;
    this.tvSectionName = tvSectionName;
    this.tvSectionResultCount = tvSectionResultCount;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NewMessageContactSearchSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewMessageContactSearchSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false so the inflated root, not the parent, reaches bind; a true attachToParent
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_new_message_contact_search_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewMessageContactSearchSectionBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // id is set first so a failed lookup leaves it naming tv_sectionName for the message below.
      id = R.id.tv_sectionName;
      TextView tvSectionName = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionName == null) {
        break missingId;
      }

      id = R.id.tv_sectionResultCount;
      TextView tvSectionResultCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionResultCount == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after both text views were found.
      return new NewMessageContactSearchSectionBinding((LinearLayout) rootView, tvSectionName,
          tvSectionResultCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
