/*
 * Wraps one WebRTC peer connection for a Janus plugin handle. It builds the connection from ICE
 * server lists, adds local audio and video senders according to SDP constraints, and turns remote
 * offers, answers, ICE candidates and requests into calls on the peer connection. Remote offers
 * and answer requests wait in two queues and are paired under a three-value state, so that one
 * offer is answered at a time. Results leave through the PluginOwner listener (SDP, candidates)
 * and through the JanusDelegate sink, which receives the shared MutableMediaBundle after updates.
 * An inner stats collector turns raw RTC stats into per-track bitrates and frame data, and close()
 * tears the connection down and leaves peerConnection null.
 */
package app.media.capture;

import android.content.Context;

import androidx.annotation.RequiresApi;

import app.janus.LogWriter;
import app.janus.JanusLog;
import app.stats.BytesReportData;
import app.stats.StatsCallback;
import app.stats.StatsReport;
import app.stats.StatsReportSummary;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Queue;

import conference.SimulcastConfig;
import conference.SimulcastSubStreamConfig;

import kotlin.Unit;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RTCStats;
import org.webrtc.RTCStatsReport;
import org.webrtc.RtpParameters;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpSender;
import org.webrtc.RtpTransceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

import delegate.JanusDelegate;

import app.janus2.ConstraintsUpdate;
import app.janus2.JanusConfig;
import app.janus2.JanusConnectionHandle;
import app.janus2.JanusPayload;
import app.janus2.PluginOwner;
import app.janus2.SdpConstraints;
import app.janus2.SdpType;
import app.janus2.VideoConstraints;

/**
 * Registers itself as the observer of both the peer connection and its data channels, so library
 * callbacks land in the methods below. Its fields are public and are read directly by the inner
 * StatsCollector and by the anonymous SDP observers.
 */
public class PeerImpl implements PeerConnection.Observer, DataChannel.Observer, JanusConnectionHandle {

    /**
     * Janus handle id, passed back to the listener with each local ICE candidate and when ICE
     * gathering completes.
     */
    public long handleId;
    public Context appContext;
    public PluginOwner listener;

    /**
     * Stored by applyConstraints before registerVideo runs, because registerVideo hands this value
     * to the capturer together with the new video source.
     */
    public VideoConstraints videoOptions = null;
    /**
     * Last SDP constraints applied; registerVideo and registerAudio read their send flags from it.
     */
    public SdpConstraints mediaRequirements = null;
    public PeerConnection peerConnection;
    public PeerConnectionFactory peerConnectionFactory;
    public EglBase eglBase;
    /**
     * Created by registerAudio; disposed either in registerAudio's no-audio branch or by
     * StatsCollector.releaseResources after close() has disposed the tracks.
     */
    public AudioSource audioSource = null;
    public VideoSource videoSource = null;
    /**
     * Non-null once a track has been added. registerAudio and registerVideo return early while
     * these are set, and releaseSenders leaves them set.
     */
    public RtpSender audioSender = null;
    public RtpSender videoSender = null;
    /**
     * Filled in onTrack from receiver track id to transceiver mid; resolveTrackIds uses it to tag
     * remote video stats with their mid.
     */
    public final HashMap<String, String> trackIdToMid = new HashMap<>();
    public MutableMediaBundle mediaBundle;
    public JanusDelegate eventSink;
    /**
     * Starts ready for an offer; processPendingOffer, processPendingRequest and the SDP observers
     * move it between the three values.
     */
    public NegotiationState state = NegotiationState.READY_TO_TAKE_OFFER;
    /**
     * Remote offers wait here until state is READY_TO_TAKE_OFFER; they are taken in arrival order.
     */
    public Queue<PendingSdp> pendingOffers = new LinkedList<>();
    /**
     * Subscribe requests wait here until an offer sits in HAVE_OFFER; each one supplies the
     * constraints and payload for one answer.
     */
    public Queue<PendingRequest> pendingRequests = new LinkedList<>();

    /* dataChannel */
    public boolean dataChannelOpened = false;

    /* capture objects */
    public CaptureController cameraCapturer = null;
    public TrackLists iceConfig;
    public AudioLevelMonitor audioMonitor = null;
    public String logTag = "janus.webrtc";

    /**
     * Pairs the constraints for one answer with the payload that is sent back with it.
     */
    public static class PendingRequest {
        public ConstraintsUpdate constraints;
        public JanusPayload context;

        public PendingRequest(ConstraintsUpdate constraints, JanusPayload context) {
            this.constraints = constraints;
            this.context = context;
        }
    }

    /**
     * A remote description kept as raw text with its type until processPendingOffer takes it.
     */
    public static class PendingSdp {
        public SdpType type;
        public String sdp;

        public PendingSdp(SdpType type, String sdp) {
            this.type = type;
            this.sdp = sdp;
        }
    }

    /**
     * Also handed to the media bundle as its stats report generator in the constructor.
     */
    public StatsCollector statsCollector = new StatsCollector();

    /**
     * Not static, so it reads the outer peerConnection, audioSource and trackIdToMid directly.
     * previousBytes outlives each call, so every track's bitrate is measured against its sample
     * from the previous stats request.
     */
    public class StatsCollector {
        public HashMap<String, BytesReportData> previousBytes = new HashMap<>();

        /**
         * Stores the current sample as the new baseline before computing, so the first sample for
         * a key returns 0 and each later one is compared with the one just before. The result is
         * byte delta times 8 times 1000 over the timestamp delta, which toBytesData takes from
         * getTimestampUs. Example: 125000 more bytes over a delta of 1000000 gives 125000 × 8 ×
         * 1000 / 1000000 = 1000.
         */
        public double computeBitrate(BytesReportData currentReport) {
            BytesReportData previousReport = previousBytes.get(currentReport.trackId);
            previousBytes.put(currentReport.trackId, currentReport);

            if (previousReport == null) return 0d;

            double elapsedMs = currentReport.timeStamp - previousReport.timeStamp;
            BigInteger elapsedBytes = currentReport.bytesAmount.subtract(previousReport.bytesAmount);

            // compute bitrate (kb/s)
            return elapsedBytes.doubleValue() * 8 * 1000 / elapsedMs;
        }

