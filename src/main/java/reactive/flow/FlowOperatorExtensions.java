package reactive.flow;

import java.util.concurrent.TimeUnit;

import base.BackupHelper;

import function.ResultConsumer;

import model.DataSource;

import nullness.NonNull;
import nullness.Nullable;

/**
 * Default implementations for {@link FlowOperators}.
 * @see FlowOperators
 */
public final class FlowOperatorExtensions {

    /**
     * Delegate to {@link FlowOperators#withTimeout(long, TimeUnit)}.
     */
    public static @NonNull BackupHelper withTimeout(FlowOperators $this$withTimeout, long timeout, @NonNull TimeUnit unit) {
        // Timeout and unit are passed through unchecked; any range rule lies with the
        // implementation.
        return $this$withTimeout.withTimeout(timeout, unit);
    }

    /**
     * Delegate to {@link FlowOperators#setBuffered(boolean)}.
     */
    public static @NonNull BackupHelper withBuffer(FlowOperators $this$withBuffer, boolean buffered) {
        // The name differs from its delegate: withBuffer forwards to setBuffered.
        return $this$withBuffer.setBuffered(buffered);
    }

    /**
     * Delegate to {@link FlowOperators#withCallback(java9.util.concurrent.a_2, ResultConsumer)}.
     */
    public static @NonNull BackupHelper withCallback(FlowOperators $this$withCallback, @NonNull java9.util.concurrent.a_2 callback, @Nullable ResultConsumer onError) {
        // The callback must be non-null; onError may be null.
        return $this$withCallback.withCallback(callback, onError);
    }

    /**
     * Delegate to {@link FlowOperators#setRetryOnError(boolean)}.
     */
    public static @NonNull BackupHelper withRetryOnError(FlowOperators $this$withRetryOnError, boolean retryOnError) {
        // Each helper returns the delegate's result, so chained calls continue on that object.
        return $this$withRetryOnError.setRetryOnError(retryOnError);
    }

    /**
     * Delegate to {@link FlowOperators#setDelayErrors(boolean)}.
     */
    public static @NonNull BackupHelper withDelayErrors(FlowOperators $this$withDelayErrors, boolean delayErrors) {
        // Forwards the flag as given; no default is applied here.
        return $this$withDelayErrors.setDelayErrors(delayErrors);
    }

    /**
     * Delegate to {@link FlowOperators#withScheduler(DataSource)}.
     */
    public static @NonNull BackupHelper withScheduler(FlowOperators $this$withScheduler, @NonNull DataSource source) {
        // The scheduler is forwarded unchanged and must be non-null.
        return $this$withScheduler.withScheduler(source);
    }
}
