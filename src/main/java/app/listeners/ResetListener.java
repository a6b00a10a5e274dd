/*
 * A single callback that is invoked when a reset occurs.
 */
package app.listeners;

public interface ResetListener {

    void onReset();
}