        /**
         * Asynchronous: the peer connection calls back later with the report. After close()
         * peerConnection is null, and the method returns without ever invoking the callback.
         */
        public void getStats(StatsCallback callback) {
            StatsReportSummary statsReport = new StatsReportSummary();
            if (peerConnection == null) return;


            peerConnection.getStats(statsReport1 -> onStatsReport(callback, statsReport, statsReport1));
        }

        /**
         * Gives the raw report to the callback first, then builds the summary in one pass over the
         * stats map and delivers it through onReportPrepared.
         */
        private void onStatsReport(StatsCallback callback, StatsReportSummary statsReport, RTCStatsReport statsReport1) {
            callback.onFullStatsCollected(statsReport1);
            for (String rtcStatName : statsReport1.getStatsMap().keySet()) {
                RTCStats rtcStat = statsReport1.getStatsMap().get(rtcStatName);
                // A null entry ends the whole loop, so any stats after it are left out of the
                // summary.
                if (rtcStat == null) break;

                // These types are written to the shared LogWriter when one exists; logging has no
                // effect on the summary.
                if (rtcStat.getType().equals("candidate-pair") ||
                    rtcStat.getType().equals("local-candidate") ||
                    rtcStat.getType().equals("inbound-rtp") ||
                    rtcStat.getType().equals("track") ||
                    rtcStat.getType().equals("remote-outbound-rtp")) {

                    rtcStat.toString();

                    LogWriter logWriter = LogWriter.Companion.getInstance();
                    if (logWriter != null) {
                        logWriter.writeLine(rtcStat.toString());
                    }
                }

                // Dispatch by type: inbound-rtp is both logged above and summarized here, while
                // track entries only feed the id map used below.
                if (rtcStat.getType().equals("outbound-rtp")) addOutbound(rtcStat, statsReport);
                if (rtcStat.getType().equals("inbound-rtp")) addInbound(rtcStat, statsReport);
                if (rtcStat.getType().equals("track")) recordTrackId(rtcStat);
            }
            // Runs after the loop, so every track entry in this report has been recorded before
            // remote video reports are matched to mids.
            resolveTrackIds(statsReport);
            callback.onReportPrepared(statsReport);
        }

        /**
         * Closes the outer peer first, which disposes the local audio track, and only then
         * disposes the audio source that track was built on.
         */
        public void releaseResources() {
            JanusLog.debug("janus.cleanup", "++++++ lastAudioSource.dispose " + audioSource);

            PeerImpl.this.close();

            if (audioSource != null) {
                audioSource.dispose();
                audioSource = null;
            }

            JanusLog.debug("janus.cleanup", "------ lastAudioSource.dispose " + audioSource);
        }

        /**
         * Fills the single local audio slot, so if several outbound audio stats exist only the
         * last one visited stays.
         */
        public void addLocalAudio(RTCStats rtcStat, StatsReportSummary statsReport) {
            BytesReportData currentReport = toBytesData(rtcStat, true);
            if (currentReport == null) return;
            double bitrate = computeBitrate(currentReport);
            StatsReport.LocalAudioStatsReport localAudioStatsReport = new StatsReport.LocalAudioStatsReport(bitrate, currentReport.bytesAmount);
            statsReport.localAudioStatsReport = localAudioStatsReport;
        }
        /**
         * Maps the id of each track-type stat to its trackIdentifier. It is never cleared, so
         * entries carry over between reports.
         */
        public HashMap<String, String> trackIds = new HashMap<>();

        public void recordTrackId(RTCStats rtcStat) {
            String id = rtcStat.getId();
            String trackIdentifier = (String) rtcStat.getMembers().get("trackIdentifier");

            trackIds.put(id, trackIdentifier);
        }

        /**
         * Two lookups per remote video report: its trackId through trackIds to a trackIdentifier,
         * then that through trackIdToMid to a mid. If either lookup finds nothing the report keeps
         * no mid.
         */
        public void resolveTrackIds(StatsReportSummary summary) {
            for (StatsReport.RemoteVideoStatsReport remoteVideoStatsReport : summary.remoteVideoStatsReports) {
                String trackIdentifier = trackIds.get(remoteVideoStatsReport.trackId);

                String mid = trackIdToMid.get(trackIdentifier);

                if (mid != null) {
                    remoteVideoStatsReport.setVideoMid(mid);
                }
            }
        }

        /**
         * Reads the mediaType member; a stat without it counts as neither audio nor video, so
         * addOutbound and addInbound skip it.
         */
        public boolean isAudio(RTCStats rtcStat) {
            Object mediaType = rtcStat.getMembers().get("mediaType");

            if ("audio".equals(mediaType)) {
                return true;
            }

            return false;
        }

        public boolean isVideo(RTCStats rtcStat) {
            Object mediaType = rtcStat.getMembers().get("mediaType");

            if ("video".equals(mediaType)) {
                return true;
            }

            return false;
        }

        /**
         * An outbound stat becomes local video or local audio according to its mediaType.
         */
        public void addOutbound(RTCStats rtcStat, StatsReportSummary statsReport) {
            if (isVideo(rtcStat)) addLocalVideo(rtcStat, statsReport);
            if (isAudio(rtcStat)) addLocalAudio(rtcStat, statsReport);
        }

