package reactive.flow;

import base.SourceHolder;

import connect.Connector;

import data.ConversationDao;

import markers.DBUtil;

import model.UserRepository;

import nullness.NonNull;

import state.SourceState;

/**
 * Exposes both a DAO and a repository, plus state and connector accessors.
 */
@DBUtil
public interface ConnectableSource extends SourceHolder {

    /**
     * The source of the [ConnectableSource].
     */
    public @NonNull ConversationDao getSource();

    /**
     * Narrows the accessor inherited from SourceHolder to a non-null result.
     */
    @Override
    public @NonNull UserRepository getRepository();

    /**
     * The state of the [ConnectableSource].
     */
    @NonNull
    SourceState getState();

    /**
     * The connector of the [ConnectableSource].
     */
    @NonNull
    Connector getConnect();
}
