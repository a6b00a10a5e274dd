/*
 * Receives notice when the current index changes and when its min/max range changes.
 */
package app.listeners;

public interface IndexListener {

    void onIndexChanged(int index);

    void onRangeChanged(int min, int max);
}
