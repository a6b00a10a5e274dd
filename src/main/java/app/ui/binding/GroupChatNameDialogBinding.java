/*
 * Binds the group-chat naming dialog layout, a LinearLayout root with cancel and create text views
 * and a name field inside a TextInputLayout, to typed fields. inflate creates the view tree and
 * passes its root to bind. bind resolves the four children by id in a fixed sequence and builds
 * the binding, or throws on the first id it cannot find. The cancel and create controls are plain
 * TextViews here, not Buttons, so click handling is attached to TextViews.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;
import com.google.android.material.textfield.TextInputLayout;

public final class GroupChatNameDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView cancelCreateGroupButton;

  @NonNull
  public final TextView createGroupButton;

  @NonNull
  public final EditText groupNameField;

  @NonNull
  public final TextInputLayout groupNameLayout;

  /**
   * Takes the views already resolved; nothing here checks that groupNameField sits inside
   * groupNameLayout.
   */
  public GroupChatNameDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelCreateGroupButton, @NonNull TextView createGroupButton,
      @NonNull EditText groupNameField, @NonNull TextInputLayout groupNameLayout) {
    this.rootView = rootView;
    this.cancelCreateGroupButton = cancelCreateGroupButton;
    this.createGroupButton = createGroupButton;
    this.groupNameField = groupNameField;
    this.groupNameLayout = groupNameLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupChatNameDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupChatNameDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent without attaching still lets the root's layout attributes be read against
    // that container.
    View root = inflater.inflate(R.layout.group_chat_name_dialog, parent, false);
    // Attaching needs a non-null parent, which is dereferenced in the next line.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupChatNameDialogBinding bind(@NonNull View rootView) {
    // Lookups run in layout order; the id of the first missing view is reported.
    int id;
    // Lookups stop at the first null, leaving id on that view for the message after the block.
    missingId: {
      id = R.id.cancelCreateGroupButton;
      TextView cancelCreateGroupButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelCreateGroupButton == null) {
        break missingId;
      }

      id = R.id.createGroupButton;
      TextView createGroupButton = ViewBindings.findChildViewById(rootView, id);
      if (createGroupButton == null) {
        break missingId;
      }

      id = R.id.groupNameField;
      EditText groupNameField = ViewBindings.findChildViewById(rootView, id);
      if (groupNameField == null) {
        break missingId;
      }

      id = R.id.groupNameLayout;
      // The TextInputLayout and its EditText are found by separate ids, so the layout must give
      // both of them ids for bind to succeed.
      TextInputLayout groupNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupNameLayout == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; otherwise it throws
      // ClassCastException.
      return new GroupChatNameDialogBinding((LinearLayout) rootView, cancelCreateGroupButton,
          createGroupButton, groupNameField, groupNameLayout);
    }
    // For example, a missing groupNameField gives "Missing required view with ID:
    // <package>:id/groupNameField".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
