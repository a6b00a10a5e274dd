/*
 * Scroll callbacks for the start, a relative step, an absolute position, and the end.
 */
package app.listeners;

public interface ScrollListener {

    void onScrollStart();

    void onScrollBy(int increment);

    void onScrollTo(int position);

    void onScrollEnd();
}