        /**
         * Adds one report per outbound video stat, so with simulcast there is one per layer. A
         * missing or null rid becomes an empty string, so every report carries a string.
         */
        public void addLocalVideo(RTCStats rtcStat, StatsReportSummary statsReport) {
            BytesReportData currentReport = toBytesData(rtcStat, true);
            if (currentReport == null) return;
            double bitrate = computeBitrate(currentReport);

            String rid = "";
            if (rtcStat.getMembers().containsKey("rid")) {
                rid = (String) rtcStat.getMembers().get("rid");
                if (rid == null) rid = "";
            }

            // Missing or mistyped members read as 0 through the helpers below.
            double framesPerSecond = getDoubleStat(rtcStat, "framesPerSecond");
            int frameWidth = (int) getLongStat(rtcStat, "frameWidth");
            int frameHeight = (int) getLongStat(rtcStat, "frameHeight");

            StatsReport.LocalVideoStatsReport localVideoStatsReport = new StatsReport.LocalVideoStatsReport(frameWidth, frameHeight, framesPerSecond, bitrate, currentReport.bytesAmount, rid);
            statsReport.localVideoStatsReports.add(localVideoStatsReport);
        }

        /**
         * Remote audio is kept as one mixed report; a later inbound audio stat replaces an earlier
         * one.
         */
        public void addRemoteAudio(RTCStats rtcStat, StatsReportSummary statsReport) {
            BytesReportData currentReport = toBytesData(rtcStat, false);
            if (currentReport == null) return;
            double bitrate = computeBitrate(currentReport);
            StatsReport.RemoteMixedAudioStatsReport statsReportOfServer = new StatsReport.RemoteMixedAudioStatsReport(bitrate, currentReport.bytesAmount);
            statsReport.remoteMixedAudioStatsReport = statsReportOfServer;
        }

        /**
         * An inbound stat becomes remote video or remote audio according to its mediaType.
         */
        public void addInbound(RTCStats rtcStat, StatsReportSummary statsReport) {
            if (isVideo(rtcStat)) addRemoteVideo(rtcStat, statsReport);
            if (isAudio(rtcStat)) addRemoteAudio(rtcStat, statsReport);

        }

        /**
         * Unlike remote audio, each inbound video stat adds its own report. The report carries the
         * key built by toBytesData, which resolveTrackIds later looks up in trackIds.
         */
        public void addRemoteVideo(RTCStats rtcStat, StatsReportSummary statsReport) {
            BytesReportData currentReport = toBytesData(rtcStat, false);
            if (currentReport == null) return;
            double bitrate = computeBitrate(currentReport);

            double framesPerSecond = getDoubleStat(rtcStat, "framesPerSecond");
            int frameWidth = (int) getLongStat(rtcStat, "frameWidth");
            int frameHeight = (int) getLongStat(rtcStat, "frameHeight");

            StatsReport.RemoteVideoStatsReport remoteVideoStatsReport = new StatsReport.RemoteVideoStatsReport(frameWidth, frameHeight, framesPerSecond, bitrate, currentReport.bytesAmount, currentReport.trackId);
            statsReport.remoteVideoStatsReports.add(remoteVideoStatsReport);
        }

        /**
         * Returns null when the stat has no trackId member, and callers then skip it. When a rid
         * exists the key becomes trackId, a dash and the rid, so simulcast layers of one track
         * keep separate baselines in previousBytes: track v1 with rid h gives v1-h. The counter is
         * bytesSent when isLocal is true and bytesReceived otherwise, and a missing counter counts
         * as zero.
         */
        public BytesReportData toBytesData(RTCStats rtcStat, boolean isLocal) {
            rtcStat.toString();
            if (!rtcStat.getMembers().containsKey("trackId")) return null;
            String trackId = (String) rtcStat.getMembers().get("trackId");

            if (rtcStat.getMembers().containsKey("rid")) {
                String rid = (String) rtcStat.getMembers().get("rid");
                trackId = trackId + "-" + rid;
            }

            if (trackId == null) return null;

            BigInteger bytes;
            if (isLocal) {
                bytes = (BigInteger) rtcStat.getMembers().get("bytesSent");
            } else {
                bytes = (BigInteger) rtcStat.getMembers().get("bytesReceived");
            }

            if (bytes == null) bytes = BigInteger.ZERO;

            // The timestamp comes from getTimestampUs and is the value computeBitrate subtracts
            // between samples.
            BytesReportData currentReport = new BytesReportData(trackId, rtcStat.getTimestampUs(), bytes);
            return currentReport;
        }

