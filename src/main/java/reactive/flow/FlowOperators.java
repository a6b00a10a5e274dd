/*
 * Declares a chainable operator set in which each option comes as a BackupHelper-typed apply
 * method overriding the parent and a FlowOperators-typed with or set method, so chains can keep
 * the narrower type.
 */
package reactive.flow;

import java.util.concurrent.TimeUnit;

import base.BackupHelper;

import connect.Connector;
import connect.ConnectorChain;

import java.util.function.BiConsumer;

import markers.DBUtil;
import markers.Internal;

import model.DataSource;
import model.OperatorChain;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DBUtil
public interface FlowOperators extends BackupHelper {

    @Override
    public @NotNull BackupHelper applyScheduler(@NotNull DataSource scheduler);

    /**
     * Returns FlowOperators rather than BackupHelper so further operators can follow without a
     * cast.
     */
    @NotNull
    FlowOperators withScheduler(@NotNull DataSource scheduler);

    /**
     * Internal factory producing FlowOperators subtypes for connector chains.
     */
    @Internal
    @NotNull
    ConnectorChain.Factory<? extends FlowOperators> getConnectorFactory();

    @Override
    public @NotNull BackupHelper applyBuffered(boolean isBuffered);

    @NotNull
    FlowOperators setBuffered(boolean isBuffered);

    @Override
    public @NotNull BackupHelper applyTimeout(long timeout, @NotNull TimeUnit unit);

    @NotNull
    FlowOperators withTimeout(long timeout, @NotNull TimeUnit unit);

    @Override
    public @NotNull BackupHelper applyDelayErrors(boolean delayErrors);

    @NotNull
    FlowOperators setDelayErrors(boolean delayErrors);

    @Override
    public @NotNull BackupHelper applyCallback(@NotNull java9.util.concurrent.a_2 callback, @Nullable BiConsumer onError);

    /**
     * The type parameter ties the error handler's first argument to the callback's type.
     */
    @NotNull
    <T> FlowOperators withCallback(@NotNull java9.util.concurrent.a_2<T> callback, @Nullable BiConsumer<? super T, ? super Throwable> onError);

    @Override
    public @NotNull BackupHelper applyRetryOnError(boolean retryOnError);

    /**
     * Same pairing as the other options; the apply variant above returns only BackupHelper.
     */
    @NotNull
    FlowOperators setRetryOnError(boolean retryOnError);

    /**
     * Connector of this operators chain.
     */
    @NotNull
    Connector getConnect();

    /**
     * Narrows the inherited operator factory to FlowOperators subtypes.
     */
    @Override
    @Internal
    public @NotNull OperatorChain.Factory<? extends FlowOperators> getOperatorFactory();

    /**
     * Returns operators using the given connector.
     */
    @NotNull
    FlowOperators withConnect(@NotNull Connector connect);
}
