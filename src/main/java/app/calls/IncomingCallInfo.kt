package app.calls

import js.c_2

/**
 * The property is named threadId while the annotation carries "roomId"; change them separately.
 */
data class IncomingCallInfo(
    @c_2("roomId")
    var threadId: String
)
