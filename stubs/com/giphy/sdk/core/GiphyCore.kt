// Stand-in for the Giphy SDK's GiphyCore (the Giphy SDK is not served): the entry point that hands
// out the API client.
package com.giphy.sdk.core

import com.giphy.sdk.core.network.api.GPHApiClient

object GiphyCore {
    val apiClient = GPHApiClient()
}
