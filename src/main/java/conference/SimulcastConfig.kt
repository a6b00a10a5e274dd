/*
 * Builds a fixed list of three simulcast layers with rids "h", "m" and "l", in that order, each
 * with a bitrate and a scale-down factor. The nested builder holds default values, lets callers
 * override some of them, and build() passes them to the constructor by position.
 */
package conference

class SimulcastConfig(low: Int, med: Int, high: Int, lowScaleDown: Double = 2.0, highScaleDown: Double = 4.0) {
    @JvmField val substreams = ArrayList<SimulcastSubStreamConfig>()

    init {
        // "h" is never scaled and takes the first constructor argument. "m" and "l" take the
        // second and third arguments along with their scale factors.
        substreams.add(SimulcastSubStreamConfig(rid= "h", scaleDownBy = 1.0, bitrate = low))
        substreams.add(SimulcastSubStreamConfig(rid= "m", scaleDownBy = lowScaleDown, bitrate = med))
        substreams.add(SimulcastSubStreamConfig(rid= "l", scaleDownBy = highScaleDown, bitrate = high))
    }

    class SimulcastConfigBuilder{
        private var bitrateLow = 512000
        private var bitrateMed = 256000
        private var bitrateHigh = 128000
        private var scaleDownBy2Med: Double = 2.0
        private var scaleDownBy2Low: Double = 4.0

        fun build() = SimulcastConfig(bitrateLow, bitrateMed, bitrateHigh,scaleDownBy2Med,scaleDownBy2Low)
        fun withHighBitrate(bitrate: Int):SimulcastConfigBuilder {
            this.bitrateLow = bitrate
            return this
        }
        /**
         * This sets the "m" bitrate but the "l" scale factor.
         */
        fun withMediumBitrateAndLowScale(bitrate :Int,scaleDown:Double): SimulcastConfigBuilder {
            this.bitrateMed = bitrate
            this.scaleDownBy2Low = scaleDown
            return this
        }
        fun withMediumBitrateAndMediumScale(bitrate :Int,scaleDown:Double): SimulcastConfigBuilder {
            this.bitrateMed = bitrate
            this.scaleDownBy2Med = scaleDown
            return this
        }
    }

}
