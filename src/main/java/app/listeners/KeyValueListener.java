/*
 * Receives a string key together with its new integer value.
 */
package app.listeners;

public interface KeyValueListener {

    void onValueChanged(String key, int value);
}
