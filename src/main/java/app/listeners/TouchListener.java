/*
 * Touch callbacks for a press down, a release, and a click.
 */
package app.listeners;

public interface TouchListener {

    void onDown();

    void onUp();

    void onClick();
}
