/*
 * Receives a parsed JSON message together with its request payload, if any.
 */
package app.janus2

import org.json.JSONObject

interface TransportDelegate {
    fun onMessage(jsonObject: JSONObject, context: JanusPayload?)
}
