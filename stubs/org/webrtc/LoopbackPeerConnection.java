// Part of the WebRTC stand-in (see PeerConnectionFactory.java): a peer connection on this machine without the
// native library. It writes an SDP offer or answer from its senders and the remote description, keeps the
// signalling state, gathers one host candidate and reports ICE connected once both descriptions are set. Tracks,
// sources and data channels are plain objects that carry no media; its stats report lists its senders.
package org.webrtc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

class LoopbackPeerConnection extends PeerConnection {
    private final Observer observer;
    private final List<RtpSender> senders = new CopyOnWriteArrayList<>();
    private final List<Channel> channels = new CopyOnWriteArrayList<>();
    private SessionDescription local;
    private SessionDescription remote;
    private SignalingState signaling = SignalingState.STABLE;
    private boolean connected;
    private boolean closed;

    LoopbackPeerConnection(Observer observer) {
        super(PeerConnectionFactory.ids.getAndIncrement());
        this.observer = observer;
    }

    private void post(Runnable task) {
        PeerConnectionFactory.signalingThread.execute(task);
    }

    @Override
    public DataChannel createDataChannel(String label, DataChannel.Init init) {
        Channel channel = new Channel(label, channels.size());
        channels.add(channel);
        return channel;
    }

    @Override
    public RtpSender addTrack(MediaStreamTrack track) {
        // The same track may be added twice here, each time with a new sender, whereas WebRTC's
        // addTrack throws IllegalStateException when the track already has a sender.
        RtpSender sender = new RtpSender("sender" + senders.size(), track);
        senders.add(sender);
        return sender;
    }

    @Override
    public boolean removeTrack(RtpSender sender) {
        return senders.remove(sender);
    }

    private static String media(String kind, int mid, String direction) {
        return "m=" + kind + " 9 UDP/TLS/RTP/SAVPF " + ("audio".equals(kind) ? "111" : "96") + "\r\n"
            + "c=IN IP4 0.0.0.0\r\na=mid:" + mid + "\r\na=" + direction + "\r\n";
    }

    private static String header() {
        return "v=0\r\no=- " + PeerConnectionFactory.ids.getAndIncrement() + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n";
    }

    private boolean wants(MediaConstraints constraints, String key) {
        // Only mandatory constraints are read here and optional ones are ignored, unlike WebRTC,
        // which looks at both.
        for (MediaConstraints.KeyValuePair pair : constraints.mandatory) {
            if (pair.getKey().equals(key)) return "true".equals(pair.getValue());
        }
        return false;
    }

