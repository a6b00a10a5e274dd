package conference

/**
 * Following WebRTC, scaleDownBy divides each dimension, so 2.0 gives half width and height.
 */
data class SimulcastSubStreamConfig(
    val rid: String,
    val bitrate: Int,
    val scaleDownBy: Double
)
