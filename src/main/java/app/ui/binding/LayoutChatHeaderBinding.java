/*
 * Gives typed access to the views of layout_chat_header. inflate builds the layout and passes its
 * root to bind, which looks up the two buttons and the text view by id and wraps them together
 * with the root. If a lookup finds nothing, binding stops with an exception naming the missing id,
 * so every instance holds all four views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

/** Views of layout_chat_header: the chat list's info line and its VR call and virtual world buttons. */
public final class LayoutChatHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnVirtualWorld;

  @NonNull
  public final Button btnVrCall;

  @NonNull
  public final TextView infoLayout;

  private LayoutChatHeaderBinding(@NonNull LinearLayout rootView, @NonNull Button btnVirtualWorld,
      @NonNull Button btnVrCall, @NonNull TextView infoLayout) {
    this.rootView = rootView;
    this.btnVirtualWorld = btnVirtualWorld;
    this.btnVrCall = btnVrCall;
    this.infoLayout = infoLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate from attaching root itself, so the addView below is the only
    // attach. attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_chat_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup break out with id still holding the view it was
    // seeking. The error therefore names the first view missing in the order btnVirtualWorld,
    // btnVrCall, infoLayout.
    missingId: {
      id = R.id.btnVirtualWorld;
      Button btnVirtualWorld = ViewBindings.findChildViewById(rootView, id);
      if (btnVirtualWorld == null) {
        break missingId;
      }
      id = R.id.btnVrCall;
      Button btnVrCall = ViewBindings.findChildViewById(rootView, id);
      if (btnVrCall == null) {
        break missingId;
      }
      id = R.id.infoLayout;
      TextView infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }
      // The cast expects the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException instead of the missing-view error.
      return new LayoutChatHeaderBinding((LinearLayout) rootView, btnVirtualWorld, btnVrCall, infoLayout);
    }
    // getResourceName gives the full package:type/name form of the id that failed, which goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
