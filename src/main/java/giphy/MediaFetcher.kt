/*
 * Looks up gifs through the Giphy core API client, by one id or by a list of ids, and passes the
 * SDK's response and error unchanged to a Kotlin lambda.
 */
package giphy

import com.giphy.sdk.core.GiphyCore
import com.giphy.sdk.core.network.api.CompletionHandler as ResponseCallback
import com.giphy.sdk.core.network.response.ListMediaResponse
import com.giphy.sdk.core.network.response.MediaResponse

/**
 * Fetches media details for gifs.
 */
object MediaFetcher {

    fun fetchMedia(
        gifId: String,
        completionHandler: (MediaResponse?, Throwable?) -> Unit
    ) {
        // The anonymous handler only adapts the SDK callback to the lambda; either response or
        // error may be null.
        GiphyCore.apiClient.gifById(gifId, object : ResponseCallback<MediaResponse> {
            override fun onComplete(response: MediaResponse?, e: Throwable?) {
                completionHandler(response, e)
            }
        })
    }


    fun fetchMediaList(
        gifIds: List<String>,
        userId: String? = null,
        completionHandler: (ListMediaResponse?, Throwable?) -> Unit
    ) {
        // userId goes after the callback in the SDK call and is null unless the caller supplies
        // it.
        GiphyCore.apiClient.gifsByIds(gifIds, object : ResponseCallback<ListMediaResponse> {
            override fun onComplete(response: ListMediaResponse?, e: Throwable?) {
                completionHandler(response, e)
            }
        }, userId)
    }
}
