package giphy

import callback.ResponseCallback
import com.giphy.sdk.core.network.response.ListMediaResponse
import com.giphy.sdk.core.network.response.MediaResponse

/**
 * Fetches media details for gifs.
 */
object MediaFetcher {

    /**
     * Forwards the client's response and error unchanged to the handler; nothing here retries,
     * unwraps or switches threads.
     */
    fun fetchMedia(
        gifId: String,
        completionHandler: (MediaResponse?, Throwable?) -> Unit
    ) {
        GiphyCore.client.getMedia(gifId, object : ResponseCallback<MediaResponse> {
            override fun onResponse(response: MediaResponse?, e: Throwable?) {
                completionHandler(response, e)
            }
        })
    }


    /**
     * The user id defaults to null and is passed after the callback, matching the client's
     * argument order.
     */
    fun fetchMediaList(
        gifIds: List<String>,
        userId: String? = null,
        completionHandler: (ListMediaResponse?, Throwable?) -> Unit
    ) {
        GiphyCore.client.getMediaList(gifIds, object : ResponseCallback<ListMediaResponse> {
            override fun onResponse(response: ListMediaResponse?, e: Throwable?) {
                completionHandler(response, e)
            }
        }, userId)
    }
}
