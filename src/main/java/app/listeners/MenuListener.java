/*
 * Notified when a menu becomes shown and when it becomes hidden.
 */
package app.listeners;

public interface MenuListener {

    void onMenuShown();

    void onMenuHidden();
}
