/*
 * Inflates or binds a ConstraintLayout-rooted layout with a single required text view,
 * sectionText, and throws with the view's resource name when it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class ForwardSectionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView sectionText;

  public ForwardSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView sectionText) {
    this.rootView = rootView;
    this.sectionText = sectionText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ForwardSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForwardSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the call returns the inflated root itself, not parent;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.item_forward_section, parent, false);
    // Only a non-null parent may be combined with attachToParent true, since addView is called on
    // it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForwardSectionBinding bind(@NonNull View rootView) {
    int id;
    // The lookup searches the children of rootView; on a miss the break leaves id set to
    // R.id.sectionText for the message.
    missingId: {
      id = R.id.sectionText;
      TextView sectionText = ViewBindings.findChildViewById(rootView, id);
      if (sectionText == null) {
        break missingId;
      }

      return new ForwardSectionBinding((ConstraintLayout) rootView, sectionText);
    }
    // getResourceName turns the numeric id into its package, type and entry name; it throws
    // Resources.NotFoundException for an id the resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
