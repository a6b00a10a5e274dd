package reactive.flow;

import base.BackupHelper;

import data.ConversationDao;

import org.jetbrains.annotations.NotNull;

/**
 * Default implementations for {@link ConnectableFlowSource}.
 * @see ConnectableFlowSource
 */
public final class FlowExtensions {

    /**
     * Delegate to {@link ConnectableFlowSource#getSource()}.
     */
    public static @NotNull ConversationDao getSource(ConnectableFlowSource $this$source) {
        // Plain delegation; a null receiver throws NullPointerException.
        return $this$source.getSource();
    }

    /**
     * Delegate to {@link ConnectableFlowSource#getFlow()}.
     */
    public static @NotNull BackupHelper getFlow(ConnectableFlowSource $this$flow) {
        // Returns the receiver's operators as their BackupHelper supertype.
        return $this$flow.getFlow();
    }
}
