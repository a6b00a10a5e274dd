/*
 * Holds four timeout values, set through a chaining builder and copied into the config by build.
 */
package conference

class TimeoutConfig(builder: TimeoutConfigBuilder) {

    val connectTimeout: Long = builder.connectTimeout


    val readTimeout: Long = builder.readTimeout


    val writeTimeout: Long = builder.writeTimeout


    val pingTimeout: Long = builder.pingTimeout


    class TimeoutConfigBuilder {

        /**
         * Any timeout left unset stays -1 in the built config.
         */
        internal var connectTimeout: Long = -1


        internal var readTimeout: Long = -1


        internal var writeTimeout: Long = -1


        internal var pingTimeout: Long = -1

        fun build(): TimeoutConfig {
            return TimeoutConfig(this)
        }

        // The ping timeout follows the connect timeout; the argument is not used.
        fun pingFromConnect(value: Long): TimeoutConfigBuilder {
            // It copies connectTimeout as it is at this moment, so call withConnectTimeout first;
            // otherwise pingTimeout gets -1 or an earlier value.
            this.pingTimeout = connectTimeout
            return this
        }

        fun withReadTimeout(timeout: Long): TimeoutConfigBuilder {
            readTimeout = timeout
            return this
        }

        fun withWriteTimeout(timeout: Long): TimeoutConfigBuilder {
            writeTimeout = timeout
            return this
        }

        fun withConnectTimeout(timeout: Long): TimeoutConfigBuilder {
            connectTimeout = timeout
            return this
        }

    }

}
