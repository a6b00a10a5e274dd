/*
 * Binds the add-participant button layout, whose root is itself a LinearLayout, with typed
 * references to its icon and label. inflate and inflateAndAttach inflate the layout and pass the
 * root to bind. bind casts the root, finds the two children by id and throws, naming the first id
 * that finds nothing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

/**
 * ${@link GroupAddParticipantButtonLayoutBinding} object holds direct reference to
 * {@link com.ccp.comm.R.layout#group_add_participant_button_layout}
 */
public final class GroupAddParticipantButtonLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppCompatImageView addParticipantsIcon;

  @NonNull
  public final TextView addParticipantsText;

  /**
   * When built by bind, this is the same object as root, because bind passes the root LinearLayout
   * for both constructor arguments.
   */
  @NonNull
  public final LinearLayout groupUserListItem;

  /**
   * The parameter order is root, the view stored in groupUserListItem, the icon, then the text.
   * This differs from the field order.
   */
  public GroupAddParticipantButtonLayoutBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout linearLayout, @NonNull AppCompatImageView addParticipantsIcon,
      @NonNull TextView addParticipantsText) {
    this.root = root;
    this.addParticipantsIcon = addParticipantsIcon;
    this.addParticipantsText = addParticipantsText;
    this.groupUserListItem = linearLayout;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static GroupAddParticipantButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach.
    return inflateAndAttach(inflater, null /* viewGroup */, false /* attachToViewGroup */);
  }

  /**
   * container may be null only when attachToContainer is false; otherwise addView is called on it.
   */
  @NonNull
  public static GroupAddParticipantButtonLayoutBinding inflateAndAttach(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToContainer) {
    View viewRoot = inflater.inflate(R.layout.group_add_participant_button_layout, container, false);
    if (attachToContainer) {
      container.addView(viewRoot);
    }

    return bind(viewRoot);
  }

  @NonNull
  public static GroupAddParticipantButtonLayoutBinding bind(@NonNull View root) {
    // The cast runs before any lookup. A root that is not a LinearLayout therefore fails with
    // ClassCastException even when both children exist.
    LinearLayout linearLayout = (LinearLayout) root;
    int id;
    missingId: {
      // id is set before each lookup so that the throw reports the id whose search returned null.
      id = R.id.iv_addParticipants;
      AppCompatImageView addParticipantsIcon = (AppCompatImageView) ViewBindings.findChildViewById(root, id);
      if (addParticipantsIcon == null) {
        break missingId;
      }

      id = R.id.tv_addParticipants;
      TextView addParticipantsText = (TextView) ViewBindings.findChildViewById(root, id);
      if (addParticipantsText == null) {
        break missingId;
      }

      // The same LinearLayout fills both the root and groupUserListItem parameters.
      return new GroupAddParticipantButtonLayoutBinding(linearLayout, linearLayout, addParticipantsIcon, addParticipantsText);
    }
    // Reached only after a break. For example, a missing label leaves id at
    // R.id.tv_addParticipants.
    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
  }
}
