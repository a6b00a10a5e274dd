package reactive.flow;

import data.ConversationDao;

import org.jetbrains.annotations.NotNull;

/**
 * Default implementation of {@link ConnectableSource#getSource()}.
 * @see ConnectableSource#getSource()
 */
public final class ConnectableExtensions {

    /**
     * Delegate to {@link ConnectableSource#getSource()}.
     * @see ConnectableSource#getSource()
     */
    public static @NotNull ConversationDao getSource(ConnectableSource $this$source) {
        // Plain delegation to the receiver; a null receiver throws NullPointerException.
        return $this$source.getSource();
    }
}
