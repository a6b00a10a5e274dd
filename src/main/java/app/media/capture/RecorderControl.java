/*
 * Recorder contract: attach or detach a possibly null camera device, start, stop, and release.
 */
package app.media.capture;

import org.jetbrains.annotations.Nullable;

public interface RecorderControl {
    void attachDevice(@Nullable CameraDevice d);
    public void detachDevice(@Nullable CameraDevice d);

    void release();
    public void start ();
    public void stop();


}
