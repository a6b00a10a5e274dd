package conference

/**
 * Holds one simulcast layer's rid, bitrate and scale-down factor as Java-visible fields.
 */
data class SimulcastSubStreamConfig(
    @JvmField val rid: String,
    @JvmField val bitrate: Int,
    @JvmField val scaleDownBy: Double
)
