/*
 * Binds the group info card layout, whose root is a CardView, into one object with an ImageView,
 * two TextViews and the card itself. inflate creates the tree and hands it to bind. bind looks up
 * three ids and throws a NullPointerException naming the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class GroupInfoBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ImageView groupInfoEditOption;

  /**
   * Refers to the same CardView object as rootView. bind takes it from the root itself rather than
   * from a lookup.
   */
  @NonNull
  public final CardView groupInfoRootView;

  @NonNull
  public final TextView groupInfoText;

  @NonNull
  public final TextView groupInfoTitle;

  public GroupInfoBinding(@NonNull CardView rootView, @NonNull ImageView groupInfoEditOption,
      @NonNull CardView groupInfoRootView, @NonNull TextView groupInfoText,
      @NonNull TextView groupInfoTitle) {
    this.rootView = rootView;
    this.groupInfoEditOption = groupInfoEditOption;
    this.groupInfoRootView = groupInfoRootView;
    this.groupInfoText = groupInfoText;
    this.groupInfoTitle = groupInfoTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. addView attaches the root when asked, and parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.group_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.groupInfoEditOption;
      ImageView groupInfoEditOption = ViewBindings.findChildViewById(rootView, id);
      if (groupInfoEditOption == null) {
        break missingId;
      }

      // There is no lookup or null check here. The root is cast directly, so a root that is not a
      // CardView throws ClassCastException at this step, after groupInfoEditOption has already
      // been found.
      CardView groupInfoRootView = (CardView) rootView;

      id = R.id.groupInfoText;
      TextView groupInfoText = ViewBindings.findChildViewById(rootView, id);
      if (groupInfoText == null) {
        break missingId;
      }

      id = R.id.groupInfoTitle;
      TextView groupInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (groupInfoTitle == null) {
        break missingId;
      }

      // rootView is cast again and passed twice, once as the root and once as groupInfoRootView.
      return new GroupInfoBinding((CardView) rootView, groupInfoEditOption, groupInfoRootView,
          groupInfoText, groupInfoTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
