/*
 * Immutable flags that decide whether local media may be published now.
 */
package app.calls

data class PublishState(
    val allowed: Boolean = false,
    val janusConnected: Boolean = false,
    val alreadyPublished: Boolean = false,
) {

    fun hasUserAllowed() = allowed
    fun hasJanusConnected() = janusConnected
    fun hasAlreadyPublishing() = alreadyPublished

    /**
     * True only when the user allowed it, the connection is up and nothing is published yet.
     */
    fun canPublishNow() = allowed && janusConnected && !alreadyPublished

    override fun toString(): String =
        "publish # user allowed : $allowed, janus connected : $janusConnected " +
                "already publish : $alreadyPublished. Will Publish Now = ${canPublishNow()} "

}
