/*
 * Wraps one STUN server URL, which is read through getUrlText.
 */
package app.media.capture

data class StunServer(
    private val url: String
) {
    fun getUrlText(): String = url
}
