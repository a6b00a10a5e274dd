package app.filter;

import app.menu.Emoji;
import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.Collections;

/**
 * No-op {@link PageList} that ignores every item and always drains an empty collection.
 */
public final class EmptyCardHandler implements PageList {
    /**
     * Stateless, so one shared instance serves every caller.
     */
    public static final PageList INSTANCE = new EmptyCardHandler();

    @Override
    public void reset() {
        // NO-OP
    }

    @Override
    public void handle(@NonNull Emoji navigator) {
        // NO-OP
    }

    @NonNull
    @Override
    public Collection<Emoji> drain() {
        // The returned list is immutable; adding to it throws.
        return Collections.emptyList();
    }
}
