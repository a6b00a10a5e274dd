package app.chat.actions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface CancellableTask {
    /**
     * Kotlin suspend function seen from Java. Completion arrives through the continuation.
     */
    @vp0.m_2
    Object awaitCompletion(@vp0.l_2 Continuation<? super Unit> continuation);

    void cancel();
}
