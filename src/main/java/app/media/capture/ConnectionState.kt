/*
 * Short name for WebRTC's peer connection state enum.
 */
package app.media.capture

typealias ConnectionState = org.webrtc.PeerConnection.PeerConnectionState
