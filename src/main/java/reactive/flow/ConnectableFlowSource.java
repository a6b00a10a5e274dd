package reactive.flow;

import base.BackupHelper;
import base.FlowHolder;

import data.ConversationDao;

import markers.DBUtil;

import model.UserRepository;

import nullness.NonNull;

/**
 * A source with {@link FlowOperators} attached.
 */
@DBUtil
public interface ConnectableFlowSource extends FlowHolder {

    /**
     * The source of the [ConnectableFlowSource].
     */
    public @NonNull ConversationDao getSource();

    /**
     * Overrides the FlowHolder accessor with a non-null contract.
     */
    @Override
    public @NonNull UserRepository getRepository();

    /**
     * The base flow, kept separate from the operators returned by getFlow().
     */
    @Override
    public @NonNull BackupHelper getBaseFlow();

    /**
     * The flow operators of the [ConnectableFlowSource].
     */
    @NonNull
    FlowOperators getFlow();
}