        /**
         * Returns 0 when the key is missing, its value is null, or the value is not a Double; a
         * failed cast is printed and swallowed.
         */
        public double getDoubleStat(RTCStats rtcStat, String key) {
            try {
                if (rtcStat.getMembers().containsKey(key)) {
                    Double fps = (Double) rtcStat.getMembers().get(key);
                    if (fps == null) fps = 0d;
                    return fps;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return 0;
        }

        /**
         * Same rules for Long values, but the result is returned as a double; callers cast it to
         * int for frame width and height.
         */
        public double getLongStat(RTCStats rtcStat, String key) {
            try {
                if (rtcStat.getMembers().containsKey(key)) {
                    Long fps = (Long) rtcStat.getMembers().get(key);
                    if (fps == null) fps = 0L;
                    return fps;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return 0;
        }

        /**
         * Returns null when the key is missing, its value is null, or the value is not a String;
         * unlike the numeric helpers there is no default.
         */
        public String getStringStat(RTCStats rtcStat, String key) {
            try {
                if (rtcStat.getMembers().containsKey(key)) {
                    String fps = (String) rtcStat.getMembers().get(key);
                    return fps;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }
    }

    /**
     * READY_TO_TAKE_OFFER: the next queued offer may be taken. HAVE_OFFER: an offer has been taken
     * and waits for a request. CREATING_ANSWER: an answer is being created for it.
     */
    public enum NegotiationState {
        READY_TO_TAKE_OFFER, HAVE_OFFER, CREATING_ANSWER
    }

    /**
     * Chooses between addSimulcastVideo and addPlainVideo; when true, simulcastConfig supplies the
     * substreams and has to be non-null.
     */
    public boolean simulcastEnabled = false;
    public SimulcastConfig simulcastConfig = null;

    /**
     * Creates internal call structures.
     */
    public PeerImpl(
        long id,
        JanusConfig settings,
        PluginOwner listener,
        JanusDelegate eventSink,
        Context appContext,
        PeerConnectionFactory peerConnectionFactory,
        EglBase eglBase,
        TrackLists iceConfig,
        boolean simulcastEnabled,
        SimulcastConfig simulcastConfig
    ) {
        // Stores the collaborators before building the connection, because the connection is
        // created with this object as its observer.
        handleId = id;
        this.appContext = appContext;
        this.listener = listener;
        this.eventSink = eventSink;
        this.peerConnectionFactory = peerConnectionFactory;
        this.eglBase = eglBase;
        this.simulcastEnabled = simulcastEnabled;
        this.simulcastConfig = simulcastConfig;

        JanusLog.debug(logTag, "peer impl created " + id);

        // STUN entries from segments carry only a URL; TURN entries from events also carry a
        // username and password. Both go into one server list, STUN entries first.
        List<PeerConnection.IceServer> iceServerList = new ArrayList<>();
        for (StunServer s : iceConfig.segments) {
            PeerConnection.IceServer.Builder builder = PeerConnection.IceServer.builder(s.getUrlText());
            PeerConnection.IceServer iceServer = builder.createIceServer();
            iceServerList.add(iceServer);
        }

        for (TurnServer s : iceConfig.events) {
            PeerConnection.IceServer.Builder builder = PeerConnection.IceServer.builder(s.url);
            builder.setUsername(s.userName);
            builder.setPassword(s.password);

            PeerConnection.IceServer iceServer = builder.createIceServer();
            iceServerList.add(iceServer);
        }

        // Unified Plan is required for addTransceiver in addSimulcastVideo and for the
        // per-transceiver mids used in onTrack; max bundle carries all media over one transport.
        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(iceServerList);
        rtcConfig.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;
        rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        rtcConfig.iceTransportsType = PeerConnection.IceTransportsType.ALL;
        rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.NEGOTIATE;

        /**
         * Create peer connection
         * */
        this.peerConnection = peerConnectionFactory.createPeerConnection(rtcConfig, this);

        // The bundle is the object passed to the delegate on each update; linking the stats
        // collector to it gives the bundle a way to produce stats reports.
        mediaBundle = new MutableMediaBundle();
        mediaBundle.setStatsReportGenerator(statsCollector);
    }

    /**
     * Applies the constraints and returns the media bundle of this peer
     */
    public MediaBundle applyConstraints(ConstraintsUpdate constraints) {
        // Stores both constraint parts first, because registerVideo reads videoOptions and the
        // data-channel check below reads mediaRequirements.
        mediaRequirements = constraints.sdpConstraints;
        videoOptions = constraints.videoConstraints;
        JanusLog.debug(logTag, "setting media constraints " + constraints);

        // Unlike ensureDataChannel, this path ignores dataChannelOpened and creates a channel only
        // when dataChannel is set and the bundle has none yet.
        if (mediaRequirements.dataChannel && mediaBundle.getDataChannel() == null) {
            // initiate/setup a data channel
            DataChannel.Init dataChannelInit = new DataChannel.Init();

            JanusLog.debug(logTag, "creating datachannel ");
            DataChannel dataChannel = peerConnection.createDataChannel("janus-client-datachannel", dataChannelInit);

            // bind observer
            dataChannel.registerObserver(this);

            // keep data channel on bundle
            mediaBundle.setDataChannel(dataChannel);
        }

        // Video is registered before audio. Each call returns early when its sender already
        // exists, so applying constraints again does not add a second track.
        registerVideo(mediaRequirements);
        registerAudio(mediaRequirements);

        JanusLog.debug("MediaBundle", "after creating offer =" + mediaBundle);
        // The delegate is notified on every call, whether or not anything changed.
        eventSink.onMediaBundleUpdated(mediaBundle);

        return mediaBundle;
    }

    /**
     * Removes both tracks from the connection and clears them from the bundle, but keeps
     * audioSender and videoSender set, so later registerAudio and registerVideo calls stop at
     * their first check. An exception is printed and skips the remaining steps.
     */
    public void releaseSenders() {
        try {
            if (videoSender != null) {
                peerConnection.removeTrack(videoSender);
            }
            if (audioSender != null) {
                peerConnection.removeTrack(audioSender);
            }

            mediaBundle.setLocalVideoTrack(null);
            mediaBundle.setLocalAudioTrack(null);
            eventSink.onMediaBundleUpdated(mediaBundle);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void startCapture() {
        // The capturer is built once; any later call keeps the existing one.
        if (cameraCapturer != null) return;

        // Each callback rewrites the bundle's video fields for a capture event. attachDevice only
        // clears the device and does not notify the delegate; the other callbacks notify after
        // their changes.
        RecorderControl recorderControl = new RecorderControl() {
            @Override
            public void start() {
                mediaBundle.setLocalVideoTrack(null);
                mediaBundle.setScreenSharing(false);
                mediaBundle.setCameraDevice(null);
                eventSink.onMediaBundleUpdated(mediaBundle);
            }

            @Override
            public void attachDevice(CameraDevice d) {
                mediaBundle.setCameraDevice(null);
            }

            // Marks the bundle as screen sharing while clearing the camera track and device.
            @Override
            public void release() {
                mediaBundle.setLocalVideoTrack(null);
                mediaBundle.setScreenSharing(true);
                mediaBundle.setCameraDevice(null);
                eventSink.onMediaBundleUpdated(mediaBundle);
            }

            // Stores the device and, when a video sender exists, puts that sender's current track
            // back into the bundle as the local video track.
            @Override
            public void detachDevice(CameraDevice d) {
                mediaBundle.setCameraDevice(d);
                if (videoSender == null) return;
                mediaBundle.setLocalVideoTrack((VideoTrack) videoSender.track());
                mediaBundle.setScreenSharing(false);
                eventSink.onMediaBundleUpdated(mediaBundle);
            }

            // Unlike the other callbacks, this one checks eventSink for null before notifying.
            @Override
            public void stop() {
                mediaBundle.setLocalVideoTrack(null);
                mediaBundle.setScreenSharing(false);
                mediaBundle.setCameraDevice(null);
                if (eventSink != null) {
                    eventSink.onMediaBundleUpdated(mediaBundle);
                }
            }
        };

        // Captured frames go through a texture helper on the shared EGL context from eglBase,
        // running on a thread named CaptureThread.
        SurfaceTextureHelper surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", eglBase.getEglBaseContext());

        cameraCapturer = new CaptureController(appContext, surfaceTextureHelper, recorderControl);

        // Storing the capturer in the bundle is how close() finds it again to release it.
        mediaBundle.setMediaSourceSelector(cameraCapturer);
    }

    /**
     * Probe for audio
     */
    public final void registerAudio(SdpConstraints dataChannel) {
        // An existing sender ends the method, so audio is set up at most once while audioSender is
        // set.
        if (audioSender != null) return;
        if (dataChannel.sendAudio) {
            JanusLog.debug(logTag, "registering audio source");
            mediaBundle.setLocalMedia(true);

            // Default MediaConstraints; the source and the track built on it are kept so they can
            // be disposed later by releaseResources and close().
            MediaConstraints audioConstraints = new MediaConstraints();
            audioSource = peerConnectionFactory.createAudioSource(audioConstraints);

            AudioTrack localAudioTrack = peerConnectionFactory
                .createAudioTrack("janus-client-audio", audioSource);
            localAudioTrack.setEnabled(true);

            if (audioSender == null) {
                audioSender = peerConnection.addTrack(localAudioTrack);
            } else {
                audioSender.setTrack(localAudioTrack, true);
            }

            mediaBundle.setLocalAudioTrack(localAudioTrack);

            // A monitor built on the peer connection reports speaking changes through
            // onAudioEnabled; close() stops it.
            audioMonitor = new AudioLevelMonitor(peerConnection,
                enabled -> onAudioEnabled(enabled));
            audioMonitor.start();
        } else {
            // When audio is not sent, the source is disposed and the local track is disabled and
            // dropped from the bundle; the delegate hears of it when applyConstraints notifies
            // afterwards.
            if (audioSource != null) audioSource.dispose();
            audioSource = null;

            if (mediaBundle.localAudioTrack != null) mediaBundle.localAudioTrack.setEnabled(false);
            mediaBundle.setLocalAudioTrack(null);
        }
    }

    /**
     * Returns Unit.INSTANCE because the monitor takes a Kotlin function. The delegate is notified
     * only when updateSpeaking reports a change.
     */
    private Unit onAudioEnabled(Boolean enabled) {
        if (mediaBundle.updateSpeaking(enabled)) eventSink.onMediaBundleUpdated(mediaBundle);
        return Unit.INSTANCE;
    }

    /**
     * Guarded by dataChannelOpened, which only this method sets. It does not look at the bundle,
     * so a channel created by applyConstraints does not stop it from creating another.
     */
    public final void ensureDataChannel() {
        if (dataChannelOpened) return;

        DataChannel.Init dataChannelInit = new DataChannel.Init();
        DataChannel dataChannel = peerConnection.createDataChannel("janus-client-datachannel", dataChannelInit);
        dataChannel.registerObserver(this);
        mediaBundle.setDataChannel(dataChannel);
        dataChannelOpened = true;
    }

    /**
     * Request use of video device
     */
    public final void registerVideo(SdpConstraints sessionOptions) {
        // startCapture must run before cameraCapturer is used below, since the field is null until
        // then.
        if (videoSender != null) return; // already exists

        if (sessionOptions.sendVideo) {
            mediaBundle.setLocalMedia(true);
            startCapture();

            // The capturer receives the new source and the stored videoOptions, then the track
            // built on that source is added as video sender.
            VideoSource videoSource = peerConnectionFactory
                .createVideoSource(true);
            VideoTrack localVideoTrack = peerConnectionFactory
                .createVideoTrack("janus-client-video", videoSource);
            localVideoTrack.setEnabled(true);

            cameraCapturer.setVideoSource(videoSource, videoOptions);
            addVideoTrack(localVideoTrack);

            // The bundle gets the capturer's current device and the new local track; the delegate
            // is told by applyConstraints afterwards.
            mediaBundle.setCameraDevice(cameraCapturer.getCurrentDevice());
            mediaBundle.setLocalVideoTrack(localVideoTrack);
        }
    }

    /**
     * buildConstraints calls its consumer at once, so the answer is requested synchronously from
     * here.
     */
    @RequiresApi(api = 24)
    public final void answerWithConstraints(ConstraintsUpdate constraints, JanusPayload payload) {
        buildConstraints(constraints, mediaConstrains -> createAnswer(payload, mediaConstrains));
    }

    /**
     * Offers are queued and taken only when no other offer is in progress; any other type is
     * treated as an answer and set as the remote description at once.
     */
    @RequiresApi(api = 24)
    @Override
    public void onRemoteSdp(SdpType t, String sdpString) {
        JanusLog.debug(logTag, "remote sdp " + "type = " + t + " " + sdpString);
        if (t == SdpType.OFFER) {
            pendingOffers.add(new PendingSdp(t, sdpString));
            processPendingOffer();
        } else {
            convertSdp(t, sdpString, this::setRemoteAnswer);
        }
    }

    /**
     * Sets a local description from text, typed through convertSdp; createOffer and createAnswer
     * do not set one themselves.
     */
    @RequiresApi(api = 24)
    @Override
    public void onLocalSdp(SdpType t, String sdpString) {
        convertSdp(t, sdpString, this::setLocalSdp);
    }

    /**
     * Three paths chosen by the payload's command. One specific command answers with the given
     * constraints without applying them. subscribe applies them and queues the request so it pairs
     * with the next offer in HAVE_OFFER. Any other command applies them and answers at once,
     * outside the queue and the state.
     */
    @RequiresApi(api = 24)
    @Override
    public void onRequest(ConstraintsUpdate constraints, JanusPayload payload) {
        if (payload.optString("command", "").equals("nOigt76Vb3")) {
            answerWithConstraints(constraints, payload);
        } else if (payload.optString("command", "").equals("subscribe")) {
            applyConstraints(constraints);
            pendingRequests.add(new PendingRequest(constraints, payload));
            processPendingRequest();
        } else {
            applyConstraints(constraints);
            answerWithConstraints(constraints, payload);
        }
    }


    /**
     * Terminates peerConnection
     */
    @Override
    public void close() {
        // The data channel closes and the audio monitor stops before the connection is disposed.
        // Capture release and track disposal each sit in their own try, so a failure in one still
        // lets the other run. Afterwards peerConnection is null, which makes getStats return
        // early.
        JanusLog.debug("janus.cleanup", "++++++ PeerImpl.close");

        DataChannel dataChannel = mediaBundle.getDataChannel();

        JanusLog.debug(logTag, "closing peer impl " + handleId);
        JanusLog.debug("janus.cleanup", "close() PeerImpl");

        if (dataChannel != null) {
            dataChannel.close();
        }

        if (audioMonitor != null) audioMonitor.stop();

        peerConnection.dispose();
        peerConnection = null;

        // The selector stored by startCapture is released and any screen share is stopped.
        try {
            MediaSourceSelector cameraCapturer = mediaBundle.getMediaSourceSelector();
            if (cameraCapturer != null) {
                cameraCapturer.release();
                cameraCapturer.stopScreenShare();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            if (mediaBundle.getLocalVideoTrack() != null) {
                mediaBundle.getLocalVideoTrack().dispose();
            }
            if (mediaBundle.getLocalAudioTrack() != null) {
                mediaBundle.getLocalAudioTrack().dispose();
            }

            for (VideoTrack t : mediaBundle.getRemoteVideoTracks()) {
                t.dispose();
            }

            for (AudioTrack t : mediaBundle.getRemoteAudioTracks()) {
                t.dispose();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        JanusLog.debug("janus.cleanup", "------ PeerImpl.close");
    }

    /**
     * Applies the constraints and creates an offer.
     */
    @Override
    public void onConstraintsUpdated(ConstraintsUpdate constraints, JanusPayload payload) {
        // Applies the constraints and then requests an offer built from the same constraints.
        Objects.toString(constraints);

        // Marks local media before applyConstraints runs, and only when audio or video is to be
        // sent.
        if (constraints.sdpConstraints.sendAudio || constraints.sdpConstraints.sendVideo)
            mediaBundle.setLocalMedia(true);

        JanusLog.debug(logTag, "requesting for permission");
        JanusLog.debug(logTag, "got updated permission");

        applyConstraints(constraints);

        // The offer's SDP reaches the listener in createOffer together with this payload.
        buildConstraints(constraints, mediaConstrains -> createOffer(payload, mediaConstrains));
    }

    /**
     * The result of addIceCandidate is only logged; a rejected candidate is not reported further.
     */
    @Override
    public void onRemoteIceCandidate(String candidate, int index, String mid) {
        boolean ok = peerConnection.addIceCandidate(new IceCandidate(candidate, index, mid));

        JanusLog.info(logTag, "addIceCandidate: " + ok);
    }

    public interface ValueConsumer<T> {
        void accept(T value);
    }
    /**
     * Builds mandatory pairs from three flags and passes them to kernel synchronously. Example:
     * receiveAudio true, receiveVideo false, iceRestart true gives OfferToReceiveAudio and
     * IceRestart, both set to true; with all three false the list is empty.
     */
    public final void buildConstraints(ConstraintsUpdate constraintsUpdate, ValueConsumer<MediaConstraints> kernel) {
        MediaConstraints mediaConstraints = new MediaConstraints();
        SdpConstraints constraints = constraintsUpdate.sdpConstraints;

        if (constraints.receiveAudio) {
            mediaConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        }

        if (constraints.receiveVideo == true) {
            mediaConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        }

        if (constraints.iceRestart) {
            mediaConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("IceRestart", "true"));
        }

        kernel.accept(mediaConstraints);
    }

    /**
     * Any type other than OFFER becomes ANSWER.
     */
    public final void convertSdp(SdpType t, String sdpString, ValueConsumer<SessionDescription> kernel) {
        SessionDescription.Type type = t.equals(SdpType.OFFER) ? SessionDescription.Type.OFFER : SessionDescription.Type.ANSWER;
        SessionDescription sessionDescription = new SessionDescription(type, sdpString);
        kernel.accept(sessionDescription);
    }

    @Override
    public void onAddStream(MediaStream mediaStream) {
        JanusLog.info(logTag, "onAddStream: ");
    }

    @Override
    public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
        JanusLog.info(logTag, "onAddTrack: ");
    }

    @Override
    public void onBufferedAmountChange(long l) {
        JanusLog.info(logTag, "onBufferedAmountChange: " + l);
    }

    @Override
    public void onConnectionChange(PeerConnection.PeerConnectionState peerConnectionState) {
        JanusLog.info(logTag, "onConnectionChange: " + peerConnectionState.name());
    }

    /**
     * Channels opened by the remote side get this object as observer, so their messages reach
     * onMessage, but they are not stored in the bundle.
     */
    @Override
    public void onDataChannel(DataChannel dataChannel) {
        JanusLog.info(logTag, "onDataChannel: ");
        dataChannel.registerObserver(this);
    }

    /**
     * Each local candidate is sent to the listener with its mid, line index and this handle's id.
     */
    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        JanusLog.debug(logTag, "onIceCandidate " + iceCandidate);
        listener.sendIceCandidate(iceCandidate.sdpMid, iceCandidate.sdpMLineIndex, iceCandidate.sdp, handleId);
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
        JanusLog.info(logTag, "onIceCandidatesRemoved: ");
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
        JanusLog.info(logTag, "onIceConnectionChange: " + iceConnectionState.name());
    }

    @Override
    public void onIceConnectionReceivingChange(boolean b) {
        JanusLog.info(logTag, "onIceConnectionReceivingChange: " + b);
    }

    /**
     * Only the COMPLETE state reaches the listener; other gathering states are just logged.
     */
    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
        JanusLog.info(logTag, "onIceGatheringChange: " + iceGatheringState.name());

        if (iceGatheringState != PeerConnection.IceGatheringState.COMPLETE) return;
        listener.onIceGatheringComplete(handleId);
    }

    /**
     * Data channel messages go unchanged to the delegate.
     */
    @Override
    public void onMessage(DataChannel.Buffer buffer) {
        eventSink.onDataChannelMessage(buffer);
    }

    @Override
    public void onRemoveStream(MediaStream mediaStream) {
        JanusLog.info(logTag, "onRemoveStream: ");
    }

    @Override
    public void onRemoveTrack(RtpReceiver rtpReceiver) {
        // ignored
    }

    @Override
    public void onRenegotiationNeeded() {
        JanusLog.info(logTag, "onRenegotiationNeeded: ");
    }

    @Override
    public void onSignalingChange(PeerConnection.SignalingState signalingState) {
        JanusLog.info(logTag, "onSignalingChange: " + signalingState.name());
    }

    @Override
    public void onStandardizedIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
        JanusLog.info(logTag, "onStandardizedIceConnectionChange: ");
    }

    @Override
    public void onStateChange() {
        JanusLog.info(logTag, "onStateChange: ");
    }

    /**
     * Runs for each remote transceiver. The receiver track id is mapped to its mid for stats, and
     * the bundle is marked as not local. A video track replaces any earlier one at the same mid,
     * disposing the old track when it is a different object; any track that is not a VideoTrack is
     * cast to AudioTrack.
     */
    @Override
    public void onTrack(RtpTransceiver transceiver) {
        JanusLog.debug(logTag, "new RtpTransceiver");
        MediaStreamTrack track = transceiver.getReceiver().track();

        if (track != null) {
            trackIdToMid.put(track.id(), transceiver.getMid());
        }

        mediaBundle.setLocalMedia(false);

        if (track instanceof VideoTrack) {
            mediaBundle.addRemoteVideoTrack((VideoTrack) track);
            Objects.toString(track);
            transceiver.getMid();

            if (videoTracksByMid.containsKey(transceiver.getMid())) {
                try {
                    VideoTrack previousRemoteTrack = videoTracksByMid.get(transceiver.getMid());
                    if (previousRemoteTrack != null && previousRemoteTrack != track) {
                        previousRemoteTrack.setShouldReceive(true);
                        previousRemoteTrack.dispose();
                    }
                    transceiver.getMid();
                    Objects.toString(previousRemoteTrack);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            new TrackSink((VideoTrack) track, transceiver.getMid());
            // videoTracksByMid is what the next onTrack at this mid checks to find the track it
            // replaces.
            videoTracksByMid.put(transceiver.getMid(), (VideoTrack) track);
            mediaBundle.putVideoTrackMid(transceiver.getMid(), (VideoTrack) track);
        } else {
            mediaBundle.addRemoteAudioTrack((AudioTrack) track);
            mediaBundle.putAudioTrackMid(transceiver.getMid(), (AudioTrack) track);
        }

        eventSink.onMediaBundleUpdated(mediaBundle);
    }

    /**
     * Remote video track per transceiver mid, kept by onTrack to dispose a replaced track.
     */
    public HashMap<String, VideoTrack> videoTracksByMid = new HashMap<>();

    /**
     * Success and failure are only logged; nothing else depends on the outcome.
     */
    private void setLocalSdp(SessionDescription sessionDescription) {
        peerConnection.setLocalDescription(new SdpObserver() {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
            }

            @Override
            public void onCreateFailure(String s) {
            }

            @Override
            public void onSetSuccess() {

                JanusLog.info(logTag, "Local Set");

            }

            @Override
            public void onSetFailure(String s) {

                JanusLog.info(logTag, "Local Failed: " + s);

            }
        }, sessionDescription);
    }

    /**
     * All callbacks are empty, so a failed remote answer is neither reported nor logged.
     */
    private void setRemoteAnswer(SessionDescription sessionDescription) {
        peerConnection.setRemoteDescription(new SdpObserver() {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
            }

            @Override
            public void onCreateFailure(String s) {
            }

            @Override
            public void onSetSuccess() {
            }

            @Override
            public void onSetFailure(String s) {
            }
        }, sessionDescription);
    }

    /**
     * Success does nothing, so the state stays in HAVE_OFFER until a request moves it on. On
     * failure the state returns to READY_TO_TAKE_OFFER, only if it is still HAVE_OFFER, and the
     * next queued offer is tried.
     */
    private void setRemoteOffer(SessionDescription sessionDescription) {
        peerConnection.setRemoteDescription(new SdpObserver() {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
            }

            @Override
            public void onCreateFailure(String s) {
            }

            @Override
            public void onSetSuccess() {
            }

            @Override
            public void onSetFailure(String s) {
                JanusLog.debug(logTag, "remote offer set failed " + s);
                if (state == NegotiationState.HAVE_OFFER) {
                    state = NegotiationState.READY_TO_TAKE_OFFER;
                    processPendingOffer();
                }
            }
        }, sessionDescription);
    }


    /**
     * Sends the created SDP to the listener with the payload; creation failures are ignored and no
     * local description is set here.
     */
    private void createOffer(JanusPayload payload, MediaConstraints localConstraints) {
        peerConnection.createOffer(new SdpObserver() {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
                JanusLog.debug(logTag, "create offer sdp =  " + sessionDescription.description);
                String sdpString = sessionDescription.description;

                listener.sendOffer(sdpString, payload);
            }

            @Override
            public void onCreateFailure(String s) {
            }

            @Override
            public void onSetSuccess() {
            }

            @Override
            public void onSetFailure(String s) {
            }
        }, localConstraints);
    }

    /**
     * self names this instance inside the anonymous observer. Success and creation failure both
     * free the state and pull the next offer, but only success sends an answer.
     */
    private void createAnswer(JanusPayload payload, MediaConstraints remoteConstraints) {
        JanusLog.debug(logTag, "Java Peer creating answer");
        JanusLog.info(logTag, "state = " + peerConnection.signalingState().name() + " " + this.toString());

        PeerImpl self = this;

        peerConnection.createAnswer(new SdpObserver() {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
                JanusLog.debug(logTag, "java answer created");
                JanusLog.debug(logTag, "create answer sdp =  " + sessionDescription.description);
                String sdpString = sessionDescription.description;
                self.listener.sendAnswer(sdpString, payload);

                self.state = NegotiationState.READY_TO_TAKE_OFFER;
                self.processPendingOffer();
            }

            @Override
            public void onCreateFailure(String s) {
                JanusLog.debug(logTag, "java answer creation failed " + s);
                self.state = NegotiationState.READY_TO_TAKE_OFFER;
                self.processPendingOffer();
            }

            @Override
            public void onSetSuccess() {
            }

            @Override
            public void onSetFailure(String s) {
                JanusLog.debug(logTag, "java answer creation failed " + s);
            }
        }, remoteConstraints);
    }

    // Offers are taken one at a time; the next one waits until the current answer is created.
    @RequiresApi(api = 24)
    public final void processPendingOffer() {
        if (this.state != NegotiationState.READY_TO_TAKE_OFFER) return;
        if (pendingOffers.isEmpty()) return;

        PendingSdp req = pendingOffers.poll();
        if (req == null) return;

        // State moves from READY_TO_TAKE_OFFER to HAVE_OFFER here, and to CREATING_ANSWER when a
        // queued request is taken. It returns to READY_TO_TAKE_OFFER when an answer is created
        // or fails. Until then, new offers stay in pendingOffers.
        this.state = NegotiationState.HAVE_OFFER;
        convertSdp(req.type, req.sdp, this::setRemoteOffer);
        // A request already queued is paired with this offer at once; otherwise the offer waits in
        // HAVE_OFFER until onRequest queues one. Example: offer A arrives while ready and moves to
        // HAVE_OFFER; offer B queues; a subscribe request moves A to CREATING_ANSWER; once A's
        // answer is created the state is ready and B is taken.
        processPendingRequest();
    }

    @RequiresApi(api = 24)
    public final void processPendingRequest() {
        // Pairs a request only with an offer in HAVE_OFFER; in any other state requests stay
        // queued until processPendingOffer calls this again.
        if (this.state != NegotiationState.HAVE_OFFER) return;
        if (pendingRequests.isEmpty()) return;

        PendingRequest req = pendingRequests.poll();
        if (req == null) return;

        this.state = NegotiationState.CREATING_ANSWER;
        answerWithConstraints(req.constraints, req.context);
    }

    public final void addVideoTrack(VideoTrack videoTrack) {
        // simulcastEnabled decides whether the track is sent with several encodings or with one.
        if (simulcastEnabled) {
            addSimulcastVideo(videoTrack);
        } else {
            addPlainVideo(videoTrack);
        }
    }

    /**
     * The first call builds one active encoding per configured substream, each with its rid,
     * scale-down factor and bitrate cap, one temporal layer and at most 24 frames per second, on a
     * send-and-receive transceiver in stream "stream". Example: substreams scaled by 1, 2 and 4
     * from a 1280x720 source send 1280x720, 640x360 and 320x180.
     */
    public final void addSimulcastVideo(VideoTrack videoTrack) {
        if (videoSender == null) {
            List<RtpParameters.Encoding> encodings = new ArrayList<>();

            for (SimulcastSubStreamConfig s : simulcastConfig.substreams) {
                RtpParameters.Encoding encoding = new RtpParameters.Encoding(s.rid, true, s.scaleDownBy);

                encoding.numTemporalLayers = 1;
                encoding.maxBitrateBps = s.bitrate;
                encoding.maxFramerate = 24;
                encodings.add(encoding);
            }

            List<String> streams = new ArrayList<>();
            streams.add("stream");
            RtpTransceiver.RtpTransceiverInit transceiverInit = new RtpTransceiver.RtpTransceiverInit(
                RtpTransceiver.RtpTransceiverDirection.SEND_RECV,
                streams,
                encodings);
            RtpTransceiver transceiver = peerConnection.addTransceiver(videoTrack, transceiverInit);
            videoSender = transceiver.getSender();
        } else {
            // Later calls only swap the track on the existing sender, so the encodings set on the
            // first call stay in place.
            videoSender.setTrack(videoTrack, true);
        }
    }

    public final void addPlainVideo(VideoTrack videoTrack) {
        if (videoSender == null) {
            videoSender = peerConnection.addTrack(videoTrack);
        } else {
            // Swaps the track on the existing sender instead of adding a second sender.
            videoSender.setTrack(videoTrack, true);
        }
    }
}
