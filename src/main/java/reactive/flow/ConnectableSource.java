package reactive.flow;

import base.SourceHolder;

import connect.Connector;

import data.ConversationDao;

import markers.DBUtil;

import model.UserRepository;

import org.jetbrains.annotations.NotNull;

import state.SourceState;

/**
 * Exposes both a DAO and a repository, plus state and connector accessors.
 */
@DBUtil
public interface ConnectableSource extends SourceHolder {

    /**
     * The source of the [ConnectableSource].
     */
    public @NotNull ConversationDao getSource();

    /**
     * Narrows the accessor inherited from SourceHolder to a non-null result.
     */
    @Override
    public @NotNull UserRepository getRepository();

    /**
     * The state of the [ConnectableSource].
     */
    @NotNull
    SourceState getState();

    /**
     * The connector of the [ConnectableSource].
     */
    @NotNull
    Connector getConnect();
}
