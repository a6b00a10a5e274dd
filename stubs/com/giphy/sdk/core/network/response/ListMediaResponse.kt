// Stand-in for the Giphy SDK's GIF-list response (not served): the GIFs a search or lookup found.
package com.giphy.sdk.core.network.response

import com.giphy.sdk.core.models.Media

class ListMediaResponse(val data: List<Media>? = null)
