/*
 * Binds the message thread list screen to typed fields, including two nested bindings for included
 * layouts. inflate creates the view tree and passes its root to bind. bind finds each child by id
 * in a fixed sequence, wrapping the call-ongoing and toolbar views with their own binding classes
 * as soon as they are found. The ConstraintLayout root is stored twice, as rootView and
 * threadListRootView. The first id that cannot be found ends bind with a NullPointerException
 * naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class MessageThreadListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds a binding object wrapping the view found at R.id.callOngoingLayout, not the view itself.
   */
  @NonNull
  public final CallOngoingBinding callOngoingLayout;

  /**
   * Filled from the view whose id is chatImageViewForThreadList.
   */
  @NonNull
  public final ImageView chatImageView;

  /**
   * Filled from the view whose id is dividerForView.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final RecyclerView messageThreadList;

  @NonNull
  public final ConstraintLayout threadListRootView;

  @NonNull
  public final FrameLayout toolbarContainer;

  /**
   * Holds a binding object wrapping the view found at R.id.toolbarFrameLayout, not the view
   * itself.
   */
  @NonNull
  public final AppScreenToolbarWithSubtitleAvatarBinding toolbarFrameLayout;

  /**
   * Parameter names chatImageViewForThreadList and dividerForView match the layout ids; the fields
   * they fill are named chatImageView and dividerView.
   */
  public MessageThreadListBinding(@NonNull ConstraintLayout rootView,
      @NonNull CallOngoingBinding callOngoingLayout, @NonNull ImageView chatImageViewForThreadList,
      @NonNull View dividerForView, @NonNull RecyclerView messageThreadList,
      @NonNull ConstraintLayout threadListRootView, @NonNull FrameLayout toolbarContainer,
      @NonNull AppScreenToolbarWithSubtitleAvatarBinding toolbarFrameLayout) {
    this.rootView = rootView;
    this.callOngoingLayout = callOngoingLayout;
    this.chatImageView = chatImageViewForThreadList;
    this.dividerView = dividerForView;
    this.messageThreadList = messageThreadList;
    this.threadListRootView = threadListRootView;
    this.toolbarContainer = toolbarContainer;
    this.toolbarFrameLayout = toolbarFrameLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageThreadListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageThreadListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates activity_message_thread_list, using parent only for layout params.
    View root = inflater.inflate(R.layout.activity_message_thread_list, parent, false);
    // When true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageThreadListBinding bind(@NonNull View rootView) {
    // Lookups run in layout order; the id of the first missing view is reported.
    int id;
    // A nested bind runs right after its view is found, before the later lookups.
    missingId: {
      id = R.id.callOngoingLayout;
      View callOngoingLayout = ViewBindings.findChildViewById(rootView, id);
      if (callOngoingLayout == null) {
        break missingId;
      }
      // This nested binding is built before the later lookups run, so it is created even when a
      // later view is missing and the method throws.
      CallOngoingBinding binding_callOngoingLayout = CallOngoingBinding.bind(callOngoingLayout);

      id = R.id.chatImageViewForThreadList;
      ImageView chatImageView = ViewBindings.findChildViewById(rootView, id);
      if (chatImageView == null) {
        break missingId;
      }

      id = R.id.dividerForView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.messageThreadList;
      RecyclerView messageThreadList = ViewBindings.findChildViewById(rootView, id);
      if (messageThreadList == null) {
        break missingId;
      }

      // The root is reused here rather than looked up, so threadListRootView and rootView hold the
      // same object.
      ConstraintLayout threadListRootView = (ConstraintLayout) rootView;

      id = R.id.toolbarContainer;
      FrameLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      id = R.id.toolbarFrameLayout;
      View toolbarFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarFrameLayout == null) {
        break missingId;
      }
      // Built only after toolbarContainer and toolbarFrameLayout are both found, as the last step
      // before construction.
      AppScreenToolbarWithSubtitleAvatarBinding binding_toolbarFrameLayout = AppScreenToolbarWithSubtitleAvatarBinding.bind(toolbarFrameLayout);

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new MessageThreadListBinding((ConstraintLayout) rootView, binding_callOngoingLayout,
          chatImageView, dividerView, messageThreadList, threadListRootView, toolbarContainer,
          binding_toolbarFrameLayout);
    }
    // id names the last lookup tried, e.g. "<package>:id/messageThreadList" when that list is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
