/*
 * A task that can be awaited through a Kotlin Continuation, or cancelled.
 */
package app.chat.actions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface CancellableTask {
    @org.jetbrains.annotations.Nullable
    Object awaitCompletion(@org.jetbrains.annotations.NotNull Continuation<? super Unit> continuation);

    void cancel();
}
