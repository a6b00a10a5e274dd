/*
 * Pairs a media ID string with an enabled flag, both fixed at construction.
 */
package conference

class MidState(
    val mid: String,
    val enabled: Boolean
)
