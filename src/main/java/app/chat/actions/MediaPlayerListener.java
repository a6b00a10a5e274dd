package app.chat.actions;

/**
 * onPreparing marks the start of preparation and onPrepared its end. Seek positions are in
 * milliseconds.
 */
public interface MediaPlayerListener {
    /** Called when the player starts preparing the media. */
    void onPreparing();

    /** Called when the player finishes preparing the media. */
    void onPrepared();

    /** Called when playback starts or resumes. */
    void onPlay();

    /** Called when playback is paused. */
    void onPause();

    /** Called when playback is complete. */
    void onComplete();

    /** Called when the playback position changes. */
    void onSeekPositionChanged(int positionMs);
}
