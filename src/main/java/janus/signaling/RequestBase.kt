package janus.signaling

import com.google.gson.annotations.SerializedName

open class RequestBase(request: String) {
    @SerializedName("request") val request = request
    // Carried by the enclosing message rather than serialized inside the body
    @Transient var jsep: Jsep? = null
}
