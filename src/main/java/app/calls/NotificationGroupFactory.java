/*
 * Builds a NotificationChannelGroup from an id and a display name, creating a new group on each
 * call.
 */
package app.calls;

import android.app.NotificationChannelGroup;

public final class NotificationGroupFactory {

    public static NotificationChannelGroup create(String id, CharSequence name) {
        return new NotificationChannelGroup(id, name);
    }
}
