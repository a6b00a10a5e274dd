package app.media.capture;

import nullness.Nullable;

public interface RecorderControl {
    /**
     * Both attach and detach accept a null device.
     */
    void attachDevice(@Nullable CameraDevice d);
    public void detachDevice(@Nullable CameraDevice d);

    void release();
    public void start ();
    public void stop();


}
