/*
 * Four capture states; getAll returns a fresh array of them in declaration order.
 */
package app.media.capture;

public enum CaptureState {
    PENDING,
    CAMERA_CAPTURE,
    SCREEN_CAPTURE,
    STOPPED;

    public static final CaptureState[] getAll() {
        return new CaptureState[]{PENDING, CAMERA_CAPTURE, SCREEN_CAPTURE, STOPPED};
    }
}
