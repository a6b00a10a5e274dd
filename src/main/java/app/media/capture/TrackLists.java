package app.media.capture;

import java.util.ArrayList;

import nullness.NonNull;

public final class TrackLists {
    @NonNull
    public final ArrayList<StunServer> segments = new ArrayList<>();
    @NonNull
    public final ArrayList<TurnServer> events = new ArrayList<>();

    @NonNull
    public final ArrayList<StunServer> getSegments() {
        return this.segments;
    }

    @NonNull
    public final ArrayList<TurnServer> getEvents() {
        return this.events;
    }
}
