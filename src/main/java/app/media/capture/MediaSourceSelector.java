/*
 * Contract for a media source: switching to the next camera and activating a device, each
 * reporting its result through a callback, starting camera or screen capture, stopping screen
 * capture, and exposing the audio source, the current device, the device list and a Flow of
 * devices. Defaults is a static helper for callers that cannot supply default arguments.
 */
package app.media.capture;

import android.content.Intent;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.Flow;

import org.webrtc.AudioSource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MediaSourceSelector {
    void switchToNextCamera(@NotNull Function2<? super Boolean, ? super CameraDevice, Unit> callback);

    void release();

    void startCamera();

    void startScreenCapture(@NotNull Intent intent, int width, int height, int fps);

    void stopScreenCapture();

    void stopScreenShare();

    @Nullable
    CameraDevice getCurrentDevice();

    @Nullable
    AudioSource getAudioSource();

    @NotNull
    List<CameraDevice> getDevices();

    @NotNull
    Flow<CameraDevice> observeDevices();

    void setDeviceActive(@NotNull CameraDevice cameraDevice, @NotNull Function1<? super Boolean, Unit> callback);

    public final static class Defaults {
        // Uses a frame rate of 24 when bit 8 of the mask marks it as omitted
        public static void startScreenCaptureWithDefaults(MediaSourceSelector selector, Intent intent, int width, int height, int fps, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: startScreenCapture");
            }
            // Only the value-8 bit is tested: with fps 30, a mask of 8 or 9 starts capture at 24,
            // while a mask of 0 starts it at 30. Intent, width and height pass through unchanged.
            selector.startScreenCapture(intent, width, height, (mask & 8) != 0 ? 24 : fps);
        }
    }
}
