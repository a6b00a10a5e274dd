// Stand-in for the Giphy SDK's API client (not served). There is no Giphy service here, so every
// lookup completes with an error and no result.
package com.giphy.sdk.core.network.api

import com.giphy.sdk.core.network.response.ListMediaResponse
import com.giphy.sdk.core.network.response.MediaResponse
import java.io.IOException

class GPHApiClient {
    fun gifById(gifId: String, completionHandler: CompletionHandler<MediaResponse>) {
        completionHandler.onComplete(null, IOException("No Giphy service for $gifId"))
    }

    fun gifsByIds(gifIds: List<String>, completionHandler: CompletionHandler<ListMediaResponse>, context: String? = null) {
        completionHandler.onComplete(null, IOException("No Giphy service for $gifIds"))
    }
}
