/*
 * Static helpers that forward to FlowOperators, taking the receiver as the first argument; each
 * returns the delegate's result typed as BackupHelper.
 */
package reactive.flow;

import java.util.concurrent.TimeUnit;

import base.BackupHelper;

import java.util.function.BiConsumer;

import model.DataSource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Default implementations for {@link FlowOperators}.
 * @see FlowOperators
 */
public final class FlowOperatorExtensions {

    /**
     * Delegate to {@link FlowOperators#withTimeout(long, TimeUnit)}.
     */
    public static @NotNull BackupHelper withTimeout(FlowOperators $this$withTimeout, long timeout, @NotNull TimeUnit unit) {
        // A null receiver throws NullPointerException here, as in every helper below.
        return $this$withTimeout.withTimeout(timeout, unit);
    }

    /**
     * Delegate to {@link FlowOperators#setBuffered(boolean)}.
     */
    public static @NotNull BackupHelper withBuffer(FlowOperators $this$withBuffer, boolean buffered) {
        // withBuffer maps to setBuffered; the flag passes through unchanged.
        return $this$withBuffer.setBuffered(buffered);
    }

    /**
     * Delegate to {@link FlowOperators#withCallback(java9.util.concurrent.a_2, ResultConsumer)}.
     */
    public static @NotNull BackupHelper withCallback(FlowOperators $this$withCallback, @NotNull java9.util.concurrent.a_2 callback, @Nullable BiConsumer onError) {
        // The raw BiConsumer is handed to the generic withCallback, so its argument types are not
        // checked at compile time.
        return $this$withCallback.withCallback(callback, onError);
    }

    /**
     * Delegate to {@link FlowOperators#setRetryOnError(boolean)}.
     */
    public static @NotNull BackupHelper withRetryOnError(FlowOperators $this$withRetryOnError, boolean retryOnError) {
        // Maps the with-prefixed name to setRetryOnError.
        return $this$withRetryOnError.setRetryOnError(retryOnError);
    }

    /**
     * Delegate to {@link FlowOperators#setDelayErrors(boolean)}.
     */
    public static @NotNull BackupHelper withDelayErrors(FlowOperators $this$withDelayErrors, boolean delayErrors) {
        // Maps the with-prefixed name to setDelayErrors.
        return $this$withDelayErrors.setDelayErrors(delayErrors);
    }

    /**
     * Delegate to {@link FlowOperators#withScheduler(DataSource)}.
     */
    public static @NotNull BackupHelper withScheduler(FlowOperators $this$withScheduler, @NotNull DataSource source) {
        // Passes the DataSource straight to withScheduler and widens the FlowOperators result.
        return $this$withScheduler.withScheduler(source);
    }
}
