// Stand-in for WebRTC's Camera2Capturer (the served AAR's opens the device through camera2, and the JVM has no
// camera): a capturer of the cameras that Camera2Enumerator lists. It reports its start and stop to the source's
// observer and switches to another listed device, telling the handler whether that one faces the front. It
// delivers no frames.
package org.webrtc;

import android.content.Context;
import java.util.Arrays;

public class Camera2Capturer implements CameraVideoCapturer {
    private final Camera2Enumerator enumerator;
    private final CameraEventsHandler eventsHandler;
    private String deviceName;
    private CapturerObserver capturerObserver;
    private boolean capturing;

    public Camera2Capturer(Context context, String cameraName, CameraEventsHandler eventsHandler) {
        this.enumerator = new Camera2Enumerator(context);
        this.eventsHandler = eventsHandler;
        if (!Arrays.asList(enumerator.getDeviceNames()).contains(cameraName)) {
            throw new IllegalArgumentException("Camera name " + cameraName + " does not match any known camera device.");
        }
        this.deviceName = cameraName;
    }

    /** The device that this capturer captures from. */
    public String getDeviceName() {
        return deviceName;
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
        this.capturerObserver = capturerObserver;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        capturing = true;
        if (eventsHandler != null) eventsHandler.onCameraOpening(deviceName);
        if (capturerObserver != null) capturerObserver.onCapturerStarted(true);
    }

    @Override
    public void stopCapture() {
        if (!capturing) return;
        capturing = false;
        if (capturerObserver != null) capturerObserver.onCapturerStopped();
        if (eventsHandler != null) eventsHandler.onCameraClosed();
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
    }

    @Override
    public void dispose() {
        stopCapture();
    }

    @Override
    public boolean isScreencast() {
        return false;
    }

    @Override
    public void switchCamera(CameraSwitchHandler switchEventsHandler) {
        String[] names = enumerator.getDeviceNames();
        switchCamera(switchEventsHandler, names[(Arrays.asList(names).indexOf(deviceName) + 1) % names.length]);
    }

    @Override
    public void switchCamera(CameraSwitchHandler switchEventsHandler, String cameraName) {
        if (!Arrays.asList(enumerator.getDeviceNames()).contains(cameraName)) {
            if (switchEventsHandler != null) switchEventsHandler.onCameraSwitchError("Attempted to switch to unknown camera device " + cameraName);
            return;
        }
        if (!capturing) {
            if (switchEventsHandler != null) switchEventsHandler.onCameraSwitchError("Camera switch: camera is not running.");
            return;
        }
        deviceName = cameraName;
        if (eventsHandler != null) eventsHandler.onCameraOpening(cameraName);
        if (switchEventsHandler != null) switchEventsHandler.onCameraSwitchDone(enumerator.isFrontFacing(cameraName));
    }
}
