/*
 * Wraps the thread-list screen layout so callers get typed references to its views. inflate or
 * inflateWithParent builds the layout and passes its root to bind. bind looks up each required
 * child by ID in a fixed order and wraps the call banner and toolbar children in their own
 * bindings. It then stores everything in final fields, so views are looked up once per binding. If
 * any required child is absent, bind throws instead of returning a partly filled binding.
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

/**
 * Provides access to a view that can be used without the need of find views by Id. Each instance of this
 * class will cache its associated view, avoiding unnecessary calls to findViewById() on repeated views access.
 */
public final class ActivityAllThreadListBinding implements ViewBinding {
    /**
     * Root of the inflated layout; getRootLayout and getRoot both return it, one typed and one as
     * a plain View.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Nested binding built from the callOngoingLayout child, so its views are reached through this
     * object rather than by further lookups.
     */
    @NonNull
    public final CallOngoingBinding callOngoingLayout;

    @NonNull
    public final ImageView backgroundImage;

    @NonNull
    public final View toolbarDivider;

    @NonNull
    public final RecyclerView messageThreadList;

    /**
     * When built through bind this is the same object as rootView, because bind casts the root
     * itself instead of looking up a child.
     */
    @NonNull
    public final ConstraintLayout mainContainer;

    @NonNull
    public final FrameLayout toolbarContainer;

    @NonNull
    public final AppScreensToolbarBinding toolbarLayout;

    /**
     * Stores each argument unchanged; parameter names follow the layout IDs while field names
     * differ, e.g. chatImageViewForThreadList becomes backgroundImage and toolbarFrameLayout
     * becomes toolbarLayout.
     */
    public ActivityAllThreadListBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull CallOngoingBinding callOngoingLayout,
            @NonNull ImageView chatImageViewForThreadList,
            @NonNull View dividerForView,
            @NonNull RecyclerView messageThreadList,
            @NonNull ConstraintLayout threadListRootView,
            @NonNull FrameLayout toolbarContainer,
            @NonNull AppScreensToolbarBinding toolbarFrameLayout
    ) {
        this.rootView = rootView;
        this.callOngoingLayout = callOngoingLayout;
        this.backgroundImage = chatImageViewForThreadList;
        this.toolbarDivider = dividerForView;
        this.messageThreadList = messageThreadList;
        this.mainContainer = threadListRootView;
        this.toolbarContainer = toolbarContainer;
        this.toolbarLayout = toolbarFrameLayout;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAllThreadListBinding bind(@NonNull View rootView) {
        // idView is reassigned before every lookup, so after a failed lookup it still holds the ID
        // that was missing, and the error message below uses it.
        int idView = R.id.callOngoingLayout;
        // Each missing view breaks out of this labeled block; only a complete set of views reaches
        // the return inside it.
        BINDINGS: {
            View callOngoingLayout = ViewBindings.findChildViewById(rootView, idView);
            if (callOngoingLayout == null) {
                break BINDINGS;
            }
            CallOngoingBinding binding_callOngoingLayout = CallOngoingBinding.bind(callOngoingLayout);

            idView = R.id.chatImageViewForThreadList;
            ImageView chatImageViewForThreadList = ViewBindings.findChildViewById(rootView, idView);
            if (chatImageViewForThreadList == null) {
                break BINDINGS;
            }

            idView = R.id.dividerForView;
            View dividerForView = ViewBindings.findChildViewById(rootView, idView);
            if (dividerForView == null) {
                break BINDINGS;
            }

            idView = R.id.messageThreadList;
            RecyclerView messageThreadList = ViewBindings.findChildViewById(rootView, idView);
            if (messageThreadList == null) {
                break BINDINGS;
            }

            // No lookup here: the root is cast directly, so a root that is not a ConstraintLayout
            // throws ClassCastException before the toolbar checks run.
            ConstraintLayout threadListRootView = (ConstraintLayout)rootView;

            idView = R.id.toolbarContainer;
            FrameLayout toolbarContainer = ViewBindings.findChildViewById(rootView, idView);
            if (toolbarContainer == null) {
                break BINDINGS;
            }

            idView = R.id.toolbarFrameLayout;
            View toolbarFrameLayout = ViewBindings.findChildViewById(rootView, idView);
            if (toolbarFrameLayout == null) {
                break BINDINGS;
            }
            AppScreensToolbarBinding binding_toolbarFrameLayout = AppScreensToolbarBinding.bind(toolbarFrameLayout);

            return new ActivityAllThreadListBinding((ConstraintLayout) rootView, binding_callOngoingLayout, chatImageViewForThreadList, dividerForView, messageThreadList, threadListRootView, toolbarContainer, binding_toolbarFrameLayout);
        }
        // Reached only when a required child view is missing
        String resourceName = rootView.getResources().getResourceName(idView);
        // Example: with every view present except toolbarContainer, idView equals
        // R.id.toolbarContainer, and the message ends with that ID's full resource name in
        // package:type/entry form.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static ActivityAllThreadListBinding inflate(@NonNull final LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached anywhere.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static ActivityAllThreadListBinding inflateWithParent(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Always passes false so the inflater never attaches; a non-null parent still supplies
        // layout params, and attachment is done by hand below.
        View root = inflater.inflate(R.layout.activity_all_thread_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attach, so if a required ID is missing the exception is thrown
        // with the root already added to parent.
        return bind(root);
    }
}
