package janus.signaling

import js.c_2

open class RequestBase(request: String) {
    @c_2("request") val request = request
    // Carried by the enclosing message rather than serialized inside the body
    @Transient var jsep: Jsep? = null
}
