/*
 * Nine statistic kinds; getAll returns a freshly built array in declaration order, so modifying it
 * affects no other caller.
 */
package app.media.capture;

public enum StatsType {
    CURRENT_ROUND_TRIP_TIME,
    NECK_COUNT_CHANGES,
    PACKET_LOST_PERCENTAGE,
    BITRATE,
    FRAMES_DROPPED_PERCENTAGE,
    FRAME_PER_SECOND,
    JITTER,
    PLI_COUNT_CHANGES,
    FREEZE_COUNT;

    public static final StatsType[] getAll() {
        return new StatsType[]{CURRENT_ROUND_TRIP_TIME, NECK_COUNT_CHANGES, PACKET_LOST_PERCENTAGE, BITRATE, FRAMES_DROPPED_PERCENTAGE, FRAME_PER_SECOND, JITTER, PLI_COUNT_CHANGES, FREEZE_COUNT};
    }
}
