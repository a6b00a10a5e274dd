package reactive.flow;

import base.BackupHelper;

import model.UserRepository;

import nullness.NonNull;

/**
 * Default implementations for {@link ConnectableFlowSource}.
 * @see ConnectableFlowSource
 */
public final class FlowExtensions {

    /**
     * Delegate to {@link ConnectableFlowSource#getSource()}.
     */
    public static @NonNull UserRepository getSource(ConnectableFlowSource $this$source) {
        // Plain delegation; a null receiver throws NullPointerException.
        return $this$source.getSource();
    }

    /**
     * Delegate to {@link ConnectableFlowSource#getFlow()}.
     */
    public static @NonNull BackupHelper getFlow(ConnectableFlowSource $this$flow) {
        // Returns the receiver's operators as their BackupHelper supertype.
        return $this$flow.getFlow();
    }
}