    @Override
    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> {
            StringBuilder sdp = new StringBuilder(header());
            int mid = 0;
            for (String kind : new String[] {"audio", "video"}) {
                boolean send = false;
                for (RtpSender sender : senders) {
                    if (sender.track() != null && kind.equals(sender.track().kind())) send = true;
                }
                boolean receive = wants(constraints, "OfferToReceive" + ("audio".equals(kind) ? "Audio" : "Video"));
                if (send || receive) {
                    sdp.append(media(kind, mid++, send && receive ? "sendrecv" : send ? "sendonly" : "recvonly"));
                }
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp.toString()));
        });
    }

    @Override
    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> {
            if (remote == null || remote.type != SessionDescription.Type.OFFER) {
                sdpObserver.onCreateFailure("no remote offer to answer");
                return;
            }
            // Each offered m-line is taken and answered as receive only.
            StringBuilder sdp = new StringBuilder(header());
            int mid = 0;
            for (String line : remote.description.split("\r?\n")) {
                if (line.startsWith("m=")) sdp.append(media(line.substring(2, line.indexOf(' ')), mid++, "recvonly"));
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp.toString()));
        });
    }

    private void signal(SignalingState state) {
        signaling = state;
        observer.onSignalingChange(state);
    }

    @Override
    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            // No state check is made here, so an answer is accepted without a remote offer, where
            // WebRTC calls onSetFailure.
            local = sdp;
            signal(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
            sdpObserver.onSetSuccess();
            observer.onIceGatheringChange(IceGatheringState.GATHERING);
            // The same host candidate and gathering states are reported every time a local
            // description is set, where WebRTC gathers again only when ICE restarts.
            observer.onIceCandidate(new IceCandidate("0", 0, "candidate:1 1 udp 2122260223 127.0.0.1 9 typ host"));
            observer.onIceGatheringChange(IceGatheringState.COMPLETE);
            connectWhenNegotiated();
        });
    }

    @Override
    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            remote = sdp;
            signal(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
            sdpObserver.onSetSuccess();
            connectWhenNegotiated();
        });
    }

    private void connectWhenNegotiated() {
        if (connected || closed || local == null || remote == null) return;
        connected = true;
        observer.onIceConnectionChange(IceConnectionState.CHECKING);
        observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        // The standardized callback gets only CONNECTED and onConnectionChange skips CONNECTING,
        // whereas WebRTC reports checking and connecting first.
        observer.onStandardizedIceConnectionChange(IceConnectionState.CONNECTED);
        observer.onConnectionChange(PeerConnectionState.CONNECTED);
        for (Channel channel : channels) channel.open();
    }

    @Override
    public boolean addIceCandidate(IceCandidate candidate) {
        return remote != null && !closed;
    }

    @Override
    public SignalingState signalingState() {
        return signaling;
    }

    @Override
    public void getStats(RTCStatsCollectorCallback callback) {
        post(() -> {
            long now = System.currentTimeMillis() * 1000;
            Map<String, RTCStats> stats = new HashMap<>();
            for (RtpSender sender : senders) {
                if (sender.track() == null) continue;
                Map<String, Object> members = new HashMap<>();
                members.put("kind", sender.track().kind());
                members.put("trackIdentifier", sender.track().id());
                stats.put(sender.id(), new RTCStats(now, "outbound-rtp", sender.id(), members));
            }
            callback.onStatsDelivered(new RTCStatsReport(now, stats));
        });
    }

    @Override
    public void close() {
        if (closed) return;
        // Open data channels stay OPEN here, while closing a WebRTC peer connection closes its
        // channels too.
        closed = true;
        post(() -> {
            signal(SignalingState.CLOSED);
            observer.onIceConnectionChange(IceConnectionState.CLOSED);
            observer.onConnectionChange(PeerConnectionState.CLOSED);
        });
    }

    @Override
    public void dispose() {
        close();
    }

    /** A source that keeps whether its capturer runs. */
    static class Source extends AudioSource {
        Source(long id) {
            super(id);
        }

        @Override
        public void dispose() {
        }
    }

    /** A video source whose capturer observer counts what the capturer hands it. */
    static class Video extends VideoSource {
        volatile boolean capturing;
        volatile int frames;
        private final CapturerObserver observer = new CapturerObserver() {
            @Override
            public void onCapturerStarted(boolean success) {
                capturing = success;
            }

            @Override
            public void onCapturerStopped() {
                capturing = false;
            }

            @Override
            public void onFrameCaptured(VideoFrame frame) {
                frames++;
            }
        };

        Video(long id) {
            super(id);
        }

        @Override
        public CapturerObserver getCapturerObserver() {
            return observer;
        }

        @Override
        public void adaptOutputFormat(int width, int height, int fps) {
        }

        @Override
        public void setIsScreencast(boolean isScreencast) {
        }

        @Override
        public void dispose() {
        }
    }

    static class Audio extends AudioTrack {
        private final String id;
        private boolean enabled = true;
        private boolean disposed;

        Audio(String id) {
            super(PeerConnectionFactory.ids.getAndIncrement());
            this.id = id;
        }

        @Override public String id() { return id; }
        @Override public String kind() { return AUDIO_TRACK_KIND; }
        @Override public boolean enabled() { return enabled; }
        @Override public boolean setEnabled(boolean enable) { enabled = enable; return true; }
        @Override public State state() { return disposed ? State.ENDED : State.LIVE; }
        /**
         * Volume and sinks are ignored here, whereas WebRTC's audio track sets the playout volume
         * and feeds its sinks with audio data.
         */
        @Override public void setVolume(double volume) { }
        @Override public void addSink(AudioTrackSink sink) { }
        @Override public void removeSink(AudioTrackSink sink) { }
        @Override public boolean isDisposed() { return disposed; }
        @Override public void dispose() { disposed = true; }
    }

    static class Picture extends VideoTrack {
        private final String id;
        private final List<VideoSink> sinks = new CopyOnWriteArrayList<>();
        private boolean enabled = true;
        private boolean receive = true;
        private boolean disposed;

        Picture(String id) {
            super(PeerConnectionFactory.ids.getAndIncrement());
            this.id = id;
        }

        @Override public String id() { return id; }
        @Override public String kind() { return VIDEO_TRACK_KIND; }
        @Override public boolean enabled() { return enabled; }
        @Override public boolean setEnabled(boolean enable) { enabled = enable; return true; }
        @Override public State state() { return disposed ? State.ENDED : State.LIVE; }
        @Override public void addSink(VideoSink sink) { sinks.add(sink); }
        @Override public void removeSink(VideoSink sink) { sinks.remove(sink); }
        @Override public void setShouldReceive(boolean shouldReceive) { receive = shouldReceive; }
        @Override public boolean shouldReceive() { return receive; }
        @Override public boolean isDisposed() { return disposed; }
        @Override public void dispose() { disposed = true; sinks.clear(); }
    }

    static class Channel extends DataChannel {
        private final String label;
        private final int id;
        private Observer observer;
        private State state = State.CONNECTING;

        Channel(String label, int id) {
            super(PeerConnectionFactory.ids.getAndIncrement());
            this.label = label;
            this.id = id;
        }

        void open() {
            state = State.OPEN;
            if (observer != null) observer.onStateChange();
        }

        @Override public void registerObserver(Observer observer) { this.observer = observer; }
        @Override public void unregisterObserver() { observer = null; }
        @Override public String label() { return label; }
        @Override public int id() { return id; }
        @Override public State state() { return state; }
        @Override public long bufferedAmount() { return 0; }
        /**
         * Sending reports success on an open channel but delivers nothing, and bufferedAmount
         * stays 0.
         */
        @Override public boolean send(Buffer buffer) { return state == State.OPEN; }
        /**
         * The state goes straight to CLOSED here, without the CLOSING state that WebRTC passes
         * through.
         */
        @Override public void close() { state = State.CLOSED; if (observer != null) observer.onStateChange(); }
        @Override public void dispose() { observer = null; }
    }
}
