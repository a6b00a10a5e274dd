package reactive.flow;

import java.util.concurrent.TimeUnit;

import base.BackupHelper;

import connect.Connector;
import connect.ConnectorChain;

import function.ResultConsumer;

import markers.DBUtil;
import markers.Internal;

import model.DataSource;
import model.OperatorChain;

import nullness.NonNull;
import nullness.Nullable;

/**
 * Each option comes in two forms: an applyX override returning BackupHelper, and a withX or setX
 * form returning FlowOperators.
 */
@DBUtil
public interface FlowOperators extends BackupHelper {

    @Override
    public @NonNull BackupHelper applyScheduler(@NonNull DataSource scheduler);

    /**
     * Returning FlowOperators lets chained calls keep the narrower type.
     */
    @NonNull
    FlowOperators withScheduler(@NonNull DataSource scheduler);

    /**
     * Internal factory that builds connector chains for this operators type.
     */
    @Internal
    @NonNull
    ConnectorChain.Factory<? extends FlowOperators> getConnectorFactory();

    @Override
    public @NonNull BackupHelper applyBuffered(boolean isBuffered);

    @NonNull
    FlowOperators setBuffered(boolean isBuffered);

    @Override
    public @NonNull BackupHelper applyTimeout(long timeout, @NonNull TimeUnit unit);

    @NonNull
    FlowOperators withTimeout(long timeout, @NonNull TimeUnit unit);

    @Override
    public @NonNull BackupHelper applyDelayErrors(boolean delayErrors);

    @NonNull
    FlowOperators setDelayErrors(boolean delayErrors);

    @Override
    public @NonNull BackupHelper applyCallback(@NonNull java9.util.concurrent.a_2 callback, @Nullable ResultConsumer onError);

    /**
     * T ties the callback's result type to the first argument onError accepts.
     */
    @NonNull
    <T> FlowOperators withCallback(@NonNull java9.util.concurrent.a_2<T> callback, @Nullable ResultConsumer<? super T, ? super Throwable> onError);

    @Override
    public @NonNull BackupHelper applyRetryOnError(boolean retryOnError);

    @NonNull
    FlowOperators setRetryOnError(boolean retryOnError);

    /**
     * Connector of this operators chain.
     */
    @NonNull
    Connector getConnect();

    /**
     * Overrides the inherited factory to produce FlowOperators chains.
     */
    @Override
    @Internal
    public @NonNull OperatorChain.Factory<? extends FlowOperators> getOperatorFactory();

    /**
     * Returns operators using the given connector.
     */
    @NonNull
    FlowOperators withConnect(@NonNull Connector connect);
}
