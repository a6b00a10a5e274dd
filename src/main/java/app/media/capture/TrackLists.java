/*
 * Holds two mutable lists, segments of StunServer entries and events of TurnServer entries. The
 * getters return the live lists, so anything callers add stays in this object.
 */
package app.media.capture;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class TrackLists {
    @NotNull
    public final ArrayList<StunServer> segments = new ArrayList<>();
    @NotNull
    public final ArrayList<TurnServer> events = new ArrayList<>();

    @NotNull
    public final ArrayList<StunServer> getSegments() {
        return this.segments;
    }

    @NotNull
    public final ArrayList<TurnServer> getEvents() {
        return this.events;
    }
}
