package app.filter;

import app.menu.Emoji;
import androidx.annotation.NonNull;

import java.util.Collection;

/**
 * Collects the menu items handed to it until they are drained; reset drops what it holds.
 * {@link EmptyCardHandler} is the implementation that keeps nothing.
 */
public interface PageList {
    void reset();

    void handle(@NonNull Emoji navigator);

    @NonNull
    Collection<Emoji> drain();
}
