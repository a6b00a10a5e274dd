// Stand-in for WebRTC's PeerConnectionFactory (the served io.github.webrtc-sdk:android AAR), whose native library
// does not load on the JVM. It replaces the AAR's class with the members the app calls; the connections, tracks and
// sources it makes are the loopback ones in LoopbackPeerConnection.java, which negotiate SDP and report ICE as a
// connection on this machine would, carrying no media.
package org.webrtc;

import android.content.Context;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import org.webrtc.audio.AudioDeviceModule;

public class PeerConnectionFactory {
    private static volatile boolean initialized;
    static final AtomicLong ids = new AtomicLong(1);
    /** WebRTC calls observers on its signalling thread, not on the caller's. */
    static final ExecutorService signalingThread = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "signaling_thread");
        thread.setDaemon(true);
        return thread;
    });

    public static class InitializationOptions {
        final Context applicationContext;

        InitializationOptions(Context applicationContext) {
            this.applicationContext = applicationContext;
        }

        public static Builder builder(Context applicationContext) {
            return new Builder(applicationContext);
        }

        public static class Builder {
            private final Context applicationContext;

            Builder(Context applicationContext) {
                this.applicationContext = applicationContext;
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions(applicationContext);
            }
        }
    }

    public static class Builder {
        Builder() {
        }

        public Builder setAudioDeviceModule(AudioDeviceModule audioDeviceModule) {
            return this;
        }

        public Builder setVideoEncoderFactory(VideoEncoderFactory videoEncoderFactory) {
            return this;
        }

        public Builder setVideoDecoderFactory(VideoDecoderFactory videoDecoderFactory) {
            return this;
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            if (!initialized) throw new IllegalStateException("PeerConnectionFactory.initialize was not called");
            return new PeerConnectionFactory();
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public static void initialize(InitializationOptions options) {
        ContextUtils.initialize(options.applicationContext);
        initialized = true;
    }

    PeerConnectionFactory() {
    }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig, PeerConnection.Observer observer) {
        return new LoopbackPeerConnection(observer);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new LoopbackPeerConnection.Source(ids.getAndIncrement());
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        return new LoopbackPeerConnection.Audio(id);
    }

    public VideoSource createVideoSource(boolean isScreencast) {
        return new LoopbackPeerConnection.Video(ids.getAndIncrement());
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        return new LoopbackPeerConnection.Picture(id);
    }

    public void dispose() {
    }
}
