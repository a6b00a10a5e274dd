package reactive.flow;

import base.BackupHelper;
import base.FlowHolder;

import data.ConversationDao;

import markers.DBUtil;

import model.UserRepository;

import org.jetbrains.annotations.NotNull;

/**
 * A source with {@link FlowOperators} attached.
 */
@DBUtil
public interface ConnectableFlowSource extends FlowHolder {

    /**
     * The source of the [ConnectableFlowSource].
     */
    public @NotNull ConversationDao getSource();

    /**
     * Overrides the FlowHolder accessor with a non-null contract.
     */
    @Override
    public @NotNull UserRepository getRepository();

    /**
     * The base flow, kept separate from the operators returned by getFlow().
     */
    @Override
    public @NotNull BackupHelper getBaseFlow();

    /**
     * The flow operators of the [ConnectableFlowSource].
     */
    @NotNull
    FlowOperators getFlow();
}
