package app.chat.actions;

/**
 * seekTo takes a position in milliseconds, as does the listener's onSeekPositionChanged. The
 * source may be a URL or a file path.
 */
public interface AppMediaPlayer {
    /** Returns the current source URL or file path. */
    @org.jetbrains.annotations.Nullable
    String getSource();

    /** Sets the source as a URL or file path. */
    void setSource(@org.jetbrains.annotations.NotNull String source);

    /** Gets the total duration of the media. */
    int getDuration();

    /** Gets the current playback position. */
    int getCurrentPosition();

    /** Checks if the media is currently playing. */
    boolean isPlaying();

    /** Checks if the media is prepared. */
    boolean isPrepared();

    /** Starts or resumes playback. */
    void start();

    /** Pauses playback. */
    void pause();

    /** Stops playback. */
    void stop();

    /** Seeks to a specific position in the media. */
    void seekTo(int positionMs);

    /** Sets a callback for playback events. */
    void setPlaybackListener(@org.jetbrains.annotations.NotNull MediaPlayerListener listener);

    /** Releases resources associated with the player. */
    void release();
}
