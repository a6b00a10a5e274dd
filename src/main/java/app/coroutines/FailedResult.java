package app.coroutines;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import r2.a_2;
import r2.b_2;

/**
 * A {@link b_2} that does not handle the given exception but re-throws it to the caller.
 *
 * @param <T> The result type.
 */
public final class FailedResult<T> implements b_2<T> {

    /**
     * Never returns normally, because the exception always reaches the caller. The continuation is
     * never used.
     */
    @Override
    public @Nullable Object a(@NotNull a_2 exception, @NotNull Continuation<? super T> continuation) throws a_2 {
        throw exception; // re throw
    }
}
