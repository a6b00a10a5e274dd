package app.coroutines;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.core.CorruptionHandler;

/**
 * A {@link CorruptionHandler} that does not handle the given exception but re-throws it to the caller.
 *
 * @param <T> The result type.
 */
public final class NoOpCorruptionHandler<T> implements CorruptionHandler<T> {

    /**
     * Never returns normally, because the exception always reaches the caller. The continuation is
     * never used.
     */
    @Override
    public @Nullable Object handleCorruption(@NotNull CorruptionException exception, @NotNull Continuation<? super T> continuation) {
        throw NoOpCorruptionHandler.<RuntimeException>rethrow(exception); // re throw
    }

    // The handler's Kotlin interface declares no checked exception; the unchecked cast lets the
    // CorruptionException through as it is.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> E rethrow(Throwable exception) throws E {
        throw (E) exception;
    }
}
