package app.filter;

import app.menu.MenuItem2;
import androidx.annotation.NonNull;

import java.util.Collection;

/**
 * Collects the menu items handed to it until they are drained; reset drops what it holds.
 * {@link EmptyCardHandler} is the implementation that keeps nothing.
 */
public interface PageList {
    void reset();

    void handle(@NonNull MenuItem2 navigator);

    @NonNull
    Collection<MenuItem2> drain();
}
